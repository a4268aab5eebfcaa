/*
 * Constant parameter values for instant messaging protocols, each the lowercase experimental
 * prefix followed by a protocol name, for example "x-contactsync-skype". Because every value
 * concatenates compile-time constants, Java inlines these strings into the classes that use them,
 * so changing the prefix in ExperimentalBase only takes effect in callers once they are recompiled
 * as well.
 */
package com.calnetro.experimental;

public class ExperimentalIM
{
    @SuppressWarnings("SpellCheckingInspection")
    public static final String ProtocolAim = ExperimentalBase.experimentalInitParam + "aim";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String ProtocolGtalk = ExperimentalBase.experimentalInitParam + "gtalk";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String ProtocolICQ = ExperimentalBase.experimentalInitParam + "icq";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String ProtocolJabber = ExperimentalBase.experimentalInitParam + "jabber";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String ProtocolMSN = ExperimentalBase.experimentalInitParam + "msn";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String ProtocolNetMeeting = ExperimentalBase.experimentalInitParam + "netmeeting";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String ProtocolQQ = ExperimentalBase.experimentalInitParam + "qq";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String ProtocolSkype = ExperimentalBase.experimentalInitParam + "skype";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String ProtocolYahoo = ExperimentalBase.experimentalInitParam + "yahoo";
}
