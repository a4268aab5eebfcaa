/*
 * General stands for any server that needs none of this special handling.
 */
package com.talbenia.carddav;

/** Server families with special handling: Google uses OAuth, Tine needs a TEL TYPE workaround. */
public enum CardDAVProvider {
    General, Google, Tine
}
