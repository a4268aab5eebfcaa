package com.calnetro.vcardname;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamLanguage;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamSortAs;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * vCardNameStrategieFourZero.java - The vCard version four zero strategie.
 */
public class vCardNameStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardName> {

    /**
     * vCardNameStrategieFourZero - Constructor
     * <p>
     * Setup the allowed parameter for the parser upon the RFC6350 specifications.
     */
    public vCardNameStrategieFourZero() {
        super();

        // ALTID, LANGUAGE, VALUE, SORT-AS and PREF are accepted. CHARSET and ENCODING are not, so
        // the value part is split directly without decoding.
        getParamsParser().add(new vCardParamAltID());
        getParamsParser().add(new vCardParamLanguage());
        getParamsParser().add(new vCardParamValue());
        getParamsParser().add(new vCardParamSortAs());
        getParamsParser().add(new vCardParamPref());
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

        // Fields are set before params are handled, the reverse of the 2.1 and 3.0 strategies. No
        // decoding step here needs the params first.
        ParserParts parts = ParseHelper.GetParserParts(parseLine);
        vCardNameStrategieHelper.ParseNamePart(parseElement, parts.getValuePart());
        // Params come last because nothing in this method reads them.
        HandleParams(version, parseElement, parts.getParamPart());
    }
}
// vim: set tabstop=4 softtabstop=0 expandtab shiftwidth=4 smarttab :
