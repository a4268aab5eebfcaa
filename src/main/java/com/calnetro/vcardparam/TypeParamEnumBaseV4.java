/*
 * Enumerates the vCard 4.0 TYPE parameter values, home and work, plus the xMinusName and
 * UnknownType placeholders. Each constant wraps an EnumDataNoneStandardSupport built from its
 * GlobalvCardEnum and its constant name. String conversion and lookup are delegated to EnumHelper,
 * which receives the constant itself and so can reach getValues, getExperimentalType and
 * getUnknownType. overrideData swaps a constant's data only when
 * GlobalvCardEnum.isGlobalEnumXMinusOrUnknown accepts that constant.
 */
package com.calnetro.vcardparam;

import com.calnetro.enums.EnumDataNoneStandardSupport;
import com.calnetro.enums.EnumHelper;
import com.calnetro.enums.GlobalvCardEnum;
import com.calnetro.enums.VersionDisplayText;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.vcardversion.vCardVersion;

/**
 * 
 * type-param  = "TYPE" "=" type-value *("," type-value)

  type-value  = "home" / "work"
              / iana-token / x-name

 */
public enum TypeParamEnumBaseV4 implements ISupportNoneStandardEnum<TypeParamEnumBaseV4> 
{
    home(GlobalvCardEnum.home), 
    work(GlobalvCardEnum.work),
    xMinusName(GlobalvCardEnum.xMinusName),
    UnknownType(GlobalvCardEnum.UnknownType);
    
    /**
     * Not final. Enum constants are single shared instances, so replacing data through
     * overrideData changes it for every user of that constant in the JVM.
     */
    private EnumDataNoneStandardSupport data;
    
    private TypeParamEnumBaseV4(GlobalvCardEnum globalenum, VersionDisplayText... text)
    {
        // this.toString() here is the inherited Enum.toString, so it gives the constant's name,
        // for example "home".
        this.data = new EnumDataNoneStandardSupport(globalenum, this.toString(), text);
    }
    
    private TypeParamEnumBaseV4(VersionDisplayText... text)
    {
        this.data = new EnumDataNoneStandardSupport(null, this.toString(), text);
    }
    
    @Override
    public String toString(vCardVersion vCardVersion) 
    {
        return EnumHelper.toString(this, vCardVersion);
    }
    
     @Override
    public TypeParamEnumBaseV4 toType(String stringType) 
    {
        // The receiver constant serves only as an entry point, so any constant can be used to look
        // up any TYPE string.
        return EnumHelper.toType(this, stringType);
    }
    
    @Override
    public EnumDataNoneStandardSupport getData() 
    {
        return this.data;
    }
    
    @Override
    public TypeParamEnumBaseV4[] getValues() 
    {
        return TypeParamEnumBaseV4.values();
    }
    
    @Override
    public ISupportNoneStandardEnum<TypeParamEnumBaseV4> getExperimentalType() 
    {
        return TypeParamEnumBaseV4.xMinusName;
    }
    
    @Override
    public ISupportNoneStandardEnum<TypeParamEnumBaseV4> getUnknownType() 
    {
        return TypeParamEnumBaseV4.UnknownType;
    }
    
    @Override
    public void overrideData(EnumDataNoneStandardSupport data) 
    {
        // Because the constant is shared, an override made while parsing one line remains visible
        // to later lines.
        if(GlobalvCardEnum.isGlobalEnumXMinusOrUnknown(this))
            this.data = data;
    }

    @Override
    public boolean equalsEnum(ISupportNoneStandardEnum<TypeParamEnumBaseV4> otherEnum) {
        // Identity comparison, so two references to xMinusName are always equal, even after its
        // data has been overridden.
        return this == otherEnum;
    }
}
