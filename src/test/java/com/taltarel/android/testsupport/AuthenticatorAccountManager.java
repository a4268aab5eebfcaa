/*
 * Replaces Robolectric's AccountManager.addAccount so that an account type with an authenticator
 * service in the app's manifest is answered by that service, as on a device. addAccount finds the
 * service by reading the accountType from its authenticator xml. It then posts a task to the main
 * looper that builds the service, binds it and calls the authenticator's addAccount with an
 * Answer, and it returns that Answer at once as the future. Answer both receives the service's
 * reply and hands it to the caller, so getResult blocks until the posted task has run. Types
 * without a matching service fall through to the superclass.
 */
package com.taltarel.android.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * AccountManager as Android runs it for addAccount: the account type's authenticator service, declared in the
 * manifest (action android.accounts.AccountAuthenticator, meta-data accountType), is bound and its addAccount
 * answers. Registered for all tests in robolectric.properties; types without such a service keep Robolectric's behaviour.
 */
@Implements(AccountManager.class)
public class AuthenticatorAccountManager extends ShadowAccountManager {
	/**
	 * Serves both as the service intent action and as the meta-data name under which the
	 * authenticator xml is declared.
	 */
	private static final String ACTION = "android.accounts.AccountAuthenticator";

	@Implementation
	@Override
	protected AccountManagerFuture<Bundle> addAccount(final String type, final String authTokenType, final String[] features, Bundle options,
			Activity activity, final AccountManagerCallback<Bundle> callback, Handler handler) {
		Application app = RuntimeEnvironment.getApplication();
		// Restricted to the app's own package, so only its authenticators are considered.
		final Intent bind = new Intent(ACTION).setPackage(app.getPackageName());
		// The authenticator receives an empty Bundle rather than null when no options were given.
		final Bundle request = options == null ? new Bundle() : options;
		// GET_META_DATA is needed so that loadXmlMetaData can find the authenticator xml.
		for (final ResolveInfo info : app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA)) {
			if (!type.equals(accountType(info)))
				continue;
			// One Answer per call; the first service whose type matches is the one used.
			final Answer answer = new Answer();
			// like Android: the call returns at once; the service runs on the app's main thread
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// the caller is the system's account service, which holds ACCOUNT_MANAGER (one process here: granted, not revoked)
					shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
					try {
						// A new service instance per call: created, then bound with the same
						// intent to get the authenticator's binder.
						Service service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), bind).create().get();
						IAccountAuthenticator.Stub.asInterface(service.onBind(bind)).addAccount(answer, type, authTokenType, features, request);
					} catch (Exception e) {
						answer.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, info.serviceInfo.name + ": " + e);
					}
					// The callback runs on the main thread right after the authenticator's
					// addAccount returned.
					if (callback != null)
						callback.run(answer);
				}
			});
			// Returned before the posted task runs, so the caller must idle the main looper before
			// the result is there.
			return answer;
		}
		return super.addAccount(type, authTokenType, features, options, activity, callback, handler);
	}

	/** The accountType of the service's account-authenticator xml (meta-data android.accounts.AccountAuthenticator). */
	private static String accountType(ResolveInfo info) {
		// Try-with-resources closes the parser; a null parser, meaning no such meta-data, skips
		// the loop and yields null.
		try (XmlResourceParser xml = info.serviceInfo.loadXmlMetaData(RuntimeEnvironment.getApplication().getPackageManager(), ACTION)) {
			// Walks the xml events up to the account-authenticator tag and reads its
			// android:accountType attribute.
			for (int event = xml == null ? XmlResourceParser.END_DOCUMENT : xml.next(); event != XmlResourceParser.END_DOCUMENT; event = xml.next())
				if (event == XmlResourceParser.START_TAG && "account-authenticator".equals(xml.getName()))
					return xml.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
		} catch (Exception e) {
			// Parsing errors are rethrown unchecked.
			throw new IllegalStateException(e);
		}
		return null;
	}

	/** The authenticator's response, handed back as the call's future. */
	private static final class Answer extends IAccountAuthenticatorResponse.Stub implements AccountManagerFuture<Bundle> {
		/**
		 * Counts down on the first result; a later result replaces the Bundle but does not change
		 * isDone.
		 */
		private final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Volatile because the main-looper task writes it while another thread may read it.
		 */
		private volatile Bundle result;

		public void onResult(Bundle bundle) {
			result = bundle;
			done.countDown();
		}

		/**
		 * Ignored: no intermediate state is tracked.
		 */
		public void onRequestContinued() {
		}

		/**
		 * Packs the error into a result Bundle under the AccountManager error keys, which
		 * getResult recognises.
		 */
		public void onError(int code, String message) {
			Bundle error = new Bundle();
			error.putInt(AccountManager.KEY_ERROR_CODE, code);
			error.putString(AccountManager.KEY_ERROR_MESSAGE, message);
			onResult(error);
		}

		/**
		 * Cancelling is not supported; the call always runs to its answer.
		 */
		public boolean cancel(boolean mayInterruptIfRunning) {
			return false;
		}

		public boolean isCancelled() {
			return false;
		}

		public boolean isDone() {
			return done.getCount() == 0;
		}

		public Bundle getResult() throws AuthenticatorException {
			// Waits at most 30 s by default.
			return getResult(30, TimeUnit.SECONDS);
		}

		public Bundle getResult(long timeout, TimeUnit unit) throws AuthenticatorException {
			try {
				// A timeout alone is not an error here; the missing result checked below is.
				done.await(timeout, unit);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and goes on to the result check.
				Thread.currentThread().interrupt();
			}
			// No answer in time, or an error Bundle, becomes an AuthenticatorException carrying
			// "no answer" or the error message.
			if (result == null || result.containsKey(AccountManager.KEY_ERROR_CODE))
				throw new AuthenticatorException(result == null ? "no answer" : result.getString(AccountManager.KEY_ERROR_MESSAGE));
			return result;
		}
	}
}
