/*
 * Collects connection test results as a list of SingleTestInformation, at most one per TestStep
 * when entries come through the add methods, and answers queries about which steps exist, passed
 * or failed. Steps are matched by identity of their TestStep. Merging keeps the stored entry and
 * folds the new one into it, while replacing swaps it in at the same position. Queries stop at the
 * first entry for a step, so they read the entry the add methods maintain.
 */
package com.talbenia.connectiontesting;

import java.util.ArrayList;

public class GeneralTestResult implements IReadableTestResult {
    private ArrayList<SingleTestInformation> testSteps = new ArrayList<>();

    public void addAndMergeTestStep(SingleTestInformation _newTestStep)
    {
        // Entries whose step is null are never stored, since both add methods return early for
        // them.
        if (_newTestStep.getStep() == null)
        {
            return;
        }

        for (int i = 0; i < testSteps.size(); i++)
        {
            SingleTestInformation temp = testSteps.get(i);
            if (temp != null)
            {
                if (temp.getStep() == _newTestStep.getStep())
                {
                    // What merging does is decided by mergeIfPossible; the new object itself is
                    // not stored either way.
                    temp.mergeIfPossible(_newTestStep);
                    return;
                }
            }
        }

        testSteps.add(_newTestStep);
    }

    public void addAndReplaceTestStep(SingleTestInformation _newTestStep)
    {
        if (_newTestStep.getStep() == null)
        {
            return;
        }

        int posToReplace = -1;

        for (int i = 0; i < testSteps.size(); i++)
        {
            SingleTestInformation temp = testSteps.get(i);
            if (temp != null)
            {
                if (temp.getStep() == _newTestStep.getStep())
                {
                    posToReplace = i;
                    break;
                }
            }
        }

        // -1 means no match, and the index then becomes the list size, so the add appends.
        // Example: with steps [FindServer, LogIn], replacing LogIn removes index 1 and inserts at
        // 1, which keeps the order.
        if (posToReplace != -1)
        {
            testSteps.remove(posToReplace);
        }
        else
        {
            posToReplace = testSteps.size();
        }
        testSteps.add(posToReplace, _newTestStep);
    }

    public void ClearOldSteps()
    {
        testSteps.clear();
    }

    @Override
    public boolean containsSpecificTestStep(TestStep _step)
    {
        boolean found = false;

        for (int i = 0; i < testSteps.size(); i++)
        {
            SingleTestInformation temp = testSteps.get(i);
            if (temp != null)
            {
                if (temp.getStep() == _step)
                {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Returns false both when the step is absent and when its entry failed, so it is not the
     * negation of containUnsucessfullTestStep.
     */
    @Override
    public boolean containsSucessfullTestStep(TestStep _step)
    {
        boolean sucessfull = false;

        for (int i = 0; i < testSteps.size(); i++)
        {
            SingleTestInformation temp = testSteps.get(i);
            if (temp != null)
            {
                if (temp.getStep() == _step)
                {
                    if (temp.isSucessfull())
                    {
                        sucessfull = true;
                    }
                    break;
                }
            }
        }

        return sucessfull;
    }

    @Override
    public boolean containUnsucessfullTestStep(TestStep _step)
    {
        boolean unsucessfull = false;

        for (int i = 0; i < testSteps.size(); i++)
        {
            SingleTestInformation temp = testSteps.get(i);
            if (temp != null)
            {
                if (temp.getStep() == _step)
                {
                    if (!temp.isSucessfull())
                    {
                        unsucessfull = true;
                    }
                    break;
                }
            }
        }

        return unsucessfull;
    }

    @Override
    public SingleTestInformation[] getTestStepResult()
    {
        // Returns a new array, but the entry objects in it are the same ones this result holds.
        return testSteps.toArray(new SingleTestInformation[]{});
    }

    @Override
    public boolean hasAnyTestStepFailed()
    {
        for (SingleTestInformation temp : testSteps)
        {
            if (temp != null)
            {
                if (!temp.isSucessfull())
                {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean indicatesThatCalDAVOrCardDAVWasIncorrectlyChosen()
    {
        if ((containsSpecificTestStep(TestStep.FindServer)) && (containsSpecificTestStep(TestStep.LogIn)) && (containsSpecificTestStep(TestStep.SupportsAllTheNecessaryOperations)))
        {
            if ((containsSucessfullTestStep(TestStep.FindServer)) && (containsSucessfullTestStep(TestStep.LogIn)) && (containUnsucessfullTestStep(TestStep.SupportsAllTheNecessaryOperations)))
            {
                return true;
            }
        }

        return false;
    }
}
