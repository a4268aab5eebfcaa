/*
 * Builds a title-less Dialog from the custom_dialog layout. DialogType selects the header text and
 * icon, and the message is shown either as plain text or as HTML with clickable links. Each
 * non-null ButtonAction becomes one equally wide button. A click first dismisses the dialog, then
 * runs the button's Runnable and logs any error. The dialog is constructed but not shown here.
 */
package com.valvolia.calendarcontactsyncui;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.messageLog.MyLogger;

/**
 * Dialog of the library look (layout custom_dialog): icon and title by type, the text, and one
 * button per ButtonAction. A button closes the dialog and then runs its action.
 */
public class CustomDialog extends Dialog {

    /**
     * Pairs each kind of dialog with a title string and a platform icon; Action reuses the info
     * icon.
     */
    public enum DialogType {
        Info(R.string.DialogTitleInfo, android.R.drawable.ic_dialog_info),
        Error(R.string.DialogTitleError, android.R.drawable.ic_dialog_alert),
        Action(R.string.DialogTitleAction, android.R.drawable.ic_dialog_info),
        Working(R.string.DialogTitleWorking, android.R.drawable.ic_popup_sync);

        private final int titleRID;
        private final int iconRID;

        DialogType(int titleRID, int iconRID) {
            this.titleRID = titleRID;
            this.iconRID = iconRID;
        }

        public int getTitleRID() {
            return titleRID;
        }

        public int getIconRID() {
            return iconRID;
        }
    }

    public CustomDialog(Activity activity, DialogType type, String text, DialogHelperNew.ButtonAction... buttons) {
        super(activity);
        // Must come before setContentView, since Android rejects window feature requests after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        // A null type falls back to Info.
        DialogType dialogType = type == null ? DialogType.Info : type;
        ((TextView) findViewById(R.id.dialogHeaderText)).setText(dialogType.getTitleRID());
        ((ImageView) findViewById(R.id.dialogIcon)).setImageResource(dialogType.getIconRID());

        TextView displayText = (TextView) findViewById(R.id.displayText);
        String message = text == null ? "" : text;
        // Only text containing both characters counts as markup; for example "a < b" stays plain,
        // while "see <b>x</b>" is parsed.
        if (message.contains("<") && message.contains(">")) {
            // texts with markup (line breaks, links) are rendered as HTML
            displayText.setText(Html.fromHtml(message));
            // Without LinkMovementMethod, links in the HTML text would show but not respond to
            // taps.
            displayText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            displayText.setText(message);
        }

        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        if (buttons == null || buttons.length == 0) {
            // Default for an empty or null button list, so the dialog always has a way to close.
            buttons = new DialogHelperNew.ButtonAction[]{DialogHelperNew.closeButton(activity)};
        }
        for (final DialogHelperNew.ButtonAction action : buttons) {
            // Null entries are skipped but still count in buttons.length below, so { OK, null }
            // counts as two buttons.
            if (action == null) {
                continue;
            }
            Button button = new Button(activity);
            button.setText(action.getButtonText());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the action runs, so an action that throws still leaves the
                    // dialog closed.
                    dismissSafely();
                    if (action.isActionGiven()) {
                        try {
                            action.getButtonAction().run();
                        } catch (Exception e) {
                            MyLogger.Log(e, "Error executing dialog button action");
                        }
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally among the buttons.
            buttonLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        // With two or more buttons the user must pick one; for example a Yes/No dialog cannot be
        // closed with back, while the single default button dialog can.
        setCancelable(buttons.length <= 1);
    }

    private void dismissSafely() {
        // Any exception from dismiss is only logged, so the button's action still runs.
        try {
            dismiss();
        } catch (Exception e) {
            MyLogger.Log(e, "Error closing dialog");
        }
    }
}
