package com.calnetro.vcardmember;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.rfchelper.URNParserRfc2141;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamMediatype;
import com.calnetro.vcardparam.vCardParamPID;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * vCardMemberStrategieThreeZero.java - vCardMember Strategie for the vCard version three zero strategie.
 */
public class vCardMemberStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardMember> {

    /**
     * vCardMemberStrategieThreeZero - Constructor
     *
     * Set the allowed parameters to this parse strategie.
     */
    public vCardMemberStrategieThreeZero() {
        super();

        // This is the same set of five parameters as the 4.0 strategy.
        getParamsParser().add(new vCardParamValue());
        getParamsParser().add(new vCardParamPID());
        getParamsParser().add(new vCardParamPref());
        getParamsParser().add(new vCardParamAltID());
        getParamsParser().add(new vCardParamMediatype());
    }

    /**
     * Parse - parse the Member values.
     *
     * @param version      The orgVersion used to parse the element.
     * @param parseElement The element to use for parsing call.
     * @param parseLine    The line to parse to the parseElement, call this only with the concrete class not abstract.
     * @param orgBytesPart The original bytes from the parseline parameter to use for handling encoded binary values.
     */
    @Override
    public void Parse(final vCardVersion version, final vCardMember parseElement, final String parseLine, final List<Byte> orgBytesPart) {
        ParserParts memberPart = ParseHelper.GetParserParts(parseLine);
        URNParserRfc2141 parser = new URNParserRfc2141();
        // The result is read back through getParsedUrn rather than returned.
        parser.TryParseURN(memberPart.getValuePart());
        // A value that is not a URN leaves parsedURN untouched, which is null on a new element.
        if (parser.getParsedUrn().foundUrn()) {
            parseElement.setParsedURN(parser.getParsedUrn());
        }

        // The raw value is kept whether or not a URN was parsed, so output can fall back to it.
        parseElement.setValue(memberPart.getValuePart());
        // Params are handled last and do not change the value or the URN.
        HandleParams(version, parseElement, memberPart.getParamPart());
    }
}
