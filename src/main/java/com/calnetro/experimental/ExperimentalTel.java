/*
 * Constant type values for telephone entries, each the lowercase experimental prefix followed by a
 * word, for example "x-contactsync-callback". The string value, not the field name, is what gets
 * written and compared, so TypeTTYTDD matches only "x-contactsync-ttyttd" and TypeAssistant equals
 * ExperimentalRelations.TypeAssistent.
 */
package com.calnetro.experimental;

public class ExperimentalTel
{
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeAssistant = ExperimentalBase.experimentalInitParam + "assistant";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeCallback = ExperimentalBase.experimentalInitParam + "callback";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeCompanyMain = ExperimentalBase.experimentalInitParam + "companymain";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeMMS = ExperimentalBase.experimentalInitParam + "mms";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeOther = ExperimentalBase.experimentalInitParam + "other";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeRadio = ExperimentalBase.experimentalInitParam + "radio";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeTelex = ExperimentalBase.experimentalInitParam + "telex";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeTTYTDD = ExperimentalBase.experimentalInitParam + "ttyttd";
}
