/*
 * Holds the fixed marker string that ElementGroupList reports as its starts-with value.
 */
package com.calnetro.elementgroup;

public class ElementGroupListDummyName {
    public static String ElementGroupListDummyStartsWith = "516E7CB8-6ECF-11D6-8FF8-00022D09712B";
}
