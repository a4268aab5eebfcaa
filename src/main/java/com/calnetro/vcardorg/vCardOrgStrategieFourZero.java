/*
 * Parses a vCard 4.0 ORG line. The line is split into a parameter part and a value part,
 * vCardOrgStrategieHelper splits the value into components, and the inherited HandleParams parses
 * the parameters. The constructor registers the seven parameter parsers listed in the grammar
 * above. Unlike the 2.1 and 3.0 strategies, this one does no charset or encoding decoding, and it
 * ignores the raw entity bytes.
 */
package com.calnetro.vcardorg;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamLanguage;
import com.calnetro.vcardparam.vCardParamPID;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamSortAs;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * 
 * org-value = component *(semi-colon component)
    ; First is Organization Name,
    ; remainder are Organization Units.
 * ----------------------------------------------------- 
 * param       = "VALUE" "=" ("date-and-or-time" / "date" / "time"
                                 / "timestamp" / "text" / "uri")

                param       /= sort-as
                param       /= "LANGUAGE" "=" language-tag
                param       /= pid-param
                param       /= pref-param
                param       /= altid-param
                param       /= type-param
                param       /= any-param
 */
public class vCardOrgStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardOrg>
{
    /**
     * Each registered parser handles one parameter from the grammar. The TYPE parser is built with
     * a TypeParamEnumBaseV4 constant, which ties it to the 4.0 TYPE values.
     */
    public vCardOrgStrategieFourZero()
    {
        getParamsParser().add(new vCardParamValue()); 
        getParamsParser().add(new vCardParamSortAs());      
        getParamsParser().add(new vCardParamLanguage());        
        getParamsParser().add(new vCardParamPID());
        getParamsParser().add(new vCardParamPref());
        getParamsParser().add(new vCardParamAltID());
        getParamsParser().add(new vCardParamType(TypeParamEnumBaseV4.home)); 
    }
    
    @Override
    public void Parse(vCardVersion vCardVersion,vCardOrg vCardOrg, String line, List<Byte> entity)
    {
        ParserParts parserParts = ParseHelper.GetParserParts(line);
        // Here the components are split before the parameters are handled. This order is possible
        // because ParseOrgNames reads only the value string and nothing the parameters set.
        vCardOrgStrategieHelper.ParseOrgNames(vCardOrg, parserParts.getValuePart());
        super.HandleParams(vCardVersion, vCardOrg, parserParts.getParamPart());
    }
}
