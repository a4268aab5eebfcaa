/*
 * Enum of four element types implementing IElementType. Each constant returns its own name as the
 * base value for key generation and obtains its dictionary key from
 * ContainerDictionaryHelper.GetDicKey, so renaming a constant changes its base value.
 */
package com.calnetro.experimental;

import com.calnetro.helper.ContainerDictionaryHelper;
import com.calnetro.interfaces.IElementType;

public enum ContactSyncExperimentalElementType implements IElementType {
    @SuppressWarnings("SpellCheckingInspection")
    XMinusContactSyncMinusRelated,
    @SuppressWarnings("SpellCheckingInspection")
    XMinusContactSyncMinusRelatedList,
    @SuppressWarnings("SpellCheckingInspection")
    XMinusContactSyncStarred,
    @SuppressWarnings("SpellCheckingInspection")
    XMinusContactSyncRingtone;

    @Override
    public String getTypeForDictionaryKey() {
        return ContainerDictionaryHelper.GetDicKey(this);
    }

    @Override
    public String getBaseValueForKeyGeneration() {
        return this.toString();
    }
}
