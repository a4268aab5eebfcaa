/*
 * Constant strings for relation entries. The element name uses the uppercase prefix and gives
 * "X-CONTACTSYNC-RELATED", while each relation type uses the lowercase parameter prefix, for
 * example "x-contactsync-mother". All of them are compile-time constants, so they are inlined
 * where they are used.
 */
package com.calnetro.experimental;

public class ExperimentalRelations {
    /**
     * Built from experimentalInitElement, not experimentalInitParam, because it names an element
     * rather than a type value.
     */
    public static final String RelatedExperimentalElement = ExperimentalBase.experimentalInitElement + "RELATED";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeAssistent = ExperimentalBase.experimentalInitParam + "assistant";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeBrother = ExperimentalBase.experimentalInitParam + "brother";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeFather = ExperimentalBase.experimentalInitParam + "father";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeManager = ExperimentalBase.experimentalInitParam + "manager";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeMother = ExperimentalBase.experimentalInitParam + "mother";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypePartner = ExperimentalBase.experimentalInitParam + "partner";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeReferredBy = ExperimentalBase.experimentalInitParam + "referredby";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeRelative = ExperimentalBase.experimentalInitParam + "relative";
    @SuppressWarnings("SpellCheckingInspection")
    public static final String TypeSister = ExperimentalBase.experimentalInitParam + "sister";
}
