/*
 * Receives the trial's backup files. On first creation it sorts the handed-over Uris by extension
 * into configuration and settings files and passes both lists to the restore action. The Finish
 * button runs permission granting and closes the screen once that returns.
 */
package com.valvolia.autotrialtopro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.useractions.BaseBackupRestoreUserAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Full-app side of the trial-to-full move (layout new_webical_auto_trial_to_pro_import): restores the
 * configuration and settings files the trial handed over (told apart by their extensions), then lets the user
 * grant the permissions the restored configurations need.
 */
public abstract class BaseActivityImportDataIntoPro extends BaseActivityBase {
	/**
	 * Request code matched in onActivityResult to recognise the return from permission granting.
	 */
	private static final int REQUEST_PERMISSIONS = 4713;

	protected abstract BaseBackupRestoreUserAction getBackupUserAction();

	protected abstract void finishedHandlingPermissionGranting();

	protected abstract EStorageMimeType mimeTypeSettingsFile();

	protected abstract EStorageMimeType mimeTypeSourceConfigsFile();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_auto_trial_to_pro_import);
		// Only on first creation, so recreating the activity, for example after rotation, does not
		// restore the files again.
		if (savedInstanceState == null)
			restoreHandedOverFiles();
	}

	private List<Uri> getHandedOverFiles() {
		List<Uri> files = new ArrayList<Uri>();
		ArrayList<Uri> stream = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// EXTRA_STREAM wins; the ClipData is read only when that extra is missing, and with
		// neither the list stays empty.
		if (stream != null)
			files.addAll(stream);
		else if (getIntent().getClipData() != null) {
			for (int i = 0; i < getIntent().getClipData().getItemCount(); i++)
				files.add(getIntent().getClipData().getItemAt(i).getUri());
		}
		return files;
	}

	private static boolean hasExtension(Uri file, EStorageMimeType type) {
		String ext = type.MAIN_FILE_EXTENSION.toLowerCase(Locale.US);
		// Case-insensitive, and a dot is added when the extension lacks one: extension "abc"
		// matches a Uri ending in "X.ABC" but not one ending in "Xabc".
		return file != null && file.toString().toLowerCase(Locale.US).endsWith(ext.startsWith(".") ? ext : "." + ext);
	}

	private void restoreHandedOverFiles() {
		List<Uri> configs = new ArrayList<Uri>();
		List<Uri> settings = new ArrayList<Uri>();
		for (Uri file : getHandedOverFiles()) {
			// The configuration extension is checked first; Uris matching neither extension are
			// dropped.
			if (hasExtension(file, mimeTypeSourceConfigsFile()))
				configs.add(file);
			else if (hasExtension(file, mimeTypeSettingsFile()))
				settings.add(file);
		}
		if (configs.isEmpty() && settings.isEmpty()) {
			getActivityStrategy().displayOKDialog(R.string.BackupWasEmpty);
			return;
		}
		getBackupUserAction().RestoreTrialToPro(configs, settings);
	}

	/** Finish: grant what the restored configurations need, then close. */
	public void OnFinishTrialToProImportClickHandler(View view) {
		startActivityForResult(BaseActivityPermissionGranting.createIntent(this, getActivityStrategy().getRequestPermissionActivityClass(), null), REQUEST_PERMISSIONS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code counts as finished, also when permission granting was cancelled.
		if (requestCode == REQUEST_PERMISSIONS) {
			finishedHandlingPermissionGranting();
			getActivityStrategy().displayToast(R.string.AutoTrialToProFinishedHint);
			finish();
		}
	}
}
