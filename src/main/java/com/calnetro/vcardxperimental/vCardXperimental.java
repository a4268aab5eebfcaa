/*
 * Keeps one vCard property line as a raw key and value, split at the break point found by
 * ParseHelper, and writes them back joined by a colon. Every version is accepted through
 * VersionHelper.
 */
package com.calnetro.vcardxperimental;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.vCardParseElement;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardXperimental extends vCardParseElement {

    private String value;
    private String key;

    public vCardXperimental() {
        super(ElementType.XPerimental, "X-");
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    @Override
    protected void ParseConcrete(vCardVersion version, String vcardLine, List<Byte> cardWithoutParseElements) {
        // The character at the break point belongs to neither part; toStringConcrete always writes
        // a colon in its place.
        int breakPoint = ParseHelper.GetParamsBreakPoint(vcardLine);
        String vCardLineWithoutProp = vcardLine.substring(breakPoint + 1);

        this.setKey(vcardLine.substring(0, breakPoint));
        this.setValue(vCardLineWithoutProp);
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion version) {
        return VersionHelper.CheckVersionAllowOnlyAll(version);
    }

    @Override
    public String toStringConcrete(vCardVersion version) {
        String stringToReturn = "";
        // The initial empty string is overwritten at once; the result is key, colon, value.
        stringToReturn = StringUtilsNew.ReturnStringOrNothing(this.getKey()) + ":";
        stringToReturn += StringUtilsNew.ReturnStringOrNothing(this.getValue());
        return stringToReturn;
    }
}
