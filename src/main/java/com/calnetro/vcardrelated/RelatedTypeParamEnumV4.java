/*
 * Lists the TYPE parameter values a vCard 4.0 RELATED property may carry, each constant holding an
 * EnumDataNoneStandardSupport with its text form. Converting to and from text is handed to
 * EnumHelper, which receives the constant itself. xMinusName and Unknown are returned as the
 * experimental and unknown fallbacks and are built with a GlobalvCardEnum kind. overrideData
 * replaces a constant's data only when GlobalvCardEnum.isGlobalEnumXMinusOrUnknown accepts that
 * constant.
 */
package com.calnetro.vcardrelated;

import com.calnetro.enums.EnumDataNoneStandardSupport;
import com.calnetro.enums.EnumHelper;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vcardversion.vCardVersion;

public enum RelatedTypeParamEnumV4 implements ISupportNoneStandardEnum<RelatedTypeParamEnumV4>
{
    contact,
    acquaintance,
    friend,
    met,
    coworker("co-worker"),
    colleague,
    coresident("co-resident"),
    neighbor,
    child,
    parent,
    sibling,
    spouse,
    kin,
    muse,
    crush,
    date,
    sweetheart,
    me,
    agent,
    emergency,
    xMinusName(GlobalvCardEnum.xMinusName),
    Unknown(GlobalvCardEnum.UnknownType);

    /**
     * Used when the text form contains a hyphen, which a Java identifier cannot hold; coworker,
     * for example, becomes "co-worker".
     */
    private RelatedTypeParamEnumV4(String str)
    {
        data = new EnumDataNoneStandardSupport(null, str);
    }

    /**
     * The text form is the constant's own name, since the no-argument toString is not overridden;
     * friend maps to "friend".
     */
    private RelatedTypeParamEnumV4()
    {
        data = new EnumDataNoneStandardSupport(null, this.toString());
    }

    /**
     * Keeps the constant name as text and records which GlobalvCardEnum kind the constant stands
     * for.
     */
    private RelatedTypeParamEnumV4(GlobalvCardEnum type)
    {
        data = new EnumDataNoneStandardSupport(type, this.toString());
    }

    @Override
    public String toString(vCardVersion version)
    {
        return EnumHelper.toString(this, version);
    }

    @Override
    public RelatedTypeParamEnumV4 toType(String str)
    {
        return EnumHelper.toType(this, str);
    }

    /**
     * Not final because overrideData may swap it after construction.
     */
    private EnumDataNoneStandardSupport data;

    @Override
    public EnumDataNoneStandardSupport getData()
    {
        return data;
    }

    @Override
    public RelatedTypeParamEnumV4[] getValues()
    {
        return values();
    }

    @Override
    public void overrideData(EnumDataNoneStandardSupport data)
    {
        // Every other constant keeps the data it was built with, and the call is silently ignored.
        if (GlobalvCardEnum.isGlobalEnumXMinusOrUnknown(this))
        {
            this.data = data;
        }
    }

    @Override
    public ISupportNoneStandardEnum<RelatedTypeParamEnumV4> getExperimentalType()
    {
        return RelatedTypeParamEnumV4.xMinusName;
    }

    @Override
    public ISupportNoneStandardEnum<RelatedTypeParamEnumV4> getUnknownType()
    {
        return Unknown;
    }

    @Override
    public boolean equalsEnum(ISupportNoneStandardEnum<RelatedTypeParamEnumV4> enumToCompare)
    {
        // Identity comparison is enough because enum constants are singletons.
        return this == enumToCompare;
    }
}
