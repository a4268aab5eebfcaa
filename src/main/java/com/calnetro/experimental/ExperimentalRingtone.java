/*
 * Element name built from the uppercase prefix: "X-CONTACTSYNC-RINGTONE".
 */
package com.calnetro.experimental;

public class ExperimentalRingtone
{
    public static final String RingtoneExperimentalElement = ExperimentalBase.experimentalInitElement + "RINGTONE";
}
