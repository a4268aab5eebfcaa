/*
 * Enumerates the three vCard versions recognised here: 2.1, 3.0 and 4.0.
 */
package com.calnetro.vcardversion;

public enum vCardVersionEnum {
    TwoOne,
    ThreeZero,
    FourZero;
}
