/*
 * Selects the letter applyBreakFormat writes after each escaped line-break backslash.
 */
package com.valretor.support;

/** How an escaped line break inside a written vCard value is spelled: "\N" or "\n". */
public enum BreakFormat {
    UseUpperCaseN, UseLowerCaseN
}
