package com.collection;

import com.baseclass.EqualsHelper;
import com.listutils.ListHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * represents the result of a compare of two collections
 * @param <T> List of this type
 */
public class ComparedCollection<T> {
    /**
     * Matched pairs store the entry from the new list, not the old one.
     */
    private List<T> equalCompletelyElements = new ArrayList<T>();
    private List<T> equalChangedElements = new ArrayList<T>();
    private List<T> missingElements = new ArrayList<T>();
    private List<T> newElements = new ArrayList<T>();

    /**
     * @return non writeable list of old and new elements && which also must be equal againts each other
     */
    public List<T> getCompletelyEqualElements() {
        return Collections.unmodifiableList(equalCompletelyElements);
    }

    /**
     * @return non writeable list of old and new elements which also must be compared againts each other
     */
    public List<T> getChangedElements() {
        return Collections.unmodifiableList(equalChangedElements);
    }

    /**
     * @return non writeable list of old elements which does not exist anymore
     */
    public List<T> getDeletedElements() {
        return Collections.unmodifiableList(missingElements);
    }

    /**
     * @return non writeable list of new elements which does not exist yet
     */
    public List<T> getNewElements() {
        return Collections.unmodifiableList(newElements);
    }

    /**
     * the interface implementation returning the key which can be equal
     */
    public interface IPredicate<K> {
        /**
         * @return the key used for the list compare
         */
        Object getEqualIdentifier(K e);
    }

    /**
     * compares two lists based on a key and the defined IPredicate implementation
     * @param oldList the old list
     * @param newList the new list
     * @param predicate return value which is used to compare the elements and return the parameter used for equals()
     * @param <T> The type of the list
     * @return always new instance
     */
    public static <T> ComparedCollection<T> of(List<T> oldList, List<T> newList, IPredicate<T> predicate) {
        ComparedCollection<T> result = new ComparedCollection<T>();
        List<Integer> lstMissingElmsIndexes_Old = new ArrayList<Integer>();
        List<Integer> lstNewIndexes = new ArrayList<Integer>();
        if (oldList != null && newList != null && predicate!=null) {
            for (int oldIndex = 0; oldIndex < oldList.size(); oldIndex++) {
                T oldEntry = oldList.get(oldIndex);
                Object keyFromFirstList = predicate.getEqualIdentifier(oldEntry);
                boolean newEntryFound = false;
                for (int newIndex = 0; newIndex < newList.size(); newIndex++) {
                    // Without this, two old entries with the same key could claim the same new
                    // entry.
                    if (lstNewIndexes.contains(newIndex)==false) { //Match elements only once
                        T newEntry = newList.get(newIndex);
                        if (EqualsHelper.doObjectsEqual(keyFromFirstList, predicate.getEqualIdentifier(newEntry))) {
                            // Equal keys decide a match; full equality only decides between
                            // unchanged and changed.
                            if (EqualsHelper.doEquals(oldEntry, newEntry)) {
                                result.equalCompletelyElements.add(newEntry);
                            } else {
                                result.equalChangedElements.add(newEntry);
                            }
                            lstNewIndexes.add(newIndex);//save the new index to omit in future comparings
                            newEntryFound = true;
                            break;
                        }
                    }
                }
                if(newEntryFound==false) {
                    lstMissingElmsIndexes_Old.add(oldIndex);
                }
            }
        }
        // Deleted elements come from the unmatched old indexes. New elements come from the matched
        // new indexes, so the two calls pass opposite flags.
        result.missingElements = ListHelper.extractListIndexes(oldList, lstMissingElmsIndexes_Old, false);
        result.newElements = ListHelper.extractListIndexes(newList, lstNewIndexes, true);
        return result;
    }
}
