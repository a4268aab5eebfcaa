/*
 * Lets callers ask about single test steps and whether any of them failed, without changing the
 * result.
 */
package com.talbenia.connectiontesting;

/** Read-only view of a test result. */
public interface IReadableTestResult {
    boolean containsSpecificTestStep(TestStep step);

    boolean containsSucessfullTestStep(TestStep step);

    boolean containUnsucessfullTestStep(TestStep step);

    SingleTestInformation[] getTestStepResult();

    boolean hasAnyTestStepFailed();

    boolean indicatesThatCalDAVOrCardDAVWasIncorrectlyChosen();
}
