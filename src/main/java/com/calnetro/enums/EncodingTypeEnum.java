/*
 * Encoding parameter values, each with a default vCard text and optional per-version texts.
 * EnumHelper picks the text that matches the version when printing, and matches either the default
 * text or a constant when parsing.
 */
package com.calnetro.enums;

import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public enum EncodingTypeEnum implements IToEnumParam<EncodingTypeEnum> {
    /**
     * Built from the name, so the default text is "b". Only version 2.1 prints "B", and parsing
     * compares without case, so "B" still matches.
     */
    b(new VersionDisplayText(vCardVersionEnum.TwoOne,"B")),
    base64(new VersionDisplayText(vCardVersionEnum.TwoOne,"BASE64")),
    QuotedPrintable("QUOTED-PRINTABLE"),
    /*
     8bit-type  = "8BIT" / "8bit"
    */
    EigthBIT("8BIT",new VersionDisplayText(vCardVersionEnum.TwoOne,"8BIT"),new VersionDisplayText(vCardVersionEnum.ThreeZero,"8bit"),new VersionDisplayText(vCardVersionEnum.FourZero,"8bit"));
    private final EnumData data;


        EncodingTypeEnum(String vCardString)
    {
        this.data = new EnumData(null,vCardString);
    }

    EncodingTypeEnum(){
        this.data = new EnumData(null,this.toString());
    }

    /**
     * The default text is the constant's name.
     */
    EncodingTypeEnum(VersionDisplayText... dict){
        this.data = new EnumData(null,this.toString(),dict);
    }

    EncodingTypeEnum(String vCardString,VersionDisplayText... dict){
        this.data = new EnumData(null,vCardString,dict);
    }

    @Override
    public String toString(vCardVersion version)
    {
        return EnumHelper.toString(this,version);
    }

    @Override
    public EncodingTypeEnum toType(String _string)
    {
        return EnumHelper.toType( this,_string);
    }

    @Override
    public EnumData getData() {
        return this.data;
    }

    @Override
    public EncodingTypeEnum[] getValues() {
        return EncodingTypeEnum.values();
    }

}
