/*
 * Carries a text message for the user, which can optionally be shown as a dialog with button
 * actions. Buttons accumulate through addDialogButtons. The two inspection methods consider only
 * buttons whose action is given, so a listener can tell whether a single runnable covers the
 * dialog.
 */
package com.valvolia.userinfo;

import com.base.Optional;
import com.listutils.ArrayHelper;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;

import java.util.EventObject;

public class ApplicationUserInformationEvent extends EventObject {
    private static final long serialVersionUID = 1580227165887682690L;

    private String _text;
    private boolean _displayAsDialog = false;
    /**
     * Starts empty so the loops and the concatenation work before any button is added.
     */
    private DialogHelperNew.ButtonAction[] _dialogButtons = new DialogHelperNew.ButtonAction[0];

    public ApplicationUserInformationEvent(Object source, String text) {
        super(source);
        _text = text;
    }

    public boolean hasNonOrOnlyOneButtonWithRunnable() {
        int countedButton = 0;

        for (DialogHelperNew.ButtonAction buttonAction : _dialogButtons) {
            if (buttonAction.isActionGiven()) {
                countedButton++;
            }
        }

        // Zero or one buttons with an action yield true; three buttons with only one action given
        // also yield true.
        return countedButton <= 1;
    }

    public Optional<Runnable> getFirstRunnableFromButton() {
        // Stays null when no button has an action given.
        Runnable returnRunnable = null;

        for (DialogHelperNew.ButtonAction buttonAction : _dialogButtons) {
            if (buttonAction.isActionGiven()) {
                returnRunnable = buttonAction.getButtonAction();
                break;
            }
        }

        return Optional.of(returnRunnable);
    }

    public ApplicationUserInformationEvent(Object source, boolean displayAsDialog, String text) {
        super(source);
        _text = text;
        _displayAsDialog = displayAsDialog;
    }

    public void addDialogButtons(DialogHelperNew.ButtonAction... buttonActions) {
        // A null varargs array is ignored; new buttons are appended after the existing ones in
        // order.
        if (buttonActions != null) {
            _dialogButtons = ArrayHelper.concatenateArrays(_dialogButtons, buttonActions);
        }
    }

    public boolean get_displayAsDialog() {
        return _displayAsDialog;
    }

    public void set_displayAsDialog(boolean _displayAsDialog) {
        this._displayAsDialog = _displayAsDialog;
    }

    public String get_text() {
        return _text;
    }

    public void set_text(String _text) {
        this._text = _text;
    }

    public DialogHelperNew.ButtonAction[] getDialogActions() {
        return _dialogButtons;
    }
}
