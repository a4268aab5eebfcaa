/*
 * Holds the components of an ORG line as an ordered list of strings, filled during parsing and
 * written back out as one ORG line. ParseConcrete passes the raw line and its bytes to a
 * version-specific strategy from vCardOrgStrategieFactory, and that strategy stores each split
 * component through addOrgDetail. toStringConcrete escapes each stored component, joins them with
 * semicolons and writes them after the inherited parameters.
 */
package com.calnetro.vcardorg;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class vCardOrg extends vCardParseElementWithParams 
{
    /**
     * Insertion order is output order, and the strategy grammars treat the first entry as the
     * organization name and the rest as units.
     */
    private final List<String> orgNames = new ArrayList<>();
    
    public vCardOrg()
    {
        super(ElementType.Org, "ORG");
    }
    
    public void addOrgDetail(String orgDetail)
    {
        // Null or empty components are skipped, so no blank entries are stored.
        if(StringUtilsNew.IsNotNullOrEmpty(orgDetail))
          orgNames.add(orgDetail);
    }
        
    @Override
    public boolean CheckVersionSupported(vCardVersion vCardVersion) 
    {
        return VersionHelper.CheckVersionAllowOnlyAll(vCardVersion);
    }

    /**
     * Read-only view, so addOrgDetail stays the only way to add entries.
     */
    public List<String> getUnmodifiableOrgNames() {
        return Collections.unmodifiableList(orgNames);
    }
 
    @Override
    protected void ParseConcrete(vCardVersion vCardVersion,String line,  List<Byte> entity)
    {
        vCardOrgStrategieFactory factory = new vCardOrgStrategieFactory();
        // A new factory and a new strategy are created on each parse, so no strategy state carries
        // over between lines.
        factory.GetStrategie(vCardVersion).Parse(vCardVersion, this, line, entity);
    } 
        
    @Override
    public String toStringConcrete(vCardVersion vCardVersion) 
    {
        StringBuilder sb = new StringBuilder(); 
        List<String> orgValues = new ArrayList<>();
        for (String orgName : orgNames) 
        {
            orgValues.add(StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(orgName));
        }
        
        sb.append(StringUtilsNew.CombineStrings(orgValues,";",true));
        // The result has the form "ORG" + parameters + ":" + components joined by ";", for example
        // "ORG:Name;Unit" when there are no parameters.
        return "ORG" + this.paramsToString(vCardVersion) + ":" + sb.toString();
    }
}
