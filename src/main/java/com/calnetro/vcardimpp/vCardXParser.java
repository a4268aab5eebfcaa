/*
 * Parses an IMPP value with no parameter handling and no scheme split. The raw bytes and text
 * value go through HandleEncodingAndCharset. The whole decoded result becomes the URI, or the
 * plain text value does when decoding yields nothing.
 */
package com.calnetro.vcardimpp;

import com.valretor.StringUtilsNew;
import com.calnetro.CharsetAndEncodingHelper;
import com.calnetro.byteparser.ParserHelperBinary;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardXParser extends vCardStrategieParamBase implements IvCardStrategie<vCardIMPP> {

    @Override
    public void Parse(vCardVersion version, vCardIMPP element, String valueByLine, List<Byte> allByte) {
        ParserParts parse = ParseHelper.GetParserParts(valueByLine);
        String imppString = CharsetAndEncodingHelper.HandleEncodingAndCharset(element,
                ParserHelperBinary.GetParserParts(allByte).getValuePart(), parse.getValuePart());
        imppString = StringUtilsNew.returnFristNoneEmptyOrNull(imppString, parse.getValuePart());
        element.setUri(imppString);
    }
}
