/*
 * Runs the trial-to-full hand-over. A tap starts two backups, and a state listener collects the
 * Uri that each one reports. Once both have arrived, handOverIfComplete sends them with read
 * permission to the full app and closes this screen. The screen first lists the names of the
 * configurations that will move. The two Uri fields are the state shared between the click, the
 * listener and the hand-over.
 */
package com.valvolia.autotrialtopro;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.messageLog.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.useractions.BaseBackupRestoreUserAction;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.EGlobalApplicationState;

import java.util.ArrayList;
import java.util.List;

/**
 * Trial side of moving data to the full app (layout new_webical_auto_trial_to_pro_export), opened by the full app
 * with action "&lt;trial package&gt;.EXPORTSETTINGS": backs up the configurations and settings and hands both
 * files (read access granted) to the full app's import screen, action "&lt;full package&gt;.IMPORTSETTINGS".
 */
public abstract class BaseActivityExportDataFromTrial extends BaseActivityBase {
	/**
	 * Each stays null until its backup reports its file; both must be set before anything is
	 * handed over.
	 */
	private Uri configsBackup;
	private Uri settingsBackup;

	protected abstract BaseBackupRestoreUserAction getBackupUserAction();

	protected abstract List<DataSourceListItem> getComplexConfigs();

	public abstract String getPackageNameFree();

	public abstract String getPackageNamePro();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_auto_trial_to_pro_export);
		StringBuilder overview = new StringBuilder();
		for (DataSourceListItem item : getComplexConfigs())
			overview.append("\u2022 ").append(item.getName()).append('\n');
		TextView text = (TextView) findViewById(R.id.tvWebiCalDetails);
		if (text != null)
			text.setText(overview.toString().trim());

		getActivityStrategy().getAppEvents().addStateListener(getClass().getName(), new ApplicationStateListener() {
			@Override
			public void applicationStateEventOccurred(ApplicationStateEvent event) {
				// Events without a Uri payload, or with another state, are ignored.
				if (!(event.getPayload() instanceof Uri))
					return;
				if (EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.BackupWebConfigs))
					configsBackup = (Uri) event.getPayload();
				else if (EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.BackupAppSettings))
					settingsBackup = (Uri) event.getPayload();
				else
					return;
				// The hand-over starts an activity and may show a dialog, so it runs on the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handOverIfComplete();
					}
				});
			}
		});
	}

	public void OnStartTrialToProClickHandler(View view) {
		// Cleared so that files from an earlier attempt are never sent together with new ones.
		configsBackup = null;
		settingsBackup = null;
		getBackupUserAction().BackupForTrialToPro();
	}

	private void handOverIfComplete() {
		if (configsBackup == null || settingsBackup == null || isFinishing())
			return;
		ArrayList<Uri> files = new ArrayList<Uri>();
		files.add(configsBackup);
		files.add(settingsBackup);
		// setPackage limits delivery to the full app even if another app handles the same action.
		Intent intent = new Intent(getPackageNamePro() + ".IMPORTSETTINGS");
		intent.setPackage(getPackageNamePro());
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
		// The grant flag covers Uris in the data and the ClipData but not in extras, so both files
		// are also put in the ClipData.
		ClipData clip = ClipData.newRawUri("", configsBackup);
		clip.addItem(new ClipData.Item(settingsBackup));
		intent.setClipData(clip);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
			getBackupUserAction().TrialToProHandedOver();
			finish();
		} catch (Exception e) {
			MyLogger.Log(e, "The full version could not take over the data of " + getPackageNameFree());
			getActivityStrategy().displayOKDialog(R.string.BackupRestoreFailed);
		}
	}
}
