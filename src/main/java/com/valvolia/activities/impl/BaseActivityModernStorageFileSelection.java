/*
 * Opens the professional editor for a new configuration with the first picked file's Uri as its
 * address, then closes. The files come from the storage-access flow of the superclass. The sync
 * mode is read from an intent extra set by the guided entry, falling back to
 * getSyncModeToConfigure, and no credentials are passed.
 */
package com.valvolia.activities.impl;

import android.net.Uri;
import android.os.Bundle;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import java.util.List;

/**
 * Guided local-file setup on current Android (layout new_select_modern_storage_file, button storageAccessButton):
 * the file picked through the storage access framework opens in the professional editor.
 */
public abstract class BaseActivityModernStorageFileSelection extends BaseActivityStorageFileSelection {

	protected abstract ESyncMode getSyncModeToConfigure();

	protected abstract Class<?> getProfessionalConfigActivityClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_select_modern_storage_file);
	}

	@Override
	protected void onFilesSelected(List<Uri> files) {
		// The superclass calls this only with a non-empty list, so get(0) always has an element;
		// further picked files are ignored.
		Uri file = files.get(0);
		Object mode = getIntent().getSerializableExtra(BaseActivityComplexConfig.EXTRA_MODE); // the kind the guided entry chose
		startActivity(BaseActivityComplexConfig.CreateIntentForNewConfiguration(this, getProfessionalConfigActivityClass(),
				mode instanceof ESyncMode ? (ESyncMode) mode : getSyncModeToConfigure(), file.toString(), null, null, null));
		finish();
	}
}
