/*
 * Wraps an enum constant that supports non-standard values and gives the wrapper its own copy of
 * the constant's data. EnumHelper can therefore store an unknown or "X-" string in that copy
 * without changing the shared constant. Printing swaps the copy into the wrapped constant for the
 * duration of the call.
 */
package com.calnetro.enums;

import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vcardversion.vCardVersion;

public class NoneStaticEnumData<T extends Enum<?> & ISupportNoneStandardEnum<?>> implements ISupportNoneStandardEnum<T>  {
    private ISupportNoneStandardEnum<T> enumeration;


    public NoneStaticEnumData(ISupportNoneStandardEnum<T> enumeration ){
        this.enumeration = enumeration;
        // The cloned data is what getData returns. Overriding its text leaves the enum constant's
        // own data untouched.
        this.data = EnumDataNoneStandardSupport.clone(this.enumeration.getData());
    }

    public static<X extends Enum<X>  & ISupportNoneStandardEnum<X>> ISupportNoneStandardEnum<X> getUnknownType(X currentType){
       // Wraps the constant's unknown type, so each call yields a separate instance whose string
       // can be overridden.
       return new NoneStaticEnumData<>((ISupportNoneStandardEnum<X>) ((ISupportNoneStandardEnum<?>) currentType).getUnknownType());
    }

    @Override
    public String toString(vCardVersion version) {
        // This wrapper's data replaces the wrapped enumeration's data while printing; the
        // original data is put back after the call.
        synchronized (this.enumeration) {
            EnumDataNoneStandardSupport original = this.enumeration.getData();
            this.enumeration.overrideData(this.data);
            try {
                return this.enumeration.toString(version);
            } finally {
                this.enumeration.overrideData(original);
            }
        }
    }

    @Override
    public ISupportNoneStandardEnum<T> getExperimentalType() {
        // A new wrapper is returned on each call, so EnumHelper's OverridevCardString touches only
        // this copy.
        return new NoneStaticEnumData<T>(this.enumeration.getExperimentalType());
    }

    @Override
    public ISupportNoneStandardEnum<T> getUnknownType() {
        return new NoneStaticEnumData<T>(this.enumeration.getUnknownType());
    }

    @Override
    public IToEnumParam<T> toType(String _string) {
        // Known values found here are the plain enum constants from getValues, not wrappers. Only
        // unknown and experimental results come back wrapped.
        return EnumHelper.toType(this,_string);
    }

    private EnumDataNoneStandardSupport data;

    @Override
    public EnumDataNoneStandardSupport getData() {
        return this.data;
    }

    @Override
    public T[] getValues() {
        return (T[]) this.enumeration.getValues();
    }

    @Override
    public void overrideData(EnumDataNoneStandardSupport description) {
        this.data = description;
    }

    @Override
    public boolean equalsEnum(ISupportNoneStandardEnum<T> candidateType) {
        // Compares through the wrapped constant, so a wrapper's overridden text plays no part in
        // equality.
        return this.enumeration.equalsEnum(candidateType);
    }
}
