/*
 * Bound by Android's account system, the service returns the binder of a minimal authenticator
 * created in onCreate. Only addAccount and hasFeatures do work. addAccount either returns an
 * intent for the placeholder screen or adds the named account with no password and reports its
 * name and type. The credential and token calls throw UnsupportedOperationException.
 */
package com.taltarel.android.androidaccounts.dummyandroidsyncadapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.taltarel.android.androidaccounts.WorkaroundHelper;

/**
 * Authenticator of the app's sync accounts (manifest: android.accounts.AccountAuthenticator). The accounts hold
 * no credentials: addAccount creates the account named in the options (WorkaroundHelper.createAccountOptionsBundle);
 * without a name (Android's "add account") it answers with the placeholder screen DummyAuthenticatorActivity.
 */
public class AuthenticatorServiceDummy extends Service
{
	/**
	 * Created in onCreate, which Android runs before any onBind, so onBind always finds it set.
	 */
	private Authenticator authenticator;

	@Override
	public void onCreate()
	{
		authenticator = new Authenticator(this);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return authenticator.getIBinder();
	}

	private static class Authenticator extends AbstractAccountAuthenticator
	{
		private final Context context;

		Authenticator(Context context)
		{
			super(context);
			this.context = context;
		}

		@Override
		public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options)
		{
			String name = options == null ? null : options.getString(WorkaroundHelper.optionsKeyAccountName);
			Bundle result = new Bundle();
			if (name == null || name.isEmpty())
			{	// "add account" in Android's settings: the placeholder screen, which leads to the app
				Intent screen = new Intent(context, DummyAuthenticatorActivity.class);
				// Passing the response lets the placeholder screen report back to the account
				// manager.
				screen.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
				result.putParcelable(AccountManager.KEY_INTENT, screen);
				return result;
			}
			// addAccountExplicitly returns false, e.g. when an account of that name and type
			// already exists; the caller then gets a bad-arguments error bundle naming the
			// account.
			if (!AccountManager.get(context).addAccountExplicitly(new Account(name, accountType), null, null))
			{
				result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_ARGUMENTS);
				result.putString(AccountManager.KEY_ERROR_MESSAGE, "Account '" + name + "' could not be added.");
				return result;
			}
			// Name and type in the result mark the account as added.
			result.putString(AccountManager.KEY_ACCOUNT_NAME, name);
			result.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
			return result;
		}

		@Override
		public Bundle editProperties(AccountAuthenticatorResponse response, String accountType)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public String getAuthTokenLabel(String authTokenType)
		{
			return null;
		}

		@Override
		public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options)
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
		{
			Bundle result = new Bundle();
			// The accounts offer no features, so only a request for none, or null, is answered
			// true; asking for any feature gives false.
			result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features == null || features.length == 0);
			return result;
		}
	}
}
