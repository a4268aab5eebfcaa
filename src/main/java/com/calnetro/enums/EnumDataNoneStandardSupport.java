/*
 * EnumData whose string can be replaced, used for unknown or experimental values that must keep
 * their original text.
 */
package com.calnetro.enums;

public class EnumDataNoneStandardSupport extends EnumData {

    public EnumDataNoneStandardSupport(GlobalvCardEnum globalEnum, String toBeParsed) {
        super(globalEnum, toBeParsed);
    }

    public EnumDataNoneStandardSupport(GlobalvCardEnum globalEnum, String toBeParsed, VersionDisplayText[] versionSpecificDataArray) {
        super(globalEnum, toBeParsed,versionSpecificDataArray);
    }

    public void OverridevCardString(String vCardString){
        this.setvCardString(vCardString);
    }

    public static EnumDataNoneStandardSupport clone(EnumDataNoneStandardSupport toClone){
        // Creates a new object with a new String copy of the text. The version-specific array
        // reference is shared, not copied. The text must be non-null.
        return new EnumDataNoneStandardSupport(toClone.getGlobalEnum(),new String(toClone.getvCardString()),toClone.getVersionSpecific());
    }

    public static EnumDataNoneStandardSupport clone(EnumData toClone){
        return new EnumDataNoneStandardSupport(toClone.getGlobalEnum(),new String(toClone.getvCardString()),toClone.getVersionSpecific());
    }
}
