/*
 * Checkbox helper that reads the speedy-file-import choice from, and writes it to, the app-wide
 * settings held by AppState.
 */
package com.taltarel.android.activitiesnew.support;

import com.valvolia.activities.uihelper.BaseCheckboxHelper;
import com.taltarel.android.appstate.AppState;

public class CheckboxHelper extends BaseCheckboxHelper {
    /**
     * Shared instance. The class keeps no state of its own, so every caller reads and writes the
     * same setting.
     */
    public static final CheckboxHelper HELPER = new CheckboxHelper();

    @Override
    protected boolean shouldSpeedyImportBeused() {
        boolean checked =
                AppState.getInstance().getSettings().getSpeedyFileImport();
        return checked;
    }

    @Override
    protected void shouldSpeedyImportBeused(boolean checked) {
        AppState.getInstance().getSettings().setSpeedyFileImport(checked);

    }

}
