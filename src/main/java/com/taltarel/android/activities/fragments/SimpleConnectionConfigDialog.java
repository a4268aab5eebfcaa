/*
 * Shows a dialog where the user enters a URL, username and password for an FTP or WebDAV source
 * and tests them against the server. newInstance stores the source type as an integer in the
 * fragment arguments, and onCreateDialog inflates the form, fills the hint with the type name and
 * wires the test button. The test runs in TestServerConfiguration off the UI thread and reads the
 * form fields through the shared dialogView. Its result is shown through an application
 * user-information event. Only when no test step failed does that event carry a confirm button,
 * which hands the entered values to the listener set via onAttach and closes the dialog.
 */
package com.taltarel.android.activities.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.messageLog.MyLogger;
import com.valvolia.activities.support.TestResultDisplayHelper;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.network.DAVSSLHelper;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.taltarel.helper.AsyncTaskWithProcessBar;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavSettings;

/**
 * Class should supply an simple use dialog to configure web sources based on FTP or WebDAV.
 * The dialog has a test button to test the server credentials
 * 
 */
public class SimpleConnectionConfigDialog extends DialogFragment {

	/**
	 * Inflated form, kept so the field getters can read the current text; it is set in
	 * onCreateDialog, so the getters only work after that.
	 */
	private View dialogView;

	public static enum SourceType {
		FTP, WebDAV
	};

	/**
	 * Argument key under which the source type is stored as one of the integer codes below;
	 * GetConfiguredSourceType maps the code back to the enum.
	 */
	private static final String TYPE_OF_SOURCE = "TYPE_OF_SOURCE";

	private static final int SOURCE_TYPE_WEBDAV = 1;
	private static final int SOURCE_TYPE_FTP = 2;

	/**
	 * Receives the entered values once a passed test is confirmed; while it is null, the confirm
	 * button neither reports nor closes the dialog.
	 */
	private OnCompleteListener listener;

	public interface OnCompleteListener {
		public abstract void onComplete(boolean test, String url,
				String username, String password);
	}

	public static SimpleConnectionConfigDialog newInstance(SourceType type) {
		SimpleConnectionConfigDialog dialog = new SimpleConnectionConfigDialog();
		Bundle bundle = new Bundle();

		// Choose matching source type integer for one of the enum
		switch (type) {
		case FTP:
			bundle.putInt(TYPE_OF_SOURCE, SOURCE_TYPE_FTP);
			break;
		case WebDAV:
			bundle.putInt(TYPE_OF_SOURCE, SOURCE_TYPE_WEBDAV);
			break;
		}

		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * An overload taking the listener, not the framework lifecycle callback, so the caller must
	 * call it explicitly after creating the dialog.
	 */
	public void onAttach(OnCompleteListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.simpleconnectionconfig, null);
		dialogView = view;

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(
				getResources().getString(R.string.SimpleConfigDialogHeader))
				.setView(view);

		// Set header/main text before instantiating of dialog
		TextView mainOutput = (TextView) view
				.findViewById(R.id.SimpleConfigHintText);
		// The hint resource gets the plain type name, "FTP" or "WebDAV", as its format argument.
		mainOutput.setText(String.format(getString(R.string.SimpleConfigHint,
				(GetConfiguredSourceType() == SourceType.FTP ? "FTP" : "WebDAV"))));

		RegisterButtons(view);

		return builder.create();
	}

	private void RegisterButtons(View view) {
		Button testButton = (Button) view.findViewById(R.id.BTestWebContact);
		testButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each press starts a new background test, which reads the form while it runs, so
				// it tests whatever is typed at that moment.
				new TestServerConfiguration(getActivity()).execute();
			}

		});
	}

	private String GetConfiguredUrl() {
		return ((EditText) dialogView.findViewById(R.id.TWebContactURL))
				.getText().toString();
	}

	private String GetConfiguredUsername() {
		return ((EditText) dialogView.findViewById(R.id.TWebContactUser))
				.getText().toString();
	}

	private String GetConfiguredPassword() {
		return ((EditText) dialogView.findViewById(R.id.TWebContactPassword))
				.getText().toString();
	}

	private SourceType GetConfiguredSourceType() {
		SourceType result = SourceType.FTP;

		// A missing key reads as 0, which matches neither code, so the result stays FTP.
		int typeOfSource = getArguments().getInt(TYPE_OF_SOURCE);

		switch (typeOfSource) {
		case SOURCE_TYPE_FTP:
			result = SourceType.FTP;
			break;
		case SOURCE_TYPE_WEBDAV:
			result = SourceType.WebDAV;
			break;
		}

		return result;
	}

	private class TestServerConfiguration extends
			AsyncTaskWithProcessBar<Void, GeneralTestResult, GeneralTestResult> {

		public TestServerConfiguration(Context context) {
			super(context, R.string.WorkingProcessDialogTitle,
					R.string.ProfessionelGuidanceTestingConnection);
		}

		@Override
		protected GeneralTestResult doInBackground(Void... params) {
			GeneralTestResult result = null;

			SourceType type = GetConfiguredSourceType();
			if (type == SourceType.FTP) {
				// The factory picks an FTP client from the URL, and the same URL is passed again
				// to the test together with the credentials.
				IFTPAccess ftp = FTPClientFactory.GetFTPClient(GetConfiguredUrl());
				result = ftp.TestConnection(GetConfiguredUrl(),
						GetConfiguredUsername(), GetConfiguredPassword(), null);
			} else if (type == SourceType.WebDAV) {
				WebDavSettings settings = new WebDavSettings(GetConfiguredUrl(),
						GetConfiguredUsername(), GetConfiguredPassword());

				// The SSL factory is built from the application context held by AppState, and the
				// check asks for WebDAV features rather than plain reachability.
				WebDavBase webDav = new WebDavBase(settings,
						DAVSSLHelper.GetCustomSSLFactoryIfPossible(AppState
								.getInstance().getRunningState()
								.getApplicationContext(), null));

				result = webDav
						.TestWebDavConnection(WebDavBase.FeatureCheckMode.WebDAVFeatures);
			} else {
				MyLogger.Warn("Source type has not been defined for simple connection dialog! Type:"
						+ type);
			}

			return result;
		}

		@Override
		protected void onPostExecute(final GeneralTestResult result) {
			ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(
					this, true,
					TestResultDisplayHelper.ConvertToDisplayString(AppState
							.getInstance().getRunningState()
							.getApplicationContext(), result));
			// The decline button is always added; the confirm button below is added only when the
			// result has no failed step.
			event.addDialogButtons(DialogHelperNew.buttonGenerator(
					DisplayHelper.HELPER
							.GetStringForId(R.string.ProfessionelGuidanceTestingConnectionResultNo)));

			if (result.hasAnyTestStepFailed() == false) {
				Runnable yesAction = new Runnable() {
					
					@Override
					public void run() {
						if (listener != null) {
							// The form fields are read again when the confirm button is pressed,
							// not when the test ran, and the passed flag is recomputed from the
							// same result.
							listener.onComplete(
									(result.hasAnyTestStepFailed() == false),
									GetConfiguredUrl(), GetConfiguredUsername(),
									GetConfiguredPassword());

							// Also instantly dispose dialog...wished user
							// chosen credentials are for use...
							dismiss();
						}
					}
				};
				event.addDialogButtons(DialogHelperNew.buttonGenerator(
						DisplayHelper.HELPER
								.GetStringForId(R.string.ProfessionelGuidanceTestingConnectionResultYes),
								yesAction));
			}

			// Fires the event on AppState's application events; the buttons built above act only
			// once that event is handled there.
			AppState.getInstance().getAppEvents()
					.fireUserInformation(event);

			// Calls the base class last, after the event has been fired; the base was constructed
			// with the progress title and testing message.
			super.onPostExecute(result);
		}

	}
}
