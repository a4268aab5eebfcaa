package com.calnetro;

import com.listutils.ListHelper;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.byteparser.ParserHelperBinary;
import com.calnetro.enums.ElementType;
import com.calnetro.vcardparam.vCardParamCharset;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;

public class CharsetAndEncodingHelper {

    private static final Charset defaultUTF8Charset = Charset.forName("UTF-8");

    private static boolean isDefaultCharset(String charsetName) {
        return StringUtilsNew.EqualsIgnoreCaseAndNull(charsetName, CharsetAndEncodingHelper.defaultUTF8Charset.name());
    }

    /**
     * Null or empty input becomes "", so this overload never returns null. Without the
     * quoted-printable param the value is returned unchanged.
     */
    public static String HandleEncodingAndCharset(vCardParseElementWithParams params, String value) {
        if (!StringUtilsNew.IsNullOrEmpty(value)) {
            if (QuotedPrintableHelperNew.hasQuotedPrintableParam(params))
                value = QuotedPrintableHelperNew.Decode(params, value);
        } else {
            value = "";
        }

        return value;
    }

    /**
     * The string you provide from the parser is automatically converted to the default charset of the system. This may be anything and results in loss of information.
     * Call this method if you need to get back the original string from the parser.
     *
     * @param original        The original charset as defined in the vcard file.
     * @param automaticString The string as delivered by the parser in the system's default charset.
     * @return The string given by the VCard Parser but converted to the original charset as Java String.
     */
    public static String convertStringToCharsetFromDefaultSystemOne(Charset original, String automaticString) {
        if (original != null && automaticString != null) {
            // getBytes() with no argument uses the platform default charset, so the round trip
            // runs through that default before re-encoding to the original.
            ByteBuffer encoded = original.encode(Charset.defaultCharset().decode(ByteBuffer.wrap(automaticString.getBytes())));
            byte[] bytes = new byte[encoded.remaining()];
            encoded.get(bytes);
            return new String(bytes, original);
        } else {
            return automaticString;
        }

    }


    /**
     * Without quoted-printable and with no bytes the result is "", even if a value string was
     * given, because the bytes are authoritative here.
     */
    public static String HandleEncodingAndCharset(vCardParseElementWithParams params, List<Byte> bytes, String value) {
        if (QuotedPrintableHelperNew.hasQuotedPrintableParam(params)) {
            if (ListHelper.HasValues(bytes))
                value = QuotedPrintableHelperNew.Decode(params, bytes, value);
            else
                value = QuotedPrintableHelperNew.Decode(params, value);
        } else {
            if (ListHelper.HasValues(bytes))
                value = HandleCharset(params, bytes, value);
            else
                value = "";
        }

        return value;
    }

    private static String HandleCharset(vCardParseElementWithParams params, List<Byte> bytes, String value) {
        // An empty value is first rebuilt from the raw bytes as UTF-8.
        if (StringUtilsNew.IsNullOrEmpty(value)) {

            if (ListHelper.HasValues(bytes))
                value = new String(ParserHelperBinary.from(bytes), defaultUTF8Charset);
            else
                value = "";
        }
        try {
            // With a CHARSET param, the value is always rebuilt from the bytes and the incoming
            // string is ignored.
            if (ListHelper.HasValues(bytes) && params.getParams().HasElement(ElementType.ParamCharset)) {

                value = new String(ParserHelperBinary.from(bytes), defaultUTF8Charset);
                String charsetFromFile = ((vCardParamCharset) params.getParams().GetIterator(ElementType.ParamCharset).next(vCardParamCharset.class)).getCharset();

                // UTF-8 in any letter case needs no conversion.
                if (!isDefaultCharset(charsetFromFile)) {
                    // An unknown charset name makes forName throw, ending in the catch below and
                    // keeping the UTF-8 decoding from above.
                    Charset original = Charset.forName(charsetFromFile);
                    if (original != null) {
                        // Decode the raw bytes in the file's charset, then re-encode them as UTF-8
                        // for the Java string.
                        byte[] bytesArray = original.decode(ByteBuffer.wrap(ParserHelperBinary.from(bytes))).toString().getBytes(defaultUTF8Charset);
                        value = new String(bytesArray, defaultUTF8Charset);
                    } else {
                        MyLogger.Log(MessageType.Debug, "Could not find charset:" + charsetFromFile);
                    }
                }

            }
        } catch (Exception ex) {
            // On failure the last value assigned is returned.
            MyLogger.Log(ex, "Error during byte charset conversion:" + bytes);
        }

        return value;
    }
}
