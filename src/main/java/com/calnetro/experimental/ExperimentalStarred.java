/*
 * Element name built from the uppercase prefix: "X-CONTACTSYNC-STARRED".
 */
package com.calnetro.experimental;

public class ExperimentalStarred
{
    @SuppressWarnings("SpellCheckingInspection")
    public static final String StarredExperimentalElement = ExperimentalBase.experimentalInitElement + "STARRED";
}
