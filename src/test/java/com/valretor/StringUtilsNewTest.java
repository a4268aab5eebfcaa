package com.valretor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valretor.support.BreakFormat;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.codec.net.QuotedPrintableCodec;
import org.junit.Test;

public class StringUtilsNewTest {

    @Test
    public void unfoldsContinuationLinesAndQuotedPrintableSoftBreaks() {
        List<String> lines = Arrays.asList("NOTE:ab", " cd", "\tef", "TEL:1", "N;ENCODING=QUOTED-PRINTABLE:M=FC=", "ller=", " X", "FN:x");
        int[] pos = {0};
        assertEquals("NOTE:abcdef", StringUtilsNew.AssembleSplittedRows(lines, pos));
        assertEquals(2, pos[0]);
        pos[0] = 3;
        assertEquals("TEL:1", StringUtilsNew.AssembleSplittedRows(lines, pos));
        assertEquals(3, pos[0]);
        pos[0] = 4;
        assertEquals("N;ENCODING=QUOTED-PRINTABLE:M=FCller X", StringUtilsNew.AssembleSplittedRows(lines, pos));
        assertEquals(6, pos[0]);
    }

    @Test
    public void foldsAtSeventyFiveOctetsWithoutSplittingCharactersAndAppliesBreakFormat() {
        String line = "NOTE:" + String.join("", Collections.nCopies(40, "\u00e4\u20ac")) + "\\nend \\\\n";
        String folded = StringUtilsNew.BuildStringWithOctetBreak(line, BreakFormat.UseUpperCaseN);
        for (String part : folded.split("\r\n")) assertTrue(part, part.getBytes(Charset.forName("UTF-8")).length <= 75);
        assertEquals(line.replace("\\nend", "\\Nend"), folded.replace("\r\n ", ""));
        assertEquals("a\\nb", StringUtilsNew.BuildStringWithOctetBreak("a\\Nb", BreakFormat.UseLowerCaseN));
    }

    @Test
    public void softBreakWritesQuotedPrintableInTheLineCharset() throws Exception {
        String value = String.join("", Collections.nCopies(30, "M\u00fcller = ")) + "end ";
        String written = StringUtilsNew.BuildStringWithSoftBreak("N;CHARSET=ISO-8859-1;ENCODING=QUOTED-PRINTABLE:" + value, BreakFormat.UseUpperCaseN);
        for (String part : written.split("\r\n")) assertTrue(part, part.length() <= 76);
        assertTrue(written, written.endsWith("end=20"));
        String encoded = written.substring(written.indexOf(':') + 1).replace("=\r\n", "");
        assertEquals(value, new String(QuotedPrintableCodec.decodeQuotedPrintable(encoded.getBytes("US-ASCII")), "ISO-8859-1"));
    }

    @Test
    public void escapingAndDisplayPreparationAreInverse() {
        String text = "a,b;c\\d\r\ne";
        assertEquals("a\\,b\\;c\\\\d\\ne", StringUtilsNew.EscapeChars(text));
        assertEquals("a,b;c\\d\ne", StringUtilsNew.PrepareTextForDisplay(StringUtilsNew.EscapeChars(text)));
        assertEquals("x y\n\"^", StringUtilsNew.decodeRFC6868(StringUtilsNew.EscapeParamChars("x y\n\"^")));
        assertEquals("ab", StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable("a\u0007b"));
        assertEquals("\"&<", StringUtilsNew.ReplaceHTMLQuotes("&quot;&amp;<"));
        assertEquals("\u00e4 &eate; &#; &lt <>&", HTMLEncodingHelper.instant.decode("&auml; &eate; &#; &lt &lt;&#62;&#x26;"));
    }

    @Test
    public void smallHelpersHandleEdges() {
        assertEquals(20, StringUtilsNew.IndexOf("https://host.example/path", '/', 3));
        assertEquals(-1, StringUtilsNew.IndexOf("http://host", '/', 3));
        assertEquals("a/b", StringUtilsNew.CombineFilePathParts("a/", "/b", "/"));
        assertEquals(1, StringUtilsNew.SeachForChar('.', 50, new char[]{';', ':'}, "g.TEL:1"));
        assertEquals(-1, StringUtilsNew.SeachForChar('.', 50, new char[]{';', ':'}, "TEL:1.2"));
        assertEquals("x;;y", StringUtilsNew.CombineStrings(Arrays.asList("x", null, "y"), ";", false));
        assertEquals("x;y", StringUtilsNew.CombineStrings(Arrays.asList("x", null, "y"), ";", true));
        assertEquals("20240229", StringUtilsNew.DateToiCalendarDateStringUTC(new java.util.Date(1709164800000L), true));
        assertTrue(StringUtilsNew.StartWithIgnoreCase("sftp://h", "FTP", "SFTP") && !StringUtilsNew.StartWithIgnoreCase(null, "a"));
    }

    @Test
    public void multiStringStorePacksNestedListsReadably() {
        String inner = MultiStringStore.CreateDataString(Arrays.asList("MultiStartsWithIdentifier", "X-A|B"));
        String outer = MultiStringStore.CreateDataString(Arrays.asList("", inner, null));
        assertTrue(outer, outer.contains("MultiStartsWithIdentifier"));
        List<String> back = MultiStringStore.ParseDataString(outer);
        assertEquals(Arrays.asList("", inner, ""), back);
        assertEquals(Arrays.asList("MultiStartsWithIdentifier", "X-A|B"), MultiStringStore.TryParseDataString(back.get(1)));
        assertEquals(0, MultiStringStore.TryParseDataString("no separator").size() + MultiStringStore.TryParseDataString(null).size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void parseDataStringRejectsUnpackedText() {
        MultiStringStore.ParseDataString("dangling\\");
    }
}
