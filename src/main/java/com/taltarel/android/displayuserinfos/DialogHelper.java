/*
 * Builds dialog pieces on top of the last active activity recorded in AppState.
 * getDialogHelpButton produces a Help button whose action opens the send-logfile hint from
 * DisplayHints. DisplayEditTextDialog shows a single-field input dialog and passes the entered
 * text to a caller-supplied callback when OK is pressed. Both methods read the activity at call
 * time, so they use whichever activity AppState holds at that moment.
 */
package com.taltarel.android.displayuserinfos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appstate.AppState;

public class DialogHelper {

    public static DialogHelperNew.ButtonAction getDialogHelpButton() {
        // The activity is captured once, when the button is generated, and is used only to build
        // the standard Help button.
        Activity lastActivity = AppState.getInstance().getRunningState().getLastActiveActivity();

        Runnable helpRunnable = new Runnable() {

            @Override
            public void run() {
                // ask the user whether to send the log to the Dev
                new DisplayHints().DisplaySendLogfileHint();
            }
        };

        return DialogHelperNew.buttonGenerator(lastActivity, DialogHelperNew.DefaultButtonType.Help, helpRunnable);
    }
    /**
     * Title, message and default text are each passed through ReturnStringOrNothing before use,
     * and the callback may be null, in which case OK simply closes the dialog.
     */
    public void DisplayEditTextDialog(String Title, String Message, String DefaultText, final DialogEditTextResult Callback)
    {
        AlertDialog.Builder Builder = new AlertDialog.Builder(AppState.getInstance().getRunningState().getLastActiveActivity());

        Builder.setTitle(StringUtilsNew.ReturnStringOrNothing(Title));
        Builder.setMessage(StringUtilsNew.ReturnStringOrNothing(Message));

        // Set up the input
        final EditText input = new EditText(AppState.getInstance().getRunningState().getLastActiveActivity());

        input.setText(StringUtilsNew.ReturnStringOrNothing(DefaultText));
        // The input field fills the available width and height of the dialog's custom view area.
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        Builder.setView(input);

        Builder.setNeutralButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The callback runs before the dialog is cancelled, and it receives the field's
                // current text, which may differ from DefaultText if the user edited it.
                if (Callback != null)
                    Callback.HandleDialogEditTextResult(input.getText().toString());

                dialog.cancel();
            }
        });
        // On Android, AlertDialog.show must run on the UI thread, so callers are expected to
        // invoke this method from there.
        Builder.show();
    }


    /**
     * Callback contract for DisplayEditTextDialog; it is invoked once per OK press with the text
     * as typed.
     */
    public interface DialogEditTextResult {
        void HandleDialogEditTextResult(String Text);
    }
}
