/*
 * Two kinds of build: the full release and the test release.
 */
package com.valvolia.license;

public enum EAppType {
    FullRelease, TestRelease
}
