/*
 * Default IResultBase that holds a full ErrorState. The boolean setter can express only NoErrors
 * or Failed, while the enum setter also allows PartlySucceeded.
 */
package com.draritra;

public class ResultBase implements IResultBase {
    private ErrorState errorState = ErrorState.NoErrors;

    public ResultBase() {
    }

    @Override
    public boolean haveErrorsOccured() {
        return errorState != ErrorState.NoErrors;
    }

    @Override
    public void setHaveErrorsOccured(boolean haveErrorsOccured) {
        // true maps to Failed, never to PartlySucceeded.
        errorState = haveErrorsOccured ? ErrorState.Failed : ErrorState.NoErrors;
    }

    public void setHaveErrorsOccured(ErrorState state) {
        // A null state resets to NoErrors.
        errorState = state == null ? ErrorState.NoErrors : state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public String getErrorText() {
        // Empty when there are no errors, otherwise the enum name, e.g. "PartlySucceeded".
        return errorState == ErrorState.NoErrors ? "" : errorState.name();
    }

    @Override
    public boolean hasAtLeastPartlySucceeded() {
        return errorState != ErrorState.Failed;
    }

    @Override
    public void copyErrorState(IResultBase source) {
        // From another ResultBase the exact state is copied. For other implementations the state
        // is rebuilt from their two booleans, and a null source leaves the current state
        // unchanged.
        if (source instanceof ResultBase) errorState = ((ResultBase) source).getErrorState();
        else if (source != null) errorState = !source.haveErrorsOccured() ? ErrorState.NoErrors
                : source.hasAtLeastPartlySucceeded() ? ErrorState.PartlySucceeded : ErrorState.Failed;
    }
}
