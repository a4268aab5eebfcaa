/*
 * Packs an identifier behind a fixed marker into a MultiStringStore data string, and reads such an
 * identifier back out of a store that may hold several items.
 */
package com.taltarel.android.devicecontacthandling;

import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class MultiStartsWithHelper {
    private static final String MultiStartsWithIdentifier = "MultiStartsWithIdentifier";

    /**
     * The result is a two-item store with the marker first and the identifier second.
     */
    public static String prepareMultiIdentifierStartsWith(String identifierString) {
        List<String> data = new ArrayList<String>();
        data.add(MultiStartsWithIdentifier);
        data.add(identifierString);
        String packedidentifierstring = MultiStringStore
                .CreateDataString(data);
        return packedidentifierstring;
    }

    /**
     * Checks each item for the marker (case-insensitive substring test), then parses that item as
     * a store of its own and takes its second value. A later match overwrites an earlier one. Null
     * is returned when no item matches or the matching item has fewer than two values.
     */
    public static String parseFromMultiPropertyStringStore(String MultiPropertyStringStore) {
        String account = null;
        List<String> accountinfos = MultiStringStore
                .TryParseDataString(MultiPropertyStringStore);
        for (String dataitem : accountinfos) {
            if (StringUtilsNew.ContainsIgnoreCaseAndNull(dataitem,
                    MultiStartsWithIdentifier)) {
                List<String> parseddataacc = MultiStringStore
                        .TryParseDataString(dataitem);
                if (parseddataacc.size() >= 2) {
                    account = parseddataacc.get(1);
                }
            }
        }
        return account;
    }
}
