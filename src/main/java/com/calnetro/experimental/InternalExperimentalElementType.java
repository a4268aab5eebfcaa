/*
 * Enum of two element types implementing IElementType; each returns its own name as the
 * key-generation base and asks ContainerDictionaryHelper.GetDicKey for its dictionary key.
 */
package com.calnetro.experimental;

import com.calnetro.helper.ContainerDictionaryHelper;
import com.calnetro.interfaces.IElementType;

public enum InternalExperimentalElementType implements IElementType {
    @SuppressWarnings({"SpellCheckingInspection", "CheckStyle"})
    XMinusSIP,
    @SuppressWarnings({"SpellCheckingInspection", "CheckStyle"})
    XMinusSIPList;

    @Override
    public String getBaseValueForKeyGeneration() {
        return this.toString();
    }

    @Override
    public String getTypeForDictionaryKey() {
        return ContainerDictionaryHelper.GetDicKey(this);
    }
}
