/*
 * Lets the user pick backup files and restores the ones it recognises. The base class reports
 * picks through onFilesSelected, which matches each display name against the subclass's extensions
 * and keeps each recognised file with its backup kind in identified. That list is shared between
 * selection and the restore button: it is replaced on every pick, and the button is enabled only
 * while the list is non-empty. Restoring hands a copy of the list to the subclass and closes the
 * screen.
 */
package com.valvolia.activities.impl;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draritra.Tuple;
import com.valvolia.activities.support.EBackupComplexDataSourceConfigs;
import com.valvolia.calendarcontactsyncui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Restores backups of sync configurations (layout new_webical_backup_restore): the picked files are identified
 * by their extension (normal or trial-to-full backup), listed, and restored together.
 */
public abstract class BaseActivityComplexConfigBackupRestore extends BaseActivityStorageFileSelection {
	private final List<Tuple<Uri, EBackupComplexDataSourceConfigs>> identified = new ArrayList<Tuple<Uri, EBackupComplexDataSourceConfigs>>();

	protected abstract void restoreTrialToProAndNormalBackups(List<Tuple<Uri, EBackupComplexDataSourceConfigs>> backups);

	/** File extension (with or without dot) and the backup kind it marks. */
	protected abstract List<Tuple<String, EBackupComplexDataSourceConfigs>> getFileExtensionsForComplexConfigsExportFiles();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_backup_restore);
		// Starts with an empty list, so the restore button begins disabled until a pick identifies
		// a file.
		showIdentified(new ArrayList<String>());
	}

	@Override
	protected void onFilesSelected(List<Uri> files) {
		// A new pick replaces earlier results instead of adding to them.
		identified.clear();
		List<String> names = new ArrayList<String>();
		for (Uri file : files) {
			String name = getDisplayName(file);
			// A file without a display name matches no extension and is left out.
			String lower = name == null ? "" : name.toLowerCase(Locale.US);
			for (Tuple<String, EBackupComplexDataSourceConfigs> extension : getFileExtensionsForComplexConfigsExportFiles()) {
				String ext = extension.getElement1().toLowerCase(Locale.US);
				// Both "ics" and ".ics" match a name ending in ".ics" in any letter case, so
				// "x.ICS" matches and "xics" does not. The first matching extension decides the
				// kind, and the break keeps each file listed only once.
				if (lower.endsWith(ext.startsWith(".") ? ext : "." + ext)) {
					identified.add(new Tuple<Uri, EBackupComplexDataSourceConfigs>(file, extension.getElement2()));
					names.add(name);
					break;
				}
			}
		}
		if (identified.isEmpty())
			getActivityStrategy().displayOKDialog(R.string.NoConfigsToImportFound);
		showIdentified(names);
	}

	private void showIdentified(List<String> names) {
		ListView list = (ListView) findViewById(android.R.id.list);
		if (list != null)
			list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		View restore = findViewById(R.id.importButton);
		if (restore != null)
			restore.setEnabled(!identified.isEmpty());
	}

	public void OnRestoreBackupClickHandler(View view) {
		if (identified.isEmpty()) {
			getActivityStrategy().displayOKDialog(R.string.NoConfigsToImportFound);
			return;
		}
		// A copy is passed, so the subclass does not share the list that the next pick clears.
		restoreTrialToProAndNormalBackups(new ArrayList<Tuple<Uri, EBackupComplexDataSourceConfigs>>(identified));
		finish();
	}
}
