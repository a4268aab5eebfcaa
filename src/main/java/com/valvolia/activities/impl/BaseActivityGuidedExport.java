/*
 * Collects a file name and a compression choice and hands them to the subclass export for one of
 * three targets. onCreate hides the document-provider button where the storage manager cannot be
 * used. It also ties the automatic-name checkbox to the name field, so the field holds either a
 * generated name or the user's text. App folder and share go straight through export(), which
 * reads the field and checkbox and then closes the screen. The document-provider target first asks
 * the system picker to create a document with that name, and only a picked Uri in onActivityResult
 * runs the export.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.messageLog.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.spinner.AddressBookDisplay;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Last step of a manual export (layout new_guided_export): file name (typed or generated), compression, and
 * where to: app folder, share, or a document chosen through the storage access framework.
 */
public abstract class BaseActivityGuidedExport extends BaseActivityBase {
	/**
	 * Request code that onActivityResult compares against to recognise the answer of the
	 * create-document picker started here.
	 */
	private static final int REQUEST_CREATE_DOCUMENT = 4711;

	public enum ExportModes {
		AppFolder,
		Share,
		DocumentProvider
	}

	/**
	 * Receives the mode, the sanitized or generated file name and, as third argument, the state of
	 * the compress checkbox.
	 */
	protected abstract void executExportUserAction(ExportModes mode, String fileName, boolean exportAsGroup);

	protected abstract void exportWithDocumentProvider(Uri fileToExport, boolean exportAsGroup);

	protected abstract EStorageMimeType getExportFileMimetype();

	protected abstract String generateDefaultFileName();

	protected abstract List<AddressBookDisplay> getJustExportedDataStorages();

	protected abstract BaseNovelStorageAccess getStorageAccessHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_guided_export);

		View documentProvider = findViewById(R.id.documentProviderExport);
		// The view may be absent from the layout, so it is checked for null before being hidden.
		if (documentProvider != null && !BaseNovelStorageAccess.canUseStorageManager())
			documentProvider.setVisibility(View.GONE);

		final CheckBox automatic = (CheckBox) findViewById(R.id.checkboxAutomaticFileName);
		if (automatic != null) {
			automatic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					applyAutomaticFileName(isChecked);
				}
			});
			applyAutomaticFileName(automatic.isChecked());
		} else {
			// Without the checkbox in the layout the name is treated as automatic.
			applyAutomaticFileName(true);
		}
	}

	private void applyAutomaticFileName(boolean automatic) {
		EditText name = (EditText) findViewById(R.id.etFilename);
		if (name == null)
			return;
		// Checked overwrites whatever was typed and locks the field; unchecked keeps typed text
		// but fills an empty field with a generated name before editing is enabled.
		if (automatic || name.getText().length() == 0)
			name.setText(createAutomaticFileName());
		name.setEnabled(!automatic);
	}

	/** Default name, or the name of the single exported address book, plus date and time. */
	private String createAutomaticFileName() {
		String base = generateDefaultFileName();
		try {
			List<AddressBookDisplay> exported = getJustExportedDataStorages();
			// Only with exactly one exported address book is its name used; with none, several or
			// a null list the subclass default stays.
			if (exported != null && exported.size() == 1)
				base = exported.get(0).getName(this);
		} catch (Exception e) {
			MyLogger.Log(e, "Could not name the export after the exported address book.");
		}
		// The stamp follows yyyyMMdd_HHmm with Locale.US so the digits stay ASCII whatever the
		// device language; two exports in the same minute get the same name.
		return sanitize(base) + "_" + new SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(new Date());
	}

	private static String sanitize(String name) {
		// Each run of backslashes, slashes, colons, stars, question marks, quotes, angle brackets,
		// pipes or whitespace becomes one underscore, e.g. "My Contacts: Work" gives
		// "My_Contacts_Work"; a null or empty result falls back to "export".
		String result = name == null ? "" : name.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
		return result.length() == 0 ? "export" : result;
	}

	protected String getFileName() {
		EditText name = (EditText) findViewById(R.id.etFilename);
		String text = name == null ? "" : name.getText().toString().trim();
		// A blank field yields a freshly generated name with a new stamp, while typed text is
		// trimmed and sanitized.
		return text.length() == 0 ? createAutomaticFileName() : sanitize(text);
	}

	protected boolean shouldCompress() {
		CheckBox compress = (CheckBox) findViewById(R.id.checkboxCompress);
		return compress != null && compress.isChecked();
	}

	private void export(ExportModes mode) {
		executExportUserAction(mode, getFileName(), shouldCompress());
		// The screen closes as soon as the export has been handed over.
		finish();
	}

	public void OnExportInAppFolderClickHandler(View view) {
		export(ExportModes.AppFolder);
	}

	public void OnExportShareClickHandler(View view) {
		export(ExportModes.Share);
	}

	/** Lets the user create the target document (never zipped); the export runs when the document was chosen. */
	public void OnExportDocumentProviderClickHandler(View view) {
		EStorageMimeType type = getExportFileMimetype();
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(type.MIME_TYPE);
		// The suggested title is the file name with the extension of the export mime type added by
		// withExtension.
		intent.putExtra(Intent.EXTRA_TITLE, type.withExtension(getFileName()));
		try {
			startActivityForResult(intent, REQUEST_CREATE_DOCUMENT);
		} catch (Exception e) {
			// Reached when no app handles ACTION_CREATE_DOCUMENT; the user gets a warning and the
			// screen stays open.
			MyLogger.Log(e, "No document provider available for the export.");
			getActivityStrategy().displayOKDialog(R.string.DocumentProviderNotAvailableWarning);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty result leaves the screen open so another target can be
		// chosen.
		if (requestCode == REQUEST_CREATE_DOCUMENT && resultCode == RESULT_OK && data != null && data.getData() != null) {
			exportWithDocumentProvider(data.getData(), shouldCompress());
			finish();
		}
	}
}
