/*
 * Lists vCard value types as enum constants, each holding an EnumData whose text is either the
 * constructor argument, for hyphenated or reserved words such as "date-time" or "boolean", or the
 * constant's own name. Conversion to and from text is delegated to EnumHelper.
 */
package com.calnetro.enums;

import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vcardversion.vCardVersion;

public enum ValueEnum implements IToEnumParam<ValueEnum>
{
    text,
    uri,
    date,
    time,
    @SuppressWarnings("SpellCheckingInspection") dateTime("date-time"),
    dateAndOrTime("date-and-or-time"),
    timestamp,
    bool("boolean"),
    integer,
    floatValue("float"),
    utcOffset("utc-offset"),
    languageTag("language-tag");

    private final EnumData data;

    ValueEnum(String enumToString) {
        data = new EnumData(null, enumToString);
    }

    /**
     * Used by constants given no argument; toString() here already returns the constant's name, so
     * the stored text is "text", "uri" and so on.
     */
    ValueEnum()
    {
        data = new EnumData(null, toString());
    }

    @Override
    public String toString(vCardVersion version) {
        return EnumHelper.toString(this, version);
    }

    @Override
    public ValueEnum toType(String element) {
        return EnumHelper.toType(this, element);
    }

    @Override
    public EnumData getData() {
        return data;
    }

    @Override
    public ValueEnum[] getValues() {
        return ValueEnum.values();
    }
}
