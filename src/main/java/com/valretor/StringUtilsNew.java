/*
 * Gathers null-tolerant string helpers, most of them for reading and writing vCard text, all
 * static with no shared state. EscapeChars and EscapeParamChars produce value text.
 * BuildStringWithOctetBreak and BuildStringWithSoftBreak fold a whole written line, and both first
 * pass it through applyBreakFormat. On the reading side, SplitByNewLine splits text into lines and
 * AssembleSplittedRows unfolds one logical line at a time. PrepareTextForDisplay, decodeRFC6868
 * and ReplaceHTMLQuotes then undo the escapes.
 */
package com.valretor;

import com.valretor.support.BreakFormat;

import java.io.File;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Null-safe string helpers, including vCard escaping, line folding and unfolding. */
public final class StringUtilsNew {
    /** Maximum octets of one written vCard line, without the line break (RFC 6350 3.2). */
    private static final int MAX_LINE_OCTETS = 75;
    private static final String CRLF = "\r\n";

    public StringUtilsNew() {
    }

    public static boolean IsNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** With treatWhitespaceAsEmpty, whitespace-only text also counts as empty. */
    public static boolean IsNullOrEmpty(String text, boolean treatWhitespaceAsEmpty) {
        // trim only drops characters up to U+0020, so a non-breaking space still counts as text.
        return text == null || (treatWhitespaceAsEmpty ? text.trim().isEmpty() : text.isEmpty());
    }

    public static boolean IsNotNullOrEmpty(String text) {
        return !IsNullOrEmpty(text);
    }

    /**
     * A null array, or a call with no arguments, counts as all empty and returns true.
     */
    public static boolean IsAllNullOrEmpty(String... texts) {
        if (texts != null) {
            for (String text : texts) {
                if (!IsNullOrEmpty(text)) return false;
            }
        }
        return true;
    }

    public static String ReturnStringOrNothing(String text) {
        return text == null ? "" : text;
    }

    public static String ReturnStringOrDefault(String text, String defaultValue) {
        // Empty text is replaced by the default too, not only null.
        return IsNullOrEmpty(text) ? defaultValue : text;
    }

    public static String returnFristNoneEmptyOrNull(String first, String second) {
        // Gives null, not "", when both are null or empty.
        return !IsNullOrEmpty(first) ? first : !IsNullOrEmpty(second) ? second : null;
    }

    public static String ReturnStringOrNothingAndEscape(String text) {
        return EscapeChars(ReturnStringOrNothing(text));
    }

    public static String ReturnStringOrNothingAndEscapeRemoveNonPrintable(String text) {
        // This runs after escaping, so line breaks have already become the two characters \n and
        // survive. Tabs and other control characters are dropped.
        return EscapeChars(ReturnStringOrNothing(text)).replaceAll("\\p{Cntrl}", "");
    }

    public static boolean EqualsIgnoreCaseAndNull(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** With nullEqualsEmpty, null and "" are treated as the same text. */
    public static boolean EqualsIgnoreCaseAndNull(String a, String b, boolean nullEqualsEmpty) {
        // For example, (null, "") is true here but false in the two-argument form.
        return nullEqualsEmpty ? ReturnStringOrNothing(a).equalsIgnoreCase(ReturnStringOrNothing(b)) : EqualsIgnoreCaseAndNull(a, b);
    }

    public static boolean EqualsIgnoreNull(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean Equals(String a, String b) {
        return EqualsIgnoreNull(a, b);
    }

    public static boolean ContainsIgnoreCaseAndNull(String text, String part) {
        // Lower-casing with Locale.ROOT gives the same result under every device locale, including
        // a Turkish one where "I" lower-cases to a dotless i.
        return text != null && part != null && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    public static boolean ContainsIgnoreNullAndCase(String[] items, String item) {
        if (items != null) {
            for (String each : items) {
                if (EqualsIgnoreCaseAndNull(each, item)) return true;
            }
        }
        return false;
    }

    public static boolean Contains(String[] items, String item) {
        if (items != null) {
            for (String each : items) {
                if (EqualsIgnoreNull(each, item)) return true;
            }
        }
        return false;
    }

    /** True if text starts with any of the prefixes, ignoring case. */
    public static boolean StartWithIgnoreCase(String text, String... prefixes) {
        if (text == null || prefixes == null) return false;
        for (String prefix : prefixes) {
            if (prefix != null && text.regionMatches(true, 0, prefix, 0, prefix.length())) return true;
        }
        return false;
    }

    /** True if text ends with any of the suffixes, ignoring case. */
    public static boolean EndWithIgnoreCase(String text, String... suffixes) {
        if (text == null || suffixes == null) return false;
        for (String suffix : suffixes) {
            // A suffix longer than text gives a negative offset, for which regionMatches returns
            // false instead of throwing.
            if (suffix != null && text.regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length())) return true;
        }
        return false;
    }

    /** Undoes vCard text escapes: \n or \N becomes a line break, \, \; \: \\ the plain character. */
    public static String PrepareTextForDisplay(String text) {
        if (text == null || text.indexOf('\\') < 0) return text;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A backslash as the last character has nothing to escape and is kept as it is.
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                // Any escaped character other than n or N stands for itself, so \\ gives one
                // backslash and \x gives x.
                sb.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String ReplaceEscapedCharsForDisplay(String text) {
        return PrepareTextForDisplay(text);
    }

    /** Only the escaped line breaks \n and \N become real line breaks. */
    public static String ReplaceEscapedLineBreaks(String text) {
        // This is a plain replacement that does not track escaped backslashes. The three
        // characters \\n become a backslash and a line break here, whereas PrepareTextForDisplay
        // gives a backslash followed by n.
        return text == null ? null : text.replace("\\n", "\n").replace("\\N", "\n");
    }

    /** Decodes the HTML quote entities (and &amp;) that some servers put into vCard values. */
    public static String ReplaceHTMLQuotes(String text) {
        if (text == null || text.indexOf('&') < 0) return text;
        // &amp; is decoded last, so "&amp;quot;" becomes the text "&quot;" and not a quote mark.
        return text.replace("&quot;", "\"").replace("&#34;", "\"").replace("&apos;", "'").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** vCard value escaping: backslash, comma, semicolon and line breaks (as \n). */
    public static String EscapeChars(String text) {
        if (text == null) return null;
        // The backslash is doubled first, so the backslashes added by the later steps are not
        // doubled again. CRLF is replaced before lone LF and CR, so it yields one \n and not two.
        // For example, a;b CRLF c becomes a\;b\nc.
        return text.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\r\n", "\\n").replace("\n", "\\n").replace("\r", "\\n");
    }

    /** Parameter value escaping (RFC 6868): ^ as ^^, line break as ^n, double quote as ^'. */
    public static String EscapeParamChars(String text) {
        if (text == null) return null;
        // ^ is doubled first for the same reason, so a value containing the text ^n is written as
        // ^^n and decodes back to ^n.
        return text.replace("^", "^^").replace("\r\n", "^n").replace("\n", "^n").replace("\r", "^n").replace("\"", "^'");
    }

    /** Decodes RFC 6868 parameter escapes: ^n, ^' and ^^; any other ^ stays. */
    public static String decodeRFC6868(String text) {
        if (text == null || text.indexOf('^') < 0) return text;
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char next = i + 1 < text.length() ? text.charAt(i + 1) : 0;
            // Escapes are read left to right and each consumes two characters, so ^^n gives ^n and
            // not ^ followed by a line break.
            if (c == '^' && (next == 'n' || next == '\'' || next == '^')) {
                sb.append(next == 'n' ? "\n" : next == '\'' ? "\"" : "^");
                i++;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String AddSurroundingQuotesIfNecessary(String text) {
        // Text already wrapped in quotes is returned unchanged, so calling this twice does not
        // double the quotes.
        if (text == null || (text.length() > 1 && text.startsWith("\"") && text.endsWith("\""))) return text;
        // Only whitespace, a comma, a semicolon or a colon cause quoting. For example, a b becomes
        // "a b", while ab stays ab.
        return text.matches(".*[\\s,;:].*") ? "\"" + text + "\"" : text;
    }

    public static String RemoveSurroundingQuotes(String text) {
        if (text != null && text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            return text.substring(1, text.length() - 1);
        }
        return text;
    }

    /**
     * Writes a quoted-printable vCard 2.1 line: the value (after the first ':') is encoded in the
     * line's CHARSET (UTF-8 if none) and folded with "=" soft breaks.
     */
    public static String BuildStringWithSoftBreak(String line, BreakFormat format) {
        if (line == null) return null;
        line = applyBreakFormat(line, format);
        int colon = line.indexOf(':');
        if (colon < 0) return line;
        Matcher charsetMatch = Pattern.compile("(?i);CHARSET=([^;:]+)").matcher(line.substring(0, colon));
        Charset charset = Charset.forName("UTF-8");
        try {
            // Only the part before the first colon is searched, so a CHARSET= inside the value is
            // ignored. An unknown or illegal name throws here, and UTF-8 is kept.
            if (charsetMatch.find()) charset = Charset.forName(charsetMatch.group(1).trim());
        } catch (Exception unknownCharset) {
            // keep UTF-8
        }
        StringBuilder out = new StringBuilder(line.substring(0, colon + 1));
        int lineLength = out.length();
        byte[] bytes = line.substring(colon + 1).getBytes(charset);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            boolean last = i == bytes.length - 1;
            // Printable ASCII other than = is written as is. A space is written as is unless it is
            // the last byte, in which case it becomes =20. Every other byte is escaped; for
            // example, the UTF-8 bytes of é give =C3=A9.
            String encoded = (b >= 33 && b <= 126 && b != '=') || (b == ' ' && !last) ? String.valueOf((char) b)
                    : String.format("=%02X", b);
            // The soft break is placed before an item that would pass 75 octets, so a
            // three-character =XX escape is never split across lines.
            if (lineLength + encoded.length() > MAX_LINE_OCTETS) {
                // The trailing "=" marks a soft break, which AssembleSplittedRows removes when it
                // joins quoted-printable lines.
                out.append("=").append(CRLF);
                lineLength = 0;
            }
            out.append(encoded);
            lineLength += encoded.length();
        }
        return out.toString();
    }

    /** Folds a line after at most 75 octets (UTF-8) with CRLF and one space, never inside a character. */
    public static String BuildStringWithOctetBreak(String line, BreakFormat format) {
        if (line == null) return null;
        line = applyBreakFormat(line, format);
        StringBuilder out = new StringBuilder(line.length() + 16);
        int octets = 0;
        for (int i = 0; i < line.length(); ) {
            int codePoint = line.codePointAt(i);
            // This is the UTF-8 length of the code point: 1 byte below 0x80, 2 below 0x800, 3
            // below 0x10000, else 4. For example, € (U+20AC) takes 3.
            int size = codePoint < 0x80 ? 1 : codePoint < 0x800 ? 2 : codePoint < 0x10000 ? 3 : 4;
            // The fold comes before any character that would pass 75 octets, so multi-byte
            // characters are never cut. For example, 74 ASCII characters followed by € put the €
            // on the next line.
            if (octets + size > MAX_LINE_OCTETS) {
                out.append(CRLF).append(' ');
                octets = 1;
            }
            out.appendCodePoint(codePoint);
            octets += size;
            i += Character.charCount(codePoint);
        }
        return out.toString();
    }

    /** Writes each escaped line break (\n or \N after an unescaped backslash) in the chosen case. */
    private static String applyBreakFormat(String text, BreakFormat format) {
        char wanted = format == BreakFormat.UseLowerCaseN ? 'n' : 'N';
        StringBuilder sb = new StringBuilder(text);
        for (int i = 0; i + 1 < sb.length(); i++) {
            if (sb.charAt(i) == '\\') {
                char next = sb.charAt(i + 1);
                if (next == 'n' || next == 'N') sb.setCharAt(i + 1, wanted);
                // This skips the escaped character, so an escaped backslash followed by n (the
                // text \\n) is left alone and its n is not taken for a line break.
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * Unfolds the logical line starting at lines[position[0]]: following lines that start with a
     * space or tab are appended without that first character, and for quoted-printable lines a
     * trailing "=" (soft break) joins the next line. position[0] is set to the last line used.
     */
    public static String AssembleSplittedRows(List<String> lines, int[] position) {
        int index = position[0];
        // position[0] must be a valid index into lines, and a null line counts as empty.
        StringBuilder sb = new StringBuilder(ReturnStringOrNothing(lines.get(index)));
        int colon = sb.indexOf(":");
        // Only the parameters before the first colon decide quoted-printable, so text inside the
        // value cannot switch it on.
        boolean quotedPrintable = colon > 0 && sb.substring(0, colon).toUpperCase(Locale.ROOT).contains("QUOTED-PRINTABLE");
        while (index + 1 < lines.size()) {
            String next = ReturnStringOrNothing(lines.get(index + 1));
            // For quoted-printable lines, a trailing = is dropped and the next line is appended
            // whole, even when it has no leading whitespace. For example,
            // NOTE;ENCODING=QUOTED-PRINTABLE:ab= followed by cd gives the value abcd.
            if (quotedPrintable && sb.length() > 0 && sb.charAt(sb.length() - 1) == '=') {
                sb.setLength(sb.length() - 1);
                sb.append(next);
            } else if (next.startsWith(" ") || next.startsWith("\t")) {
                sb.append(next.substring(1));
            } else {
                break;
            }
            index++;
        }
        // position[0] is set to the last line consumed, so the caller continues reading at
        // position[0] + 1.
        position[0] = index;
        return sb.toString();
    }

    public static String AssembleWithLineBreaks(List<String> lines, String lineBreak) {
        return ConcatRows(lines, lineBreak);
    }

    /** Decodes each byte line with the charset. */
    public static List<String> toString(List<List<Byte>> byteLines, Charset charset) {
        List<String> result = new ArrayList<>();
        if (byteLines == null) return result;
        for (List<Byte> line : byteLines) {
            byte[] bytes = new byte[line.size()];
            for (int i = 0; i < bytes.length; i++) bytes[i] = line.get(i);
            result.add(new String(bytes, charset));
        }
        return result;
    }

    /** Splits at CRLF, CR or LF. */
    public static List<String> SplitByNewLine(String text) {
        List<String> result = new ArrayList<>();
        if (text == null) return result;
        // The -1 limit keeps empty entries, so blank lines inside the text survive.
        for (String line : text.split("\r\n|\r|\n", -1)) result.add(line);
        // Only the single empty entry after a final line break is dropped. For example, a LF b LF
        // gives [a, b], and empty text gives [""].
        if (result.size() > 1 && result.get(result.size() - 1).isEmpty()) result.remove(result.size() - 1);
        return result;
    }

    public static int SeachForChar(char wanted, int maxIndexToSearch, char[] breakChars, String text) {
        return SeachForChar(new char[]{wanted}, maxIndexToSearch, breakChars, text);
    }

    /**
     * Index of the first wanted char within the first maxIndexToSearch chars (negative: all),
     * stopping at the first break char; -1 if not found. Wanted chars are checked first.
     */
    public static int SeachForChar(char[] wanted, int maxIndexToSearch, char[] breakChars, String text) {
        if (text == null || wanted == null) return -1;
        int max = maxIndexToSearch < 0 ? text.length() : Math.min(maxIndexToSearch, text.length());
        for (int i = 0; i < max; i++) {
            char c = text.charAt(i);
            // Wanted chars are checked before break chars, so a char in both lists counts as
            // found. With ':' wanted and ';' as a break char, "ab:;" gives 2 while "a;b:c" gives
            // -1.
            if (new String(wanted).indexOf(c) >= 0) return i;
            if (breakChars != null && new String(breakChars).indexOf(c) >= 0) break;
        }
        return -1;
    }

    /** Index of the n-th occurrence of c (n counted from 1), or -1. */
    public static int IndexOf(String text, char c, int n) {
        if (text == null) return -1;
        int index = -1;
        // An n of zero or less never enters the loop and gives -1. For example, n = 2 for ',' in
        // "a,b,c" gives 3.
        for (int found = 0; found < n; found++) {
            index = text.indexOf(c, index + 1);
            if (index < 0) return -1;
        }
        return index;
    }

    public static int FindLastOccurrence(String text, String part) {
        return text == null || part == null ? -1 : text.lastIndexOf(part);
    }

    public static int CountRegexOccurrence(String text, String regex) {
        if (text == null || regex == null) return 0;
        Matcher matcher = Pattern.compile(regex).matcher(text);
        int count = 0;
        while (matcher.find()) count++;
        return count;
    }

    public static String ConcatRows(List<String> rows) {
        return ConcatRows(rows, ", ");
    }

    public static String ConcatRows(List<String> rows, String separator) {
        return CombineStrings(rows, separator, false);
    }

    /** Joins the texts; with skipNulls, null entries are left out (else written as ""). */
    public static String CombineStrings(List<String> texts, String separator, boolean skipNulls) {
        StringBuilder sb = new StringBuilder();
        if (texts == null) return "";
        boolean first = true;
        for (String text : texts) {
            // For example, [a, null, b] with ", " gives "a, b" when skipping nulls and "a, , b"
            // otherwise.
            if (text == null && skipNulls) continue;
            if (!first) sb.append(ReturnStringOrNothing(separator));
            sb.append(ReturnStringOrNothing(text));
            first = false;
        }
        return sb.toString();
    }

    public static String CombineFilePathParts(String first, String second) {
        return CombineFilePathParts(first, second, File.separator);
    }

    public static String CombineFilePathParts(String first, String second, boolean useSystemSeparator) {
        return CombineFilePathParts(first, second, useSystemSeparator ? File.separator : "/");
    }

    /** Joins two path parts with exactly one separator between them. */
    public static String CombineFilePathParts(String first, String second, String separator) {
        if (IsNullOrEmpty(first)) return ReturnStringOrNothing(second);
        if (IsNullOrEmpty(second)) return first;
        // All trailing separators of first and all leading separators of second are cut before one
        // separator is put back. For example, "dir//" and "/f" give "dir/f", and "/" with "x"
        // gives "/x".
        return removeFromEnd(first, separator) + separator + removeFromStart(second, separator);
    }

    public static String addAtEndIfNotAlreadyThere(String text, String end) {
        text = ReturnStringOrNothing(text);
        // end must not be null, since endsWith throws on null. Null text is treated as empty, so
        // the result is then end itself.
        return text.endsWith(end) ? text : text + end;
    }

    /** Removes every repetition of start at the beginning of text. */
    public static String removeFromStart(String text, String start) {
        // An empty start would never shorten text, and the loop would run forever; that is why it
        // returns early here.
        if (text == null || IsNullOrEmpty(start)) return text;
        while (text.startsWith(start)) text = text.substring(start.length());
        return text;
    }

    /** Removes every repetition of end at the end of text. */
    public static String removeFromEnd(String text, String end) {
        if (text == null || IsNullOrEmpty(end)) return text;
        while (text.endsWith(end)) text = text.substring(0, text.length() - end.length());
        return text;
    }

    public static String replace(String text, String target, String replacement) {
        // An empty target is refused because String.replace would insert the replacement between
        // every character. A null replacement removes the target.
        return text == null || IsNullOrEmpty(target) ? text : text.replace(target, ReturnStringOrNothing(replacement));
    }

    public static String removeAll(String text, char... chars) {
        if (text == null || chars == null) return text;
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (new String(chars).indexOf(c) < 0) sb.append(c);
        }
        return sb.toString();
    }

    /** Removes all letters except the given char (e.g. "tel:+49 30 1" keeps ':' and digits). */
    public static String removeAllLettersAnd(String text, char except) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // The except char is dropped along with the letters, so "tel:+49 30 1" with ':' gives
            // "+49 30 1".
            if (!Character.isLetter(c) && c != except) sb.append(c);
        }
        return sb.toString();
    }

    public static String preserveOnlyDigitsAnd(String text) {
        // Keeps only the ASCII digits 0-9, so plus signs, spaces and other Unicode digits are
        // removed. Null stays null.
        return text == null ? null : text.replaceAll("[^0-9]", "");
    }

    public static String removeCharsNotAllowedInFilenames(String text) {
        // Removes backslash, slash, colon, asterisk, question mark, double quote, angle brackets,
        // the pipe and control characters. For example, a/b:c gives abc.
        return text == null ? null : text.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "");
    }

    public static String padLeft(String text, int length, char padding) {
        StringBuilder sb = new StringBuilder();
        // Null counts as empty, and text that is already length characters or longer comes back
        // unchanged. For example, ("7", 3, '0') gives "007".
        for (int i = ReturnStringOrNothing(text).length(); i < length; i++) sb.append(padding);
        return sb.append(ReturnStringOrNothing(text)).toString();
    }

    public static String GetStringIfPossible(String[] texts, int index) {
        return texts != null && index >= 0 && index < texts.length && texts[index] != null ? texts[index] : "";
    }

    /** Lower-case hex of the first count bytes. */
    public static String bytesToHexString(byte[] bytes, int count) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            // count is clipped to the array length, and a count of zero or less, or a null array,
            // gives "". For example, {10, -1} gives 0aff.
            for (int i = 0; i < Math.min(count, bytes.length); i++) sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    /** iCalendar UTC date: "yyyyMMdd" for all-day dates, else "yyyyMMdd'T'HHmmss'Z'". */
    public static String DateToiCalendarDateStringUTC(Date date, boolean dateOnly) {
        SimpleDateFormat format = new SimpleDateFormat(dateOnly ? "yyyyMMdd" : "yyyyMMdd'T'HHmmss'Z'", Locale.US);
        // The literal Z suffix is only correct because the zone is forced to UTC here, whatever
        // the device's zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
