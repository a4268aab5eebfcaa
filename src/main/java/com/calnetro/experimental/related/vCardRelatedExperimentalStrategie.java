/*
 * Parses one X-CONTACTSYNC-RELATED line into a vCardRelatedExperimental. The constructor registers
 * the parameter parsers this property accepts. Parse splits the line into a parameter part and a
 * value part, reads the value, and reads the parameters last.
 */
package com.calnetro.experimental.related;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.rfchelper.URNParserRfc2141;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamPID;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardrelated.RelatedTypeParamEnumV4;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardRelatedExperimentalStrategie extends vCardStrategieParamBase
        implements IvCardStrategie<vCardRelatedExperimental>
{
    public vCardRelatedExperimentalStrategie()
    {
        // These are the only parameter parsers HandleParams can use for this property.
        this.getParamsParser().add(new vCardParamValue());
        this.getParamsParser().add(new vCardParamPID());
        this.getParamsParser().add(new vCardParamPref());
        this.getParamsParser().add(new vCardParamAltID());
        // The TYPE parser is built with NoneStaticEnumData seeded from the related-type enum.
        this.getParamsParser().add(new vCardParamType(new NoneStaticEnumData(RelatedTypeParamEnumV4.acquaintance)));
    }

    @Override
    public void Parse(vCardVersion version, vCardRelatedExperimental element, String vCardContent, List<Byte> binaryContent)
    {
        ParserParts parserParts = ParseHelper.GetParserParts(vCardContent);

        URNParserRfc2141 urnParser = new URNParserRfc2141();
        // The URN parse is only tried, so a value that is not a URN leaves the parsed URN unset.
        urnParser.TryParseURN(parserParts.getValuePart());
        // The URN is stored only when one was found, so a plain text value keeps parsedURN null.
        if (urnParser.getParsedUrn().foundUrn())
        {
            element.setParsedURN(urnParser.getParsedUrn());
        }

        // The value is stored with escapes replaced, whether or not it parsed as a URN.
        element.setValue(StringUtilsNew.ReplaceEscapedCharsForDisplay(parserParts.getValuePart()));

        // Parameters are read after the value, from the parameter part of the same split.
        this.HandleParams(version, element, parserParts.getParamPart());
    }
}
