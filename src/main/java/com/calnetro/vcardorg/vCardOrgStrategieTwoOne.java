/*
 * Parses a vCard 2.1 ORG line: it handles the parameters, decodes the value using the stored
 * charset and encoding, and then splits the text into components. It is also the fallback strategy
 * the factory returns for unknown or null versions.
 */
package com.calnetro.vcardorg;

import com.valretor.StringUtilsNew;
import com.calnetro.CharsetAndEncodingHelper;
import com.calnetro.byteparser.ParserHelperBinary;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamCharset;
import com.calnetro.vcardparam.vCardParamEncoding;
import com.calnetro.vcardparam.vCardParamLanguage;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * 
 * org-param = "LANGUAGE" "=" language-value
                    / "ENCODING" "=" encoding
                    / "CHARSET" "=" charset-value
   Property Value:
   org-value = component *(semi-colon component)
        ; First is Organization Name,
        ; remainder are Organization Units.
   
   Example:
        ORG:ABC\, Inc.;North American Division;Marketing
 */
public class vCardOrgStrategieTwoOne  extends vCardStrategieParamBase implements IvCardStrategie<vCardOrg>
{
    /**
     * Registers CHARSET, ENCODING, LANGUAGE and VALUE, the three parameters of the 2.1 grammar
     * plus VALUE.
     */
    public vCardOrgStrategieTwoOne()
    {
        getParamsParser().add(new vCardParamCharset()); 
        getParamsParser().add(new vCardParamEncoding());    
        getParamsParser().add(new vCardParamLanguage()); 
        getParamsParser().add(new vCardParamValue()); 
    }
    
    @Override
    public void Parse(vCardVersion vCardVersion,vCardOrg vCardOrg, String line, List<Byte> entity)
    {
        ParserParts parserParts = ParseHelper.GetParserParts(line);
        // Runs before decoding so that the ENCODING and CHARSET parameters are already on the
        // vCardOrg handed to HandleEncodingAndCharset.
        super.HandleParams(vCardVersion, vCardOrg, parserParts.getParamPart());
        line = CharsetAndEncodingHelper.HandleEncodingAndCharset(vCardOrg, ParserHelperBinary.GetParserParts(entity).getValuePart(), parserParts.getValuePart());
        
        line = StringUtilsNew.returnFristNoneEmptyOrNull(line, parserParts.getValuePart());
        // For the documented example "ABC\, Inc.;North American Division;Marketing", only
        // unescaped semicolons split the value, giving three components, and the escaped comma
        // stays inside the first.
        vCardOrgStrategieHelper.ParseOrgNames(vCardOrg, line);
    }
}
