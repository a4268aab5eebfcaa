/*
 * Parses a vCard 3.0 ORG line in three ordered steps. First the parameters are parsed and attached
 * to the vCardOrg. Then the value is decoded through CharsetAndEncodingHelper, using both the raw
 * bytes and the string value. Finally the decoded text is split into components by
 * vCardOrgStrategieHelper. Only CHARSET, ENCODING, LANGUAGE and VALUE parsers are registered, and
 * apart from the grammar comment the code matches the 2.1 strategy.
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
 * RFC
 * org-value = component *(semi-colon component)
    ; First is Organization Name,
    ; remainder are Organization Units.
 * ----------------------------------------------------- 
 * param       = "VALUE" "=" ("date-and-or-time" / "date" / "time"
                                 / "timestamp" / "text" / "uri")

                param       /= sort-as
                param       /= "LANGUAGE" "=" language-value
                param       /= "ENCODING" "=" encoding
                param       /= "CHARSET" "=" charset-value
                param       /= type-param
                param       /= iana-token-param
                param       /= non-standard-param
   
 */
public class vCardOrgStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardOrg>
{
    public vCardOrgStrategieThreeZero()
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
        // Parameters must be attached before the next step, because HandleEncodingAndCharset
        // receives the vCardOrg and so only sees ENCODING and CHARSET once they are stored.
        super.HandleParams(vCardVersion, vCardOrg, parserParts.getParamPart());
        // Both the byte value part of the entity and the string value part are passed, so the
        // decoding can work on the original bytes rather than on already-decoded text.
        line = CharsetAndEncodingHelper.HandleEncodingAndCharset(vCardOrg, ParserHelperBinary.GetParserParts(entity).getValuePart(), parserParts.getValuePart());
        
        // If decoding gives null or an empty string, the undecoded string value is used, so a
        // plain unencoded line still yields its components.
        line = StringUtilsNew.returnFristNoneEmptyOrNull(line, parserParts.getValuePart());
        vCardOrgStrategieHelper.ParseOrgNames(vCardOrg, line);
    }
}
