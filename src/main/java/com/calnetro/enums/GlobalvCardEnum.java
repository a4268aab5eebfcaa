/*
 * Global categories that enum values may belong to, including markers for experimental and unknown
 * values.
 */
package com.calnetro.enums;

import com.calnetro.interfaces.ISupportNoneStandardEnum;

public enum GlobalvCardEnum
{
    pref, work, home, xMinusName, UnknownType;


    /**
     * True only when the data exists and its global enum is xMinusName or UnknownType.
     */
    public static boolean isGlobalEnumXMinusOrUnknown(ISupportNoneStandardEnum toCheck){
        return (toCheck != null && toCheck.getData() != null && toCheck.getData().getHasGlobalEnum() && (toCheck.getData().getGlobalEnum() == xMinusName || toCheck.getData().getGlobalEnum() == UnknownType));
    }


}
