package com.calnetro.vcardkind;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * vCardKindStrategieThreeZero.java - This strategie for parsing the Kind strategie for vCard version three zero.
 */
public class vCardKindStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardKind> {

    /**
     *  vCardKindStrategieThreeZero - Constructor
     *
     *  Setup the allowed parameter for the parser.
     */
    public vCardKindStrategieThreeZero() {
        super();

        // VALUE is the only parameter registered, the same as in the 4.0 strategy.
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

        // group serves only as the receiver for toType. The result comes from the value part after
        // the colon.
        KindTypeEnum usedKindType = KindTypeEnum.group.toType(parts.getValuePart());
        parseElement.setKindType(usedKindType);

        // Params are applied after the kind is set, and they do not change it.
        HandleParams(version, parseElement, parts.getParamPart());
    }
}
