package com.calnetro.vcardname;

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
 * vCardNameStrategieTwoOne.java - the vCard Name strategie for vCard version two one.
 */
public class vCardNameStrategieTwoOne extends vCardStrategieParamBase implements IvCardStrategie<vCardName> {

    /**
     * vCardNameStrategieTwoOne - Constructor.
     * <p>
     * Setup the allowed parameter for the parser.
     */
    public vCardNameStrategieTwoOne() {
        super();

        // CHARSET and ENCODING are accepted for 2.1 so encoded names can be decoded from
        // orgBytesPart.
        getParamsParser().add(new vCardParamCharset());
        getParamsParser().add(new vCardParamEncoding());
        getParamsParser().add(new vCardParamLanguage());
        getParamsParser().add(new vCardParamValue());
    }

    /**
     * Parse - Parse the vCardName structure from the value part.
     *
     * @param version      - vCardVersion, the version type to save the information.
     * @param parseElement - vCardName, the structure to hold the values.
     * @param parseLine    - String, the line to parse the information from.
     * @param orgBytesPart - List<Byte>, only filed by using encoding and charset parameter and provide the whole raw information as byte information.
     */
    @Override
    public void Parse(vCardVersion version, vCardName parseElement, String parseLine, List<Byte> orgBytesPart) {
        ParserParts parts = ParseHelper.GetParserParts(parseLine);
        // Params must come first. The decode call below takes the element and needs this line's
        // CHARSET and ENCODING already applied.
        HandleParams(version, parseElement, parts.getParamPart());

        // Both the byte value part and the string value part are passed. The byte form matters
        // only when an encoding or charset was given.
        String handeledEncoding = CharsetAndEncodingHelper.HandleEncodingAndCharset(parseElement, ParserHelperBinary.GetParserParts(orgBytesPart).getValuePart(), parts.getValuePart());
        // The decoded text is passed first and the raw string value part second, so the undecoded
        // text is the fallback.
        String namePart = StringUtilsNew.returnFristNoneEmptyOrNull(handeledEncoding, parts.getValuePart());
        // The split and field assignment are shared with 3.0 and 4.0, so all three versions map
        // fields in the same order.
        vCardNameStrategieHelper.ParseNamePart(parseElement, namePart);
    }
}
// vim: set tabstop=4 softtabstop=0 expandtab shiftwidth=4 smarttab :
