/*
 * Records whether one TestStep passed and, on failure, the Exception that holds its cause. The
 * String constructor wraps a failure text into a new Exception. mergeIfPossible folds a second
 * result for the same step into this one.
 */
package com.talbenia.connectiontesting;

/** Outcome of one test step; a failure text is kept as an exception so reports can show it. */
public class SingleTestInformation {
    private final TestStep step;
    private boolean sucessfull;
    /**
     * Null for a success, and also for a failure built with the boolean constructor.
     */
    private Exception exception;

    public SingleTestInformation(TestStep step) {
        this(step, true);
    }

    public SingleTestInformation(TestStep step, boolean sucessfull) {
        this.step = step;
        this.sucessfull = sucessfull;
    }

    public SingleTestInformation(TestStep step, String failureText) {
        this(step, new Exception(failureText));
    }

    public SingleTestInformation(TestStep step, Exception exception) {
        this(step, false);
        this.exception = exception;
    }

    public TestStep getStep() {
        return step;
    }

    public boolean isSucessfull() {
        return sucessfull;
    }

    public Exception getException() {
        return exception;
    }

    /** Same step only: a failure wins over a success, and the first known cause is kept. */
    public void mergeIfPossible(SingleTestInformation other) {
        // Steps are enum constants, so comparing them by identity is exact. Example: a success
        // merged with a failure that carries an Exception becomes a failure that carries that
        // Exception.
        if (other == null || other.step != step) return;
        sucessfull = sucessfull && other.sucessfull;
        if (exception == null) exception = other.exception;
    }
}
