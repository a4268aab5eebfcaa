/*
 * Builds and strips the "x-contactsync-custom-" prefix that marks custom type values, treating
 * null as an empty string.
 */
package com.calnetro.experimental;

public class ExperimentalCustomHelper
{
    private static final String TypeCustomBase = ExperimentalBase.experimentalInitParam + "custom-";

    public static boolean isMyOwnCustomType(String type)
    {
        return type != null && type.startsWith(TypeCustomBase);
    }

    public static String createCustomType(String customType)
    {
        if (customType == null)
        {
            customType = "";
        }
        return TypeCustomBase + customType;
    }

    public static String parseCustomType(String customType)
    {
        customType = customType == null ? "" : customType;
        if (ExperimentalCustomHelper.isMyOwnCustomType(customType))
        {
            // "x-contactsync-custom-work" gives "work", but a value equal to just the prefix comes
            // back unchanged rather than as an empty string.
            return customType.length() > TypeCustomBase.length() ? customType.substring(TypeCustomBase.length()) : customType;
        }
        return customType;
    }
}
