package com.taltarel.android.appstate;

import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;

/** Editing configurations can be switched off by an administrator (setting AllowUserEditConfiguration). */
public class UserEditOperationChecker
{
	/** False, with a hint dialog, when editing has been disabled. */
	public static boolean CheckIfEditOperationIsAllowed()
	{
		if (AppState.getInstance().getSettings().getAllowUserEditConfiguration())
			return true;
		AppState.getInstance().getAppEvents().fireUserInformation(new ApplicationUserInformationEvent(UserEditOperationChecker.class, true,
				DisplayHelper.HELPER.GetStringForId(R.string.AdminDisabledEditingDialogHint)));
		return false;
	}
}
