/*
 * Builds a localized plain-text report from a connection test result, with one line per test step
 * giving its label and its ok or failed state, followed by a block of collected exception
 * messages. Hints are added by inserting at the front, so the one inserted last ends up first: the
 * exception indication, then the error help hint, then the wrong CalDAV/CardDAV hint, then the
 * step list.
 */
package com.taltarel.android.network.guidedconfiguration;

import com.messageLog.MyLogger;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

public class TestResultDisplayHelper {

    public static String ConvertToDisplayString(GeneralTestResult testResult) {
        StringBuilder result = new StringBuilder();
        // The platform line separator joins every line of both the report and the exception block.
        String newLine = System.getProperty("line.separator");
        StringBuilder exceptionStrings = new StringBuilder();

        exceptionStrings.append(DisplayHelper.HELPER.GetStringForId(R.string.TestResultExceptionHeader));
        exceptionStrings.append(newLine);



        SingleTestInformation[] testResults = testResult.getTestStepResult();

        result.append(DisplayHelper.HELPER.GetStringForId(R.string.TestResultHeader));
        result.append(newLine);

        boolean foundException= false;
        for (SingleTestInformation testInformation : testResults) {
            // A step without a mapped label yields an empty string, so its line shows only the
            // state text.
            String localText = GetDisplayStringForEnum(testInformation.getStep());

            result.append(localText);

            // The state text is appended directly after the label, with no separator between them.
            if (testInformation.isSucessfull())
                result.append(DisplayHelper.HELPER.GetStringForId(R.string.TestResultStateOk));
            else
                result.append(DisplayHelper.HELPER.GetStringForId(R.string.TestResultStateFailed));
            result.append(newLine);

            // Any step with an exception is collected here, whether it succeeded or not.
            if(testInformation.getException() != null){
                //collect the exception details, they are appended below the report
                exceptionStrings.append(localText);
                exceptionStrings.append(newLine);

                exceptionStrings.append(testInformation.getException().getLocalizedMessage());

                exceptionStrings.append(newLine);
                exceptionStrings.append(newLine);

                foundException = true;
            }
        }

        // Each insert at index 0 goes before the previous one, so the two newlines are placed
        // first and the hint lands ahead of them, giving hint, blank line, header.
        if(testResult.indicatesThatCalDAVOrCardDAVWasIncorrectlyChosen()){
            result.insert(0,newLine);
            result.insert(0,newLine);

            result.insert(0, DisplayHelper.HELPER.GetStringForId(R.string.TestResultWrongCardDAV));
        }

        // This runs after the CardDAV block, so the help hint ends up above that hint.
        if(testResult.hasAnyTestStepFailed() ||foundException){
            result.insert(0, newLine);
            result.insert(0, newLine);

            result.insert(0, DisplayHelper.HELPER.GetStringForId(R.string.TestDialogResultErrorHelpHint));
        }




        // Inserted last, so the exception indication becomes the first line and is followed by
        // only one newline; the exception block, which starts with its own header, follows the
        // step list after an empty line.
        if(foundException){
            result.insert(0, newLine);
            result.insert(0, DisplayHelper.HELPER.GetStringForId(R.string.TestResultExceptionIndication));

            result.append(newLine);
            result.append(newLine);

            result.append(exceptionStrings.toString());
        }



        return result.toString();
    }

    /**
     * Looks up the localized label for a step by its string resource id; unmapped steps are logged
     * at debug level and get an empty string.
     */
    private static String GetDisplayStringForEnum(TestStep testStep) {
        String result ="";
        // Switching on a null step throws a NullPointerException.
        switch (testStep){
            case GenericError:
                result = DisplayHelper.HELPER.GetStringForId(R.string.TestResultGeneralError);
                break;
            case FindServer:
                result = DisplayHelper.HELPER.GetStringForId(R.string.TestResultFindServer);
                break;
            case LogIn:
                result = DisplayHelper.HELPER.GetStringForId(R.string.TestResultLogin);
                break;
            case SupportsAllTheNecessaryOperations:
                result = DisplayHelper.HELPER.GetStringForId(R.string.TestResultSupportsAllFeatures);
                break;
            case FindPlaceToStoreData:
                result = DisplayHelper.HELPER.GetStringForId(R.string.TestResultFoundAddressbooks);
                break;
            case DownlodInitalTestData:
                result = DisplayHelper.HELPER.GetStringForId(R.string.TestResultTestDataDownload);
                break;
            case ValidateDownloadedData:
                result = DisplayHelper.HELPER.GetStringForId(R.string.TestResultTestDataContainsCalendar);
                break;
            case CreateData:
                result = DisplayHelper.HELPER.GetStringForId(R.string.TestResultCreateData);
                break;
            case UpdateData:
                result = DisplayHelper.HELPER.GetStringForId(R.string.TestResultEditData);
                break;
            case DeleteData:
                result = DisplayHelper.HELPER.GetStringForId(R.string.TestResultDeleteData);
                break;
            default:
                //no text for this step, the result stays empty
                MyLogger.Debug("No translation available for:"+ testStep);
                break;
        }
        return result;
    }
}
