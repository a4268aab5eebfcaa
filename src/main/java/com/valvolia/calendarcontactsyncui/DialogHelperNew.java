/*
 * Builds ButtonAction values, each pairing a label with an optional Runnable, and wraps them with
 * a dialog type and message into a new CustomDialog. A label comes either as given text or from
 * the string resource of a DefaultButtonType constant, which a Context resolves. Every generator
 * overload ends in the ButtonAction constructor, which turns a null label into an empty string, so
 * getButtonText never returns null.
 */
package com.valvolia.calendarcontactsyncui;

import android.app.Activity;
import android.content.Context;

/**
 * Builds dialog buttons (text plus optional action) and CustomDialogs, which the caller shows.
 */
public class DialogHelperNew {

    /**
     * Each constant holds the string resource id that buttonGenerator resolves to the button
     * label.
     */
    public enum DefaultButtonType {
        OK(R.string.DialogDefaultButtonOK),
        Cancel(R.string.DialogDefaultButtonCancel),
        Help(R.string.DialogDefaultButtonHelp),
        Yes(R.string.Yes),
        No(R.string.No);

        private final int textRID;

        DefaultButtonType(int textRID) {
            this.textRID = textRID;
        }

        public int getTextRID() {
            return textRID;
        }
    }

    public static class ButtonAction {
        private final String buttonText;
        private final Runnable buttonAction;

        public ButtonAction(String buttonText, Runnable buttonAction) {
            // A null label becomes "" so readers need no null check, while the action may stay
            // null.
            this.buttonText = buttonText == null ? "" : buttonText;
            this.buttonAction = buttonAction;
        }

        public String getButtonText() {
            return buttonText;
        }

        public Runnable getButtonAction() {
            return buttonAction;
        }

        /**
         * False for buttons made by buttonGenerator(text), by the two-argument Context overload,
         * or by closeButton.
         */
        public boolean isActionGiven() {
            return buttonAction != null;
        }
    }

    public static ButtonAction buttonGenerator(String text) {
        return new ButtonAction(text, null);
    }

    public static ButtonAction buttonGenerator(String text, Runnable action) {
        return new ButtonAction(text, action);
    }

    public static ButtonAction buttonGenerator(Context context, DefaultButtonType type) {
        // Delegates with a null action, so isActionGiven reports false.
        return buttonGenerator(context, type, null);
    }

    public static ButtonAction buttonGenerator(Context context, DefaultButtonType type, Runnable action) {
        return new ButtonAction(context.getString(type.getTextRID()), action);
    }

    /**
     * A button without action: it only closes the dialog.
     */
    public static ButtonAction closeButton(Activity activity) {
        return buttonGenerator(activity, DefaultButtonType.OK);
    }

    /**
     * A call with no buttons passes a zero-length array, not null.
     */
    public CustomDialog displayDialog(Activity activity, CustomDialog.DialogType type, String text, ButtonAction... buttons) {
        return new CustomDialog(activity, type, text, buttons);
    }
}
