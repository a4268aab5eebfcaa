/*
 * Builds a dictionary key by appending the literal "hashcode" to the type's key base, so a base of
 * "ADR" gives "ADRhashcode".
 */
package com.calnetro.helper;

import com.calnetro.interfaces.IElementType;

public class ContainerDictionaryHelper
{
    public static String GetDicKey(IElementType type)
    {
        String rv = type.getBaseValueForKeyGeneration();
        rv += "hashcode";
        return rv;
    }
}
