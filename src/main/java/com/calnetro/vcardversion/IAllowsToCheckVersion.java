/*
 * Declares a check that reports whether a given vCard version is accepted.
 */
package com.calnetro.vcardversion;

public interface IAllowsToCheckVersion {
    boolean CheckVersionSupported(vCardVersion version);
}
