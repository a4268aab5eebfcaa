/*
 * Turns the experimental properties and AB labels in a grouped vCard element into one multi-string
 * sync value. ElementGroupParser prefixes each kept entry with the group's first name.
 * MultiStringStore then joins the entries of both lists, with experimental entries first.
 */
package com.taltarel.android.syncdatafields;

import com.listutils.ListHelper;
import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;
import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainer;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.elementgroup.ElementGroup;
import com.calnetro.enums.ElementType;
import com.calnetro.vcardXABLabel.vCardXABLabel;
import com.calnetro.vcardxperimental.vCardXperimental;

import java.util.ArrayList;
import java.util.List;

public class AppleStyleXperimentalExentionsHelper
{
	/**
	 * Builds sync data from the experimental properties and the AB labels of a grouped vCard element.
	 * Returns null when the container is not an ElementGroup, or when neither list yields any data.
	 */
	public static String GetSyncDataForAppleStyleExperimentalExtensions(vCardContainer container)
	{
		String returnValue = null;
		
		if(container instanceof ElementGroup)
		{
			ElementGroup eG = (ElementGroup) container;

			if(eG.HasElement(ElementType.XPerimentalList))
			{
				// Takes the first list container of experimental properties in the group and walks
				// its experimental entries; any later list container is not read.
				IIterator xperimentalElements = ((vCardContainerArrayListGeneric<?>) eG
						.GetIterator(ElementType.XPerimentalList).next(vCardContainerArrayListGeneric.class)).GetIterator(ElementType.XPerimental);
				
				List<String> data = new ArrayList<String>();
				
				while(xperimentalElements.hasNext())
				{
					vCardXperimental curXP = xperimentalElements.next(vCardXperimental.class);

					// Entries with an empty key or value are skipped. For example, key X-FOO with
					// value bar in a group named item1 becomes "item1.X-FOO:bar".
					if(StringUtilsNew.IsNullOrEmpty(curXP.getKey()) == false && StringUtilsNew.IsNullOrEmpty(curXP.getValue()) == false)
					{
						data.add(ElementGroupParser.GetSyncData(eG.getElementGroupName(), curXP.getKey()+":"+curXP.getValue()));
					}
				}

				if(ListHelper.HasValues(data))
				{
					returnValue = MultiStringStore.CreateDataString(data);
				}
			}
			
			if(eG.HasElement(ElementType.XPerimentalABLabelList))
			{
				// Labels are stored here only when the group holds no AB date, phone, e-mail,
				// address, related or URL list; a label next to any of those is left out of this
				// value.
				if(eG.HasElement(ElementType.XPerimentalABDateList) == false && eG.HasElement(ElementType.TelList) == false && eG.HasElement(ElementType.EMailList) == false &&
						eG.HasElement(ElementType.ADRList) == false && eG.HasElement(ElementType.RelatedList) == false && eG.HasElement(ElementType.URLList) == false)
				{
					IIterator xperimentalElements = ((vCardContainerArrayListGeneric<?>) eG
							.GetIterator(ElementType.XPerimentalABLabelList).next(vCardContainerArrayListGeneric.class)).GetIterator(ElementType.XPerimentalABLabel);
					
					List<String> data = new ArrayList<String>();
					
					while(xperimentalElements.hasNext())
					{
						vCardXABLabel curXP = xperimentalElements.next(vCardXABLabel.class);
						
						// Label values are added without an emptiness check, so an empty label
						// still gives an entry such as "item1.X-ABLabel:".
						data.add(ElementGroupParser.GetSyncData(eG.getElementGroupName(), 
								"X-ABLabel:" + curXP.getValue()));
					}

					if(ListHelper.HasValues(data))
					{
						// Data of the experimental properties found above is kept in front.
						if(returnValue != null)
						{
							// Parsing the earlier data string back into its parts, rather than
							// nesting the string, keeps the final value a single flat list.
							data.addAll(0, MultiStringStore.ParseDataString(returnValue));
						}
						returnValue = MultiStringStore.CreateDataString(data);
					}
				}
			}
		}
		
		return returnValue;
	}
}
