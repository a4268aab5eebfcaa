package com.calnetro.vcardkind;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * vCardKindStrategieFourZero.java - The vCard version four zero strategie is parsing the Kind element in RFC6350.
 */
public class vCardKindStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardKind> {

    /**
     *  vCardKindStrategieFourZero - Constructor
     *
     *  Setup the allowed parameter for the parser upon the RFC6350 specifications.
     */
    public vCardKindStrategieFourZero() {
        super();

        // VALUE is the only parameter registered. Other parameters are left to HandleParams in the
        // base class.
        getParamsParser().add(new vCardParamValue());
    }

    /**
     * Parse - parse the Kind values.
     *
     * @param version      The orgVersion used to parse the element.
     * @param parseElement The element to use for parsing call.
     * @param parseLine    The line to parse to the parseElement, call this only with the concrete class not abstract.
     * @param orgBytesPart The original bytes from the parseline parameter to use for handling encoded binary values.
     */
    @Override
    public void Parse(final vCardVersion version, final vCardKind parseElement, final String parseLine, final List<Byte> orgBytesPart) {
        ParserParts parts = ParseHelper.GetParserParts(parseLine);

        // group serves only as the receiver for toType. The parsed kind comes from the value part
        // alone.
        KindTypeEnum usedKindType = KindTypeEnum.group.toType(parts.getValuePart());
        parseElement.setKindType(usedKindType);

        // Params are handled after the kind is set, and they do not affect it.
        HandleParams(version, parseElement, parts.getParamPart());
    }
}
