/*
 * Holds the text data of an enum value. This is a default vCard string, an optional global
 * category and optional per-version display texts. EnumHelper reads it both to match parsed text
 * and to choose the text it prints.
 */
package com.calnetro.enums;

public class EnumData {

    /**
     * The text used when matching parsed input and when no version-specific text applies.
     */
    private String vCardString;
    private GlobalvCardEnum globalEnum = null;
    private VersionDisplayText[] versionSpecific = null;

    public EnumData(GlobalvCardEnum globalEnum, String toBeParsed) {
        this.setvCardString(toBeParsed);
        this.setGlobalEnum(globalEnum);
    }

    public EnumData(GlobalvCardEnum globalEnum, String toBeParsed, VersionDisplayText[] versionSpecificDataArray) {
        this.setvCardString(toBeParsed);
        this.setGlobalEnum(globalEnum);
        this.setVersionSpecific(versionSpecificDataArray);
    }

    public String getvCardString() { return vCardString; }
    /**
     * This setter is protected so that EnumDataNoneStandardSupport can replace the text after
     * construction.
     */
    protected void setvCardString(String vCardString) {
        this.vCardString = vCardString;
    }

    public boolean getHasGlobalEnum() {
        return this.globalEnum != null;
    }

    public GlobalvCardEnum getGlobalEnum() {
        return globalEnum;
    }
    private void setGlobalEnum(GlobalvCardEnum globalEnum) {
        this.globalEnum = globalEnum;
    }

    public VersionDisplayText[] getVersionSpecific() {
        return versionSpecific;
    }
    private void setVersionSpecific(VersionDisplayText[] versionSpecific) {
        this.versionSpecific = versionSpecific;
    }
    public boolean getHasVersionSpecific()
    {
        // Returns false for both a null array and an empty one, so callers may iterate the array
        // whenever this returns true.
        return this.versionSpecific != null && this.versionSpecific.length > 0;
    }
}
