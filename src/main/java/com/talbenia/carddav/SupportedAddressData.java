/*
 * getSupportedAddressDataLevel picks one of these, and ThreeZero is also its answer when the
 * server reports nothing.
 */
package com.talbenia.carddav;

/** vCard versions an address book accepts (CARDDAV:supported-address-data). */
public enum SupportedAddressData {
    ThreeZero, FourZero, ThreeZeroAndFourZero
}
