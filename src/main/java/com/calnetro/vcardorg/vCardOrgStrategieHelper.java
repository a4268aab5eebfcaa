package com.calnetro.vcardorg;

import com.valretor.StringUtilsNew;

public class vCardOrgStrategieHelper 
{  
    /**
     * orgNames must not be null. String.split already drops trailing empty parts.
     */
    public static void ParseOrgNames(vCardOrg vCardOrg, String orgNames)
    {
        orgNames = StringUtilsNew.ReplaceHTMLQuotes(orgNames);
        
        // split on semicolons that are not escaped with a backslash
        String[] parts = orgNames.split("((?<!\\\\);)");
        for (String part : parts) 
        {
            // Empty parts still reach addOrgDetail, which drops them if they stay empty.
            vCardOrg.addOrgDetail(StringUtilsNew.PrepareTextForDisplay(part));
        }
    }
}
