/*
 * Enum with one constant, ABClipRect_1, built by the no-argument constructor, so its EnumData text
 * is the constant's name itself. Conversion to and from text goes through EnumHelper in the same
 * way as the other IToEnumParam enums.
 */
package com.calnetro.enums;

import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vcardversion.vCardVersion;

public enum XABClipEnum implements IToEnumParam<XABClipEnum>
{
    ABClipRect_1;

    private final EnumData data;

    XABClipEnum(String enumToString) {
        data = new EnumData(null, enumToString);
    }

    XABClipEnum()
    {
        data = new EnumData(null, toString());
    }

    @Override
    public String toString(vCardVersion version) {
        return EnumHelper.toString(this, version);
    }

    @Override
    public XABClipEnum toType(String element) {
        return EnumHelper.toType(this, element);
    }

    @Override
    public EnumData getData() {
        return data;
    }

    @Override
    public XABClipEnum[] getValues() {
        return XABClipEnum.values();
    }
}
