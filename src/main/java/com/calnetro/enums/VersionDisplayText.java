/*
 * Pairs a vCard version enum value with a display string; the constructor sets both fields and
 * only getters read them.
 */
package com.calnetro.enums;

import com.calnetro.vcardversion.vCardVersionEnum;

public class VersionDisplayText
{
    private vCardVersionEnum version;
    private String displayText;

    public vCardVersionEnum getVersion() {
        return version;
    }

    public String getDisplayText() {
        return displayText;
    }

    public VersionDisplayText(vCardVersionEnum version, String displayText){
        this.version = version;
        this.displayText = displayText;
    }
}
