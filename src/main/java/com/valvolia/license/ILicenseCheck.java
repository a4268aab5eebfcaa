/*
 * Licence queries; the flag decides whether test versions count as licensed.
 */
package com.valvolia.license;

public interface ILicenseCheck {
    boolean CheckIsAppLicensed(boolean testVersionsAreLicensed);

    boolean hasManualAppLicense();
}
