/*
 * Decodes quoted-printable vCard values when the parameter list marks them with that encoding. The
 * decoded bytes are turned into text with the charset named by the first charset parameter, or
 * UTF-8 when there is none. Decode checks the encoding flag first, then hands the value and
 * charset name to DecodeQuotedPrintable, which retries once with doubled equal signs collapsed if
 * the first attempt fails.
 */
package com.calnetro;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.EncodingTypeEnum;
import com.calnetro.vcardparam.vCardParamCharset;
import com.calnetro.vcardparam.vCardParamEncoding;

import org.apache.commons.codec.net.QuotedPrintableCodec;

public class QuotedPrintableHelper {

    public static String Decode(vCardParseElementWithParams vCardObject, String value) {
        if (hasQuotedPrintableParam(vCardObject)) {
            // The charset name is passed to new String as is. An unknown name therefore throws
            // inside DecodeQuotedPrintable, is caught there, and the value comes back undecoded.
            String encoded = QuotedPrintableHelper.DecodeQuotedPrintable(value, (vCardObject.getParams().HasElement(ElementType.ParamCharset) ? ((vCardParamCharset)vCardObject.getParams().GetIterator(ElementType.ParamCharset).next(vCardParamCharset.class)).getCharset() : "UTF-8"));
            if (encoded != null) {
                value = encoded;
            }
        }

        return value;
    }

    /**
     * True only for a non-null object whose first encoding parameter is QuotedPrintable. A null
     * object short-circuits before getParams is called.
     */
    public static boolean hasQuotedPrintableParam(vCardParseElementWithParams vCardObject) {
        return vCardObject != null && (vCardObject.getParams().HasElement(ElementType.ParamEncoding) && ((vCardParamEncoding)vCardObject.getParams().GetIterator(ElementType.ParamEncoding).next(vCardParamEncoding.class)).getEncoding() == EncodingTypeEnum.QuotedPrintable);
    }

    private static String DecodeQuotedPrintable(String value, String charsetName) {
        if (value != null) {
            try {
                // getBytes turns the escaped text back into bytes with the platform default
                // charset. The codec then resolves each =XX escape to one byte before the named
                // charset decodes the result.
                value = new String(QuotedPrintableCodec.decodeQuotedPrintable(value.getBytes()), charsetName);
            } catch (Exception ex) {
                MyLogger.Log(ex, "Error during decoding quoted printable. Value:" + value + " Charset:" + charsetName);
                String original = value;
                // The retry runs only when "==" occurs. For example, "a==41" fails, becomes "a=41"
                // and decodes to "aA". The replaced string exists only inside the call, so if the
                // retry also fails, value still holds the original text.
                if (StringUtilsNew.ContainsIgnoreCaseAndNull(value, "==")) {
                    MyLogger.Warn("The quoted printable contained to succeeding ==, replacing them with a single and retrying");
                    try {
                        value = new String(QuotedPrintableCodec.decodeQuotedPrintable(value.replace("==", "=").getBytes()), charsetName);
                        MyLogger.Warn("Replacing double equal signs in the quoted printable data seems to have worked! Before:" + original + " Result:" + value);
                    } catch (Exception ex2) {
                        MyLogger.Log(ex2, "Failed also with replaced ==. Giving up!");
                    }
                }
            }
        }
        return value;
    }

}
