/*
 * Parses a vCard 4.0 IMPP line. The constructor registers the accepted VALUE, PID, PREF, ALTID and
 * TYPE parameters. Parse then splits the value into scheme and address and hands the parameter
 * part to HandleParams from the base class.
 */
package com.calnetro.vcardimpp;

import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.TypeParamEnumBaseV4;
import com.calnetro.vcardparam.vCardParamAltID;
import com.calnetro.vcardparam.vCardParamPID;
import com.calnetro.vcardparam.vCardParamPref;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardIMPPStrategieFourZero extends vCardStrategieParamBase implements IvCardStrategie<vCardIMPP> {
    public vCardIMPPStrategieFourZero() {
        this.getParamsParser().add(new vCardParamValue());
        this.getParamsParser().add(new vCardParamPID());
        this.getParamsParser().add(new vCardParamPref());
        this.getParamsParser().add(new vCardParamAltID());
        this.getParamsParser().add(new vCardParamType(new NoneStaticEnumData(TypeParamEnumBaseV4.home)));
    }

    /*
     * 4.
     * IMPP;TYPE=work:sip:someone@example.com
     * IMPP;TYPE=work:sip:info@example.com?subject=subscribe
     * IMPP:xmpp:alice@example.com
     * IMPP;PREF=1:xmpp:alice@example.com
     * IMPP;TYPE=personal:sip:john@example.com
     * IMPP;TYPE=work:sip:jqpublic@xyz.example.com
     * IMPP:aim:alicesmith
     * IMPP;TYPE=mobile;PREF=1:aim:alicesmith
     * item1.IMPP;PREF=3:xmpp:carol@example.com
     */

    @Override
    public void Parse(vCardVersion version, vCardIMPP element, String valueByLine, List<Byte> allByte) {
        ParserParts parse = ParseHelper.GetParserParts(valueByLine);

        String[] tvalue = parse.getValuePart().split("(?<!\\\\):", 2);
        // A value with no unescaped colon, such as "alicesmith", is stored whole as the URI, and
        // the URI type stays unset.
        if (tvalue.length == 1) {
            element.setUri(tvalue[0]);
        } else {
            element.setUriType(tvalue[0]);
            element.setUri(tvalue[1]);
        }

        HandleParams(version, element, parse.getParamPart());
    }
}
