package com.valretor;

import java.util.HashMap;
import java.util.Map;

/** Decodes HTML character references; malformed or unknown references are kept as written. */
public final class HTMLEncodingHelper {
    public static final HTMLEncodingHelper instant = new HTMLEncodingHelper();
    private static final Map<String, Integer> NAMED = new HashMap<>();

    static {
        String[] names = {"quot", "amp", "apos", "lt", "gt", "nbsp", "auml", "ouml", "uuml", "Auml", "Ouml", "Uuml", "szlig",
                "eacute", "egrave", "aacute", "agrave", "euro", "copy", "reg"};
        int[] codes = {34, 38, 39, 60, 62, 160, 228, 246, 252, 196, 214, 220, 223, 233, 232, 225, 224, 8364, 169, 174};
        for (int i = 0; i < names.length; i++) NAMED.put(names[i], codes[i]);
    }

    private HTMLEncodingHelper() {
    }

    public String decode(String text) {
        if (text == null || text.indexOf('&') < 0) return text;
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '&' ? text.indexOf(';', i + 1) : -1;
            Integer code = end > i + 1 && end - i <= 12 ? resolve(text.substring(i + 1, end)) : null;
            if (code != null) {
                sb.appendCodePoint(code);
                i = end + 1;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static Integer resolve(String reference) {
        try {
            if (reference.startsWith("#x") || reference.startsWith("#X")) return checked(Integer.parseInt(reference.substring(2), 16));
            if (reference.startsWith("#")) return checked(Integer.parseInt(reference.substring(1)));
        } catch (NumberFormatException malformed) {
            return null;
        }
        return NAMED.get(reference);
    }

    private static Integer checked(int code) {
        return Character.isValidCodePoint(code) ? code : null;
    }
}
