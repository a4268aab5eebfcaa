package com.calnetro.vcardkind;

import com.calnetro.enums.EnumData;
import com.calnetro.enums.EnumHelper;
import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vcardversion.vCardVersion;

/**
 * KindTypeEnum.java - Enumeration for the Kind values of a vCard record.
 */
public enum KindTypeEnum implements IToEnumParam<KindTypeEnum> {
    individual,
    group,
    org,
    location;

    /**
     * EnumData - save values for using functions.
     */
    private final EnumData data;

    /**
     * KindTypeEnum - Constructor.
     */
    KindTypeEnum() {
        // Enum constructors run before any instance method can be overridden per constant, and
        // only toString(vCardVersion) is overloaded here, so the no-arg toString() yields the
        // plain constant name: "individual", "group", "org" or "location".
        data = new EnumData(null, this.toString());
    }

    /**
     * toString - convert the enum to a matching string.
     * @param version - the vCardVersion used by the record.
     * @return - String, the Enum as String.
     */
    @Override
    public String toString(final vCardVersion version) {
        // All version-specific text comes from EnumHelper; this enum adds nothing of its own.
        return EnumHelper.toString(this, version);
    }

    /**
     * toType - Parse the given String to the defined Enum type.
     *
     * @param value - String, the String should parsed to a Enum value.
     * @return - KindTypeEnum, the parsed Enum value.
     */
    @Override
    public KindTypeEnum toType(final String value) {
        // This is an instance method, so callers need some constant as the receiver. The receiver
        // and the text are handed on to EnumHelper unchanged.
        return EnumHelper.toType(this, value);
    }

    /**
     * getData - return the EnumData for the Enum value.
     * @return - EnumData, the data for the Enum.
     */
    @Override
    public EnumData getData() {
        return data;
    }

    /**
     * getValues - get all values from the Enum as Array.
     * @return - KindTypeEnum[], all values from the Enum as Array.
     */
    @Override
    public KindTypeEnum[] getValues() {
        // Java's values() builds a new array on every call, so callers may change the result.
        return values();
    }
}
