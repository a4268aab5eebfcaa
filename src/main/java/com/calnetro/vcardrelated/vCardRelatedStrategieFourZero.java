/*
 * Parses a RELATED line for vCard 4.0 by splitting it into parameter and value parts. It tries to
 * read the value as an RFC 2141 URN, stores the display text with escapes replaced, and then
 * passes the parameter text to the parsers registered in the constructor. A URN is stored only
 * when one was found; otherwise, whatever URN the property already held is left untouched.
 */
package com.calnetro.vcardrelated;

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
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardRelatedStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardRelated>
{

    public vCardRelatedStrategieFourZero()
    {
        getParamsParser().add(new vCardParamValue());
        getParamsParser().add(new vCardParamPID());
        getParamsParser().add(new vCardParamPref());
        getParamsParser().add(new vCardParamAltID());
        // TYPE values are matched against RelatedTypeParamEnumV4, which is reached through one of
        // its constants.
        getParamsParser().add(new vCardParamType(new NoneStaticEnumData(RelatedTypeParamEnumV4.acquaintance)));
    }

    @Override
    public void Parse(vCardVersion version, vCardRelated vCardProperty, String parsedline, List<Byte> byteLine)
    {
        ParserParts parserParts = ParseHelper.GetParserParts(parsedline);

        final URNParserRfc2141 rfc2141Parser = new URNParserRfc2141();

        // The URN parser gets the raw value part, still escaped, so it sees the text as written in
        // the line.
        rfc2141Parser.TryParseURN(parserParts.getValuePart());

        if (rfc2141Parser.getParsedUrn().foundUrn())
        {
            vCardProperty.setParsedURN(rfc2141Parser.getParsedUrn());
        }

        vCardProperty.setValue(StringUtilsNew.ReplaceEscapedCharsForDisplay(parserParts.getValuePart()));

        // Parameters are handled after the value, and nothing in the value step depends on them.
        HandleParams(version, vCardProperty, parserParts.getParamPart());
    }

}
