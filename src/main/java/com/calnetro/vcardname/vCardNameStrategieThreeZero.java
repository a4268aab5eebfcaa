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
 * vCardNameStrategieThreeZero.java - Parsed the values from the name of the vCard file.
 */
public class vCardNameStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardName> {

    /**
     * vCardNameStrategieThreeZero - Constructor
     *
     * Setup the allowed parameter for the parser upon the RFC2426 specifications.
     */
    public vCardNameStrategieThreeZero() {
        super();

        // CHARSET and ENCODING are registered here, unlike in 4.0, because the value may need
        // decoding from the raw bytes.
        getParamsParser().add(new vCardParamCharset());
        getParamsParser().add(new vCardParamEncoding());
        getParamsParser().add(new vCardParamLanguage());
        getParamsParser().add(new vCardParamValue());
    }

    /**
     * Parse - parse the Name values.
     *
     * @param version      The orgVersion used to parse the element.
     * @param parseElement The element to use for parsing call.
     * @param parseLine    The line to parse to the parseElement, call this only with the concrete class not abstract.
     * @param orgBytesPart The original bytes from the parseline parameter to use for handling encoded binary values.
     */
    @Override
    public void Parse(final vCardVersion version, final vCardName parseElement, final String parseLine, final List<Byte> orgBytesPart) {
        ParserParts parts = ParseHelper.GetParserParts(parseLine);
        // Params must be applied before the decode call, which receives the element. Moving this
        // later would hand it an element without this line's CHARSET and ENCODING values.
        HandleParams(version, parseElement, parts.getParamPart());

        // The value part is taken from both the raw bytes and the text, so the helper can use the
        // bytes when an encoding or charset is set.
        String handeledEncoding = CharsetAndEncodingHelper.HandleEncodingAndCharset(parseElement, ParserHelperBinary.GetParserParts(orgBytesPart).getValuePart(), parts.getValuePart());
        // The decoded text is passed first and the undecoded value part second, so the plain text
        // serves as the fallback.
        String namePart = StringUtilsNew.returnFristNoneEmptyOrNull(handeledEncoding, parts.getValuePart());
        // The helper ignores an empty name part, which leaves all fields unchanged.
        vCardNameStrategieHelper.ParseNamePart(parseElement, namePart);
    }
}
