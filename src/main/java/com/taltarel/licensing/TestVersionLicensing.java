package com.taltarel.licensing;

import android.content.Context;

import com.valvolia.license.BaseTestVersionLicensing;
import com.taltarel.android.appstate.AppState;

/** Trial licence of this app: the free package runs 14 days from first use. */
public class TestVersionLicensing extends BaseTestVersionLicensing
{
	private static final TestVersionLicensing INSTANCE = new TestVersionLicensing();

	private TestVersionLicensing()
	{
		super("com.taltarel.android.free", "com.taltarel.android");
	}

	public static TestVersionLicensing getInstance()
	{
		return INSTANCE;
	}

	@Override
	protected Context getContext()
	{
		return AppState.getInstance().getRunningState().getApplicationContext();
	}
}
