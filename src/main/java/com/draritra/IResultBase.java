/*
 * Contract for results that carry an error state which can be queried, set and copied from another
 * result.
 */
package com.draritra;

public interface IResultBase {
    boolean haveErrorsOccured();

    void setHaveErrorsOccured(boolean haveErrorsOccured);

    boolean hasAtLeastPartlySucceeded();

    void copyErrorState(IResultBase source);
}
