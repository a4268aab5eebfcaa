/*
 * Calendar scale parameter values. The only constant is gregorian, whose vCard text is its own
 * name and which has no global enum. Converting to and from text is delegated to EnumHelper.
 */
package com.calnetro.enums;

import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vcardversion.vCardVersion;

/*
       calparam    = "CALSCALE" "=" ("gregorian" / iana-token / x-name)
                ; For example, "CALSCALE=gregorian" or
                ; CALSCALE=x-myCal

       cal-param-value = text
*/
public enum CalscaleEnum implements IToEnumParam<CalscaleEnum>
{
    gregorian;
    private final EnumData data;


    CalscaleEnum(String vCardString)
    {
        this.data = new EnumData(null,vCardString);
    }

    CalscaleEnum(){
        // Enum names are set before this body runs, so toString here gives "gregorian".
        this.data = new EnumData(null,this.toString());
    }


    @Override
    public String toString(vCardVersion version)
    {
        return EnumHelper.toString(this,version);
    }

    @Override
    public CalscaleEnum toType(String _string)
    {
        // Only the list of constants matters for the lookup, not this constant's own value.
        // Because this enum does not implement ISupportNoneStandardEnum, an unmatched or "X-"
        // value yields null.
        return EnumHelper.toType( this,_string);
    }

    @Override
    public EnumData getData() {
        return this.data;
    }

    @Override
    public CalscaleEnum[] getValues() {
        return CalscaleEnum.values();
    }

}
