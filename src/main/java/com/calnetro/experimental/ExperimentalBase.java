/*
 * Shared prefixes: lowercase for parameter values, uppercase for element names.
 */
package com.calnetro.experimental;

public class ExperimentalBase {
    public static final String experimentalInitParam = "x-contactsync-";
    public static final String experimentalInitElement = "X-CONTACTSYNC-";
}
