/*
 * Parses a vCard 3.0 IMPP line. Unlike the 4.0 parser, it handles the parameters first, so
 * whatever they set on the element is in place before HandleEncodingAndCharset is given the
 * element, the raw byte value and the text value. The decoded text is then split into scheme and
 * address.
 */
package com.calnetro.vcardimpp;

import com.valretor.StringUtilsNew;
import com.calnetro.CharsetAndEncodingHelper;
import com.calnetro.byteparser.ParserHelperBinary;
import com.calnetro.enums.NoneStaticEnumData;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardparam.vCardParamCharset;
import com.calnetro.vcardparam.vCardParamEncoding;
import com.calnetro.vcardparam.vCardParamLanguage;
import com.calnetro.vcardparam.vCardParamType;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/*
 * 3.
 * ;VALUE=URI: means that value is URI
 * The format of the value depends on the scheme.
 * IMPP;TYPE=work:sip:someone@example.com
 * IMPP;TYPE=home;TYPE=pref;TYPE=fax:modem:122 122 122
 * IMPP;TYPE=pref:sip:john@example.com
 * IMPP;TYPE=pref:sip:jqpublic@xyz.example.com
 * IMPP;TYPE=HOME:aim:alicesmith
 * item1.IMPP;TYPE=WORK;TYPE=PREF:xmpp:alice@example.com
 */
public class vCardIMPPStrategieThreeZero extends vCardStrategieParamBase implements IvCardStrategie<vCardIMPP> {
    public vCardIMPPStrategieThreeZero() {
        // TYPE values are matched against IMPPTypeEnumV3, followed by the CHARSET, ENCODING,
        // LANGUAGE and VALUE parameters.
        this.getParamsParser().add(new vCardParamType(new NoneStaticEnumData(IMPPTypeEnumV3.home)));
        this.getParamsParser().add(new vCardParamCharset());
        this.getParamsParser().add(new vCardParamEncoding());
        this.getParamsParser().add(new vCardParamLanguage());
        this.getParamsParser().add(new vCardParamValue());

    }

    @Override
    public void Parse(vCardVersion version, vCardIMPP element, String valueByLine, List<Byte> allByte) {
        ParserParts parse = ParseHelper.GetParserParts(valueByLine);
        HandleParams(version, element, parse.getParamPart());

        String imppString = CharsetAndEncodingHelper.HandleEncodingAndCharset(element,
                ParserHelperBinary.GetParserParts(allByte).getValuePart(), parse.getValuePart());
        // If decoding yields null or an empty string, the undecoded text value is used instead.
        imppString = StringUtilsNew.returnFristNoneEmptyOrNull(imppString, parse.getValuePart());

        // An empty value leaves both URI and URI type unset.
        if (!StringUtilsNew.IsNullOrEmpty(imppString)) {
            // Uses the same split as the 4.0 parser: "aim:alicesmith" gives type "aim" and URI
            // "alicesmith", and "modem:122 122 122" gives type "modem".
            String[] tvalue = imppString.split("(?<!\\\\):", 2);
            if (tvalue.length == 1) {
                element.setUri(tvalue[0]);
            } else {
                element.setUriType(tvalue[0]);
                element.setUri(tvalue[1]);
            }

        }

    }
}
