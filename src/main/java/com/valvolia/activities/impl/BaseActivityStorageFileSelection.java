/*
 * Lets the user pick one or more documents through the system picker, keeps read access to them
 * and hands on only those that can be read. OnStorageAccessClickHandler starts the picker.
 * onActivityResult gathers the Uris from multi- or single-pick results, takes persistable read
 * permission for each and starts CheckReadable. That task reads every file through getStorage in
 * the background, then on the UI thread calls onFilesSelected with the readable ones or shows a
 * hint when none remain.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import com.draritra.SingleValueResult;
import com.messageLog.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.IApplicationState;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks files through the storage access framework: keeps read access across restarts, checks in the
 * background that each file can be read, and hands the readable ones to the subclass.
 */
public abstract class BaseActivityStorageFileSelection extends BaseActivityBase {
	/**
	 * Request code matched in onActivityResult to recognise the picker's answer.
	 */
	private static final int REQUEST_OPEN_DOCUMENT = 4712;

	protected abstract IApplicationState getAnalysingFileSystemApplicationState();

	protected abstract INovelStorageAccess getStorage();

	protected abstract EStorageMimeType getRelevantMimeType();

	protected abstract boolean supportMultiSelect();

	/** Called on the UI thread with the readable files (never empty). */
	protected abstract void onFilesSelected(List<Uri> files);

	public void OnStorageAccessClickHandler(View view) {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// The broad type lets the picker show any file, while EXTRA_MIME_TYPES narrows it to the
		// relevant mime type plus any text or application type.
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{getRelevantMimeType().MIME_TYPE, "text/*", "application/*"});
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, supportMultiSelect());
		// The persistable grant is requested so takePersistableUriPermission below can keep access
		// across restarts.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
		try {
			startActivityForResult(intent, REQUEST_OPEN_DOCUMENT);
		} catch (Exception e) {
			MyLogger.Log(e, "No document provider available to pick a file.");
			getActivityStrategy().displayOKDialog(R.string.DocumentProviderNotAvailableWarning);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_OPEN_DOCUMENT || resultCode != RESULT_OK || data == null)
			return;
		List<Uri> picked = new ArrayList<Uri>();
		// A multiple pick arrives as ClipData, a single pick may only set getData, so both are
		// checked with ClipData first.
		if (data.getClipData() != null) {
			for (int i = 0; i < data.getClipData().getItemCount(); i++)
				picked.add(data.getClipData().getItemAt(i).getUri());
		} else if (data.getData() != null) {
			picked.add(data.getData());
		}
		for (Uri uri : picked) {
			try {
				// A failure to persist access is only logged; the file stays in the list for this
				// session.
				getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} catch (Exception e) {
				MyLogger.Log(e, "Could not keep the access to " + uri);
			}
		}
		// With nothing picked no task starts and no dialog shows.
		if (!picked.isEmpty())
			new CheckReadable().execute(picked.toArray(new Uri[picked.size()]));
	}

	/** Name the document provider shows for the file, else the last path segment. */
	protected String getDisplayName(Uri uri) {
		Cursor cursor = null;
		try {
			// Only the display name column is queried; the cursor is closed in finally on every
			// path, exceptions included.
			cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0))
				return cursor.getString(0);
		} catch (Exception e) {
			MyLogger.Log(e, "Could not query the name of " + uri);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Reached when the query fails, finds no row or a null name; getLastPathSegment itself can
		// be null.
		return uri.getLastPathSegment();
	}

	private class CheckReadable extends BaseAsyncTaskWithProcessBar<Uri, Void, List<Uri>> {
		CheckReadable() {
			super(BaseActivityStorageFileSelection.this, getAnalysingFileSystemApplicationState(), R.string.ReadingLocalFile);
		}

		@Override
		protected List<Uri> doInBackground(Uri... params) {
			List<Uri> readable = new ArrayList<Uri>();
			for (Uri uri : params) {
				try {
					// A file counts as readable only when the whole text read returns a result
					// without errors; an exception skips just that file.
					SingleValueResult<List<String>> content = getStorage().readTextFile(uri);
					if (content != null && !content.haveErrorsOccured())
						readable.add(uri);
				} catch (Exception e) {
					MyLogger.Log(e, "Could not read " + uri);
				}
			}
			return readable;
		}

		@Override
		protected void fireApplicationState(ApplicationStateEvent event) {
			getActivityStrategy().fireApplicationState(event);
		}

		@Override
		protected void onPostExecute(List<Uri> result) {
			super.onPostExecute(result);
			// result is never null, since doInBackground always returns a list, possibly empty.
			if (result.isEmpty())
				getActivityStrategy().displayOKDialog(R.string.NoFileSelectedToForConfigurationHint);
			else
				onFilesSelected(result);
		}
	}
}
