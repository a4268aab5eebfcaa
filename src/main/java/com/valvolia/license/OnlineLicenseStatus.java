/*
 * GenericError keeps failures apart from a confirmed missing licence.
 */
package com.valvolia.license;

/** Result of asking the licence mirrors whether a licence file exists. */
public enum OnlineLicenseStatus {
    Available, NotAvailable, GenericError
}
