/*
 * Writes and reads back, through MultiStringStore, the source that custom labels should come from
 * during sync. The value is stored as a pair: the marker field name followed by the enum name.
 */
package com.taltarel.android.devicecontacthandling;

import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appstate.AppState;

import java.util.ArrayList;
import java.util.List;

public class CustomLabelHelper
{
	private static final String CustomLabelSyncFieldName = "CustomLabelSyncField";	
	
	public enum CustomLabelSource
	{
	    LabelFromElementGroup, LabelFromType; 
	    
	    
	}
	
	/**
	 * Starts from the app setting: LabelFromType when alternative labels are on, else
	 * LabelFromElementGroup. Any stored item containing the marker name overrides that setting,
	 * and the last such item wins. Items with fewer than two values are ignored. Any second value
	 * other than "LabelFromElementGroup" (compared ignoring case) selects LabelFromType.
	 */
	public static CustomLabelSource parseFromMultiPropertyStringStore(String customData)
	{
		CustomLabelSource source = CustomLabelSource.LabelFromElementGroup;
		
		if(AppState.getInstance().getSettings().UseAlternativeCustomLabel())
		{
			source = CustomLabelSource.LabelFromType;
		}
		
		List<String> items = MultiStringStore.TryParseDataString(customData);
		for(String item : items)
		{
			if(StringUtilsNew.ContainsIgnoreCaseAndNull(item, CustomLabelHelper.CustomLabelSyncFieldName))
			{
				List<String> temp = MultiStringStore.TryParseDataString(item);
				
				if(temp.size() >= 2)
				{

					
					if(StringUtilsNew.EqualsIgnoreCaseAndNull(CustomLabelSource.LabelFromElementGroup.name(), temp.get(1)))
					{
						source = CustomLabelSource.LabelFromElementGroup;
					}
					else
					{
						source =CustomLabelSource.LabelFromType;
					}
				}
			}
		}
		
		
		return source;		
	}

    /**
     * Produces the two-value string the parser above reads, for example the marker name followed
     * by "LabelFromType".
     */
    public static String prepareCustomLabelTypeForSyncTwo(CustomLabelSource source)
    {
            List<String> temp = new ArrayList<String>();
            temp.add(CustomLabelSyncFieldName);
            temp.add(source.name());

            return MultiStringStore.CreateDataString(temp);
    }
}
