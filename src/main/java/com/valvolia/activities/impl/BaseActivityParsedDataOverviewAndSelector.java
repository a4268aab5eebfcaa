/*
 * Lets the user choose which parsed or exported entries go on, then prepares the data in the
 * background and opens the next guided screen. The mode comes from an intent extra, import when
 * missing, and decides which button shows and which subclass task OnContinueClickHandler starts.
 * The chosen items are copied into the selection field on the UI thread. The prepare tasks, inner
 * classes of this activity, read that field through isSelected in the background. Each task closes
 * this activity when done and forwards to its target activity only on a true result.
 */
package com.valvolia.activities.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draritra.ListAbstraction;
import com.messageLog.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.KeyValueListAdapter;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.IApplicationState;

import java.util.ArrayList;
import java.util.List;

/**
 * Overview of parsed (import) or just exported (export) data (layout new_show_appointments). The user picks
 * the entries to keep; a prepare task drops the others from the global data storage and then opens the guided
 * import or export screen. With speedy file import the import goes on at once with every entry.
 */
public abstract class BaseActivityParsedDataOverviewAndSelector extends BaseActivityBaseList {
	/**
	 * Intent extra key under which startNewActivity stores the ImportExportMode.
	 */
	private static final String EXTRA_MODE = "ParsedDataOverviewImportExportMode";

	public enum ImportExportMode {
		UsedForImport,
		UseForExport
	}

	/** Selection taken on the UI thread when a prepare task starts. */
	private final List<Object> selection = new ArrayList<Object>();

	public static void startNewActivity(Context context, Class<? extends BaseActivityParsedDataOverviewAndSelector> activityClass, ImportExportMode mode) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra(EXTRA_MODE, mode);
		// A context that is not an activity can only start one with FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	protected abstract void executeExportAsyncTask();

	protected abstract void executeImportSyncTask();

	protected abstract KeyValueListAdapter getFullyInitalizedListAdapter(ImportExportMode mode);

	protected abstract IApplicationState getPrepareParsedDataElementState();

	protected abstract boolean useSpeedyFileImport();

	protected ImportExportMode getMode() {
		Object mode = getIntent().getSerializableExtra(EXTRA_MODE);
		return mode instanceof ImportExportMode ? (ImportExportMode) mode : ImportExportMode.UsedForImport;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.string.ShowAppointmentsNoFound);
		setContentView(R.layout.new_show_appointments);
		ImportExportMode mode = getMode();
		setVisible(R.id.importButton, mode == ImportExportMode.UsedForImport);
		setVisible(R.id.exportButton, mode == ImportExportMode.UseForExport);
		setListAdapter(getFullyInitalizedListAdapter(mode));
		// Runs only on a first start: after a recreation savedInstanceState is set, so the import
		// is not triggered twice. It continues with the adapter's current selection; with nothing
		// selected the hint dialog shows instead.
		if (savedInstanceState == null && mode == ImportExportMode.UsedForImport && useSpeedyFileImport())
			OnContinueClickHandler(null);
	}

	private void setVisible(int id, boolean visible) {
		View view = findViewById(id);
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private SelectableListAdapter<?> getSelectableAdapter() {
		// The cast assumes the adapter from getFullyInitalizedListAdapter is a
		// SelectableListAdapter; the select buttons and Continue all depend on it.
		return (SelectableListAdapter<?>) getListAdapter();
	}

	public void OnSelectAllClickHandler(View view) {
		getSelectableAdapter().selectAll();
	}

	public void OnUnSelectAllClickHandler(View view) {
		getSelectableAdapter().unselectAll();
	}

	/** Continue with the selected entries; with none selected only a hint is shown. */
	public void OnContinueClickHandler(View view) {
		selection.clear();
		// A snapshot is taken so the background task does not read the adapter while the user can
		// still change it.
		selection.addAll(getSelectableAdapter().getSelectedItems());
		if (selection.isEmpty()) {
			getActivityStrategy().displayOKDialog(R.string.TVSelectAppointmentHint);
			return;
		}
		// Any mode other than UseForExport, including the default, runs the import task.
		if (getMode() == ImportExportMode.UseForExport)
			executeExportAsyncTask();
		else
			executeImportSyncTask();
	}

	public abstract class BasePrepareAsyncTask<P, E, A extends Activity> extends BaseAsyncTaskWithProcessBar<P, Void, Boolean> {
		private final Class<A> activityToForwardToAtTheEnd;

		BasePrepareAsyncTask(Context context, Class<A> activityToForwardToAtTheEnd) {
			// Progress state and dialog text come from the outer activity, so every prepare task
			// shows the same progress.
			super(context, BaseActivityParsedDataOverviewAndSelector.this.getPrepareParsedDataElementState(), R.string.PreparingAppointmentsProcessDialog);
			this.activityToForwardToAtTheEnd = activityToForwardToAtTheEnd;
		}

		protected boolean isSelected(E element) {
			return selection.contains(element);
		}

		protected abstract void publishNotificationPrepare(E forPublishing);

		@Override
		protected void fireApplicationState(ApplicationStateEvent event) {
			getActivityStrategy().fireApplicationState(event);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// A null or false result after a failure skips forwarding; the overview closes either
			// way.
			if (Boolean.TRUE.equals(result))
				startActivity(new Intent(getActivityContext(), activityToForwardToAtTheEnd));
			finish();
		}
	}

	/** Keeps only the selected exported entries in the given list and announces each of them. */
	public abstract class BasePrepareExportAsyncTask<E, A extends Activity> extends BasePrepareAsyncTask<ListAbstraction<E>, E, A> {
		public BasePrepareExportAsyncTask(Context context, Class<A> activityToForwardToAtTheEnd) {
			super(context, activityToForwardToAtTheEnd);
		}

		@Override
		protected Boolean doInBackground(ListAbstraction<E>... params) {
			try {
				if (params == null || params.length == 0 || params[0] == null)
					return false;
				ListAbstraction<E> exported = params[0];
				// The list is emptied and rebuilt in place: with entries A, B, C and only B
				// selected, the same ListAbstraction holds just B afterwards and only B is
				// announced.
				for (E element : exported.GetElementsAndClear()) {
					if (isSelected(element)) {
						exported.AddElement(element);
						publishNotificationPrepare(element);
					}
				}
				return true;
			} catch (Exception e) {
				MyLogger.Log(e, "Failed preparing the exported data.");
				return false;
			}
		}
	}

	/** Removes the not selected entries from the global import storage and announces the others. */
	public abstract class BasePrepareImportAsyncTask<E, A extends Activity> extends BasePrepareAsyncTask<ArrayList<E>, E, A> {
		public BasePrepareImportAsyncTask(Context context, Class<A> activityToForwardToAtTheEnd) {
			super(context, activityToForwardToAtTheEnd);
		}

		protected abstract void removeFromGlobalImportDataStorage(E applied);

		@Override
		protected Boolean doInBackground(ArrayList<E>... params) {
			try {
				if (params == null || params.length == 0 || params[0] == null)
					return false;
				// Iterates over a copy, so the loop is not disturbed when
				// removeFromGlobalImportDataStorage changes the passed list.
				for (E element : new ArrayList<E>(params[0])) {
					if (isSelected(element))
						publishNotificationPrepare(element);
					else
						removeFromGlobalImportDataStorage(element);
				}
				// true makes onPostExecute open the next screen; an exception logs and returns
				// false, closing without forwarding.
				return true;
			} catch (Exception e) {
				MyLogger.Log(e, "Failed preparing the parsed data for import.");
				return false;
			}
		}
	}
}
