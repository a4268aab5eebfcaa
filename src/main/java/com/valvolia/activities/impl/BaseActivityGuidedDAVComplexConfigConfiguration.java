/*
 * Collects server credentials for guided DAV setup and tests them. onCreate prefills URL and user
 * from the vendor screens' extra and fixes the provider. The continue button builds the guided
 * data and starts the subclass's test task. The task keeps its input in a field and runs
 * testServerConfiguration in the background. In onPostExecute it sends OAuth providers without a
 * secret to the authorisation screen, moves to the collection list on success, or shows the
 * failure.
 */
package com.valvolia.activities.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.support.AGuidedConfigData;
import com.valvolia.activities.support.AUserQueriedDetails;
import com.valvolia.activities.support.IKnownProvider;
import com.valvolia.activities.support.TestResultDisplayHelper;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.ClientCertificateSelector;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.IApplicationState;
import com.talbenia.connectiontesting.GeneralTestResult;

/**
 * Guided DAV setup, credentials step (layout new_webical_guided_caldav_configuration): URL, user, password and
 * client certificate, prefilled from the vendor choice. The connection is tested in the background; on success
 * the server's collections are listed, OAuth providers go to their authorisation screen instead.
 * GD guided data, T network-library provider, K app provider enum.
 */
public abstract class BaseActivityGuidedDAVComplexConfigConfiguration<GD extends AGuidedConfigData<K>, T extends Enum<T>, K extends IKnownProvider<T>> extends BaseActivityBase {
	/** Intent extra: AUserQueriedDetails from the vendor screens (URL, user, provider). */
	public static final String EXTRA_QUERIED_DETAILS = "GuidedDAVQueriedDetails";
	/** Intent extra holding the guided data (GD); same key as BaseActivityComplexConfigDataSourceList reads. */
	public static final String EXTRA_GUIDED_DATA = "Guided_WebiCal_Data";

	/**
	 * Set in onCreate from the extra or else to the first enum constant, so the click handler uses
	 * it without a null check.
	 */
	private K provider;

	protected abstract void initAppSpecificAspects();

	protected abstract BaseTestDAVServerConnection getServerConnectionTestAsync();

	protected abstract GD getAppInteralGuidedDataRepresentation(String url, String username, String passwordOrAuthCode, String clientCertificateAlias, K provider);

	protected abstract Class<K> getProviderEnumClass();

	/** Tests the entered server data and moves on to the collection list (or the OAuth screen). */
	public abstract class BaseTestDAVServerConnection extends BaseAsyncTaskWithProcessBar<GD, Void, GeneralTestResult> {
		/**
		 * Written in doInBackground and read again in onPostExecute, which receives only the
		 * result and not the input.
		 */
		private GD tested;

		public BaseTestDAVServerConnection(Context context, IApplicationState state) {
			super(context, state, R.string.WebiCalGuidedCaldavTestingConnection);
		}

		protected abstract Class<?> getClassForActivityGoogleOAuth();

		/** The screen listing the server's collections. */
		protected abstract Class<?> getSourceLostActivityClass();

		protected abstract GeneralTestResult testServerConfiguration(GD serverInformations);

		/**
		 * OAuth is needed only when the provider supports it and no password or refresh token was
		 * entered; with a password the normal test runs.
		 */
		private boolean needsOAuth(GD data) {
			return data.getProvider() != null && data.getProvider().supportsOAuth() && StringUtilsNew.IsNullOrEmpty(data.getPasswordOrRefreshToken());
		}

		@Override
		protected GeneralTestResult doInBackground(GD... params) {
			tested = params == null || params.length == 0 ? null : params[0];
			// Both missing input and the OAuth case return null without a server test;
			// onPostExecute tells them apart through tested.
			if (tested == null || needsOAuth(tested))
				return null;
			try {
				return testServerConfiguration(tested);
			} catch (Exception e) {
				MyLogger.Log(e, "Error testing the DAV server connection.");
				// Exceptions become a null result, which onPostExecute shows as the generic
				// failure dialog.
				return null;
			}
		}

		@Override
		protected void fireApplicationState(ApplicationStateEvent event) {
			getActivityStrategy().fireApplicationState(event);
		}

		@Override
		@SuppressWarnings({"unchecked", "rawtypes"})
		protected void onPostExecute(GeneralTestResult result) {
			super.onPostExecute(result);
			// No input means nothing was tested, so no message is shown.
			if (tested == null)
				return;
			// The OAuth check comes before the result checks because that case always has a null
			// result, which would otherwise show as a failure. Success then needs a non-null
			// result with no failed step; a result with failed steps shows its details, and null
			// shows the generic failure.
			if (needsOAuth(tested)) {
				Intent intent = new Intent(getActivityContext(), getClassForActivityGoogleOAuth());
				intent.putExtra(EXTRA_GUIDED_DATA, tested);
				startActivity(intent);
			} else if (result != null && !result.hasAnyTestStepFailed()) {
				getActivityStrategy().displayToast(R.string.WebiCalGuidedCaldavTestResultYes);
				startActivity(BaseActivityComplexConfigDataSourceList.createIntent(getActivityContext(), (Class) getSourceLostActivityClass(), tested));
			} else if (result != null) {
				getActivityStrategy().displayOKDialog(TestResultDisplayHelper.ConvertToDisplayString(getActivityContext(), result));
			} else {
				getActivityStrategy().displayOKDialog(R.string.WebiCalGuidedCaldavTestResultNo);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_guided_caldav_configuration);
		Object extra = getIntent().getSerializableExtra(EXTRA_QUERIED_DETAILS);
		// Any other or missing extra leaves the fields empty and the provider unset.
		if (extra instanceof AUserQueriedDetails) {
			AUserQueriedDetails<T, K> details = (AUserQueriedDetails<T, K>) extra;
			setField(R.id.etServerURL, details.getUrl());
			setField(R.id.etUserName, details.getUsername());
			provider = details.getProvider();
		}
		// getEnumConstants()[0] requires the enum to have at least one constant.
		if (provider == null)
			provider = getProviderEnumClass().getEnumConstants()[0];
		initAppSpecificAspects();
	}

	protected K getProvider() {
		return provider;
	}

	private void setField(int id, String text) {
		View view = findViewById(id);
		if (view instanceof EditText && text != null)
			((EditText) view).setText(text);
	}

	private String field(int id) {
		View view = findViewById(id);
		// Missing fields read as empty strings, and entries are trimmed.
		return view instanceof EditText ? ((EditText) view).getText().toString().trim() : "";
	}

	public void OnContinueAndTestConfigClickHandler(View view) {
		// Line breaks, for example from pasting, are removed so the URL stays on one line.
		String url = field(R.id.etServerURL).replace("\n", "").replace("\r", "");
		// Only a Google provider may continue without a URL.
		if (url.isEmpty() && !provider.isGoogle()) {
			getActivityStrategy().displayOKDialog(R.string.HelpTextGuidedWebiCalUrl);
			return;
		}
		ClientCertificateSelector cert = (ClientCertificateSelector) findViewById(R.id.ClientCertificate);
		// Without a selector, or with no certificate chosen, the alias stays null.
		String alias = cert != null && cert.isCeritifcateAliasAvailable() ? cert.getCurrentCertificateAlias() : null;
		GD data = getAppInteralGuidedDataRepresentation(url, field(R.id.etUserName), field(R.id.etPassword), alias, provider);
		getServerConnectionTestAsync().execute(data);
	}
}
