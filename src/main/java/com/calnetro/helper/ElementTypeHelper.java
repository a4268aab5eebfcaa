/*
 * Treats two element types as equal when both are non-null and their dictionary-key types are
 * equal. A null on either side gives false.
 */
package com.calnetro.helper;

import com.calnetro.interfaces.IElementType;

public class ElementTypeHelper
{
    public static boolean isEqual(IElementType first, IElementType second)
    {
        return first != null
                && second != null
                && first.getTypeForDictionaryKey().equals(second.getTypeForDictionaryKey());
    }
}
