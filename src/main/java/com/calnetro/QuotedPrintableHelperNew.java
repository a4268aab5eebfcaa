/*
 * Decodes quoted-printable vCard values, taking the text as given or, when it is empty, from the
 * raw parsed bytes read as UTF-8. The charset comes from the first charset parameter as a Charset
 * object. UTF-8 is used when that parameter is absent or tryGetCharset yields null, so the decoder
 * from Decode always gets a non-null charset. A failed decode is retried once with a trailing
 * equal sign removed.
 */
package com.calnetro;

import com.base.NullHelper;
import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.byteparser.ParserHelperBinary;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.EncodingTypeEnum;
import com.calnetro.vcardparam.vCardParamCharset;
import com.calnetro.vcardparam.vCardParamEncoding;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.codec.net.QuotedPrintableCodec;

public class QuotedPrintableHelperNew {

    private static final Charset defaultUTF8Charset = Charset.forName("UTF-8");

    /**
     * Returns null, not the given value, when the byte list has no values. Otherwise a non-empty
     * value takes precedence over the bytes.
     */
    public static String Decode(vCardParseElementWithParams vCardObject, List<Byte> byteList, String value) {
        if (ListHelper.HasValues(byteList)) {
            value = QuotedPrintableHelperNew.Decode(vCardObject, StringUtilsNew.IsNullOrEmpty(value) ? new String(ParserHelperBinary.from(byteList), defaultUTF8Charset) : value);
            return value;
        }
        else
            return null;
    }

    public static String Decode(vCardParseElementWithParams vCardObject, String value) {
        // A null value, or an object without the quoted-printable flag, is returned unchanged.
        if (value != null && hasQuotedPrintableParam(vCardObject)) {
            String encoded = QuotedPrintableHelperNew.DecodeQuotedPrintable(value, (vCardObject.getParams().HasElement(ElementType.ParamCharset) ? NullHelper.coalesce(((vCardParamCharset)vCardObject.getParams().GetIterator(ElementType.ParamCharset).next(vCardParamCharset.class)).tryGetCharset(), QuotedPrintableHelperNew.defaultUTF8Charset) : QuotedPrintableHelperNew.defaultUTF8Charset));
            if (encoded != null) {
                value = encoded;
            }
        }

        return value;
    }

    private static String DecodeQuotedPrintable(String value, Charset charset) {
        return DecodeQuotedPrintable(value, charset, false);
    }
    /**
     * alreadyRetried limits recovery to one extra attempt, so recursion goes at most one level
     * deep.
     */
    private static String DecodeQuotedPrintable(String value, Charset charset, boolean alreadyRetried) {
        if (value != null && charset != null) {
            try {
                value = new String(QuotedPrintableCodec.decodeQuotedPrintable(value.getBytes()), charset);
            } catch (Exception ex) {
                MyLogger.Log(ex, "Error during decoding quoted printable. Value:" + value + " Charset:" + charset.displayName());

                // Example: "Hallo=" fails because the "=" has no two hex digits after it;
                // removeFromEnd strips it and the retry decodes "Hallo". A failure without a
                // trailing "=" returns the undecoded input. If the retry also fails, its own catch
                // logs the error and the stripped text becomes the result.
                if (StringUtilsNew.EndWithIgnoreCase(value, "=") && !alreadyRetried) {
                    value = StringUtilsNew.removeFromEnd(value, "=");
                    MyLogger.Info("Retrying decoding with:" + value);
                    value = DecodeQuotedPrintable(value, charset, true);
                }

            }
        }
        return value;
    }

    /**
     * Performs the same check as QuotedPrintableHelper: true only for a non-null object whose
     * first encoding parameter is QuotedPrintable.
     */
    public static boolean hasQuotedPrintableParam(vCardParseElementWithParams vCardObject) {
        return vCardObject != null && (vCardObject.getParams().HasElement(ElementType.ParamEncoding) && ((vCardParamEncoding)vCardObject.getParams().GetIterator(ElementType.ParamEncoding).next(vCardParamEncoding.class)).getEncoding() == EncodingTypeEnum.QuotedPrintable);
    }

}
