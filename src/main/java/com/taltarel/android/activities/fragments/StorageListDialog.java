/*
 * Browses a local folder, an FTP server or a WebDAV server in a list dialog and returns the path
 * of the element the user picks. newInstance packs the path, the credentials and an integer mode
 * into the fragment arguments. onCreateDialog turns them into an IStoreageNavigator kept in the
 * storage field, builds the list and buttons, and half a second later starts the first listing.
 * That first load creates the adapter, and every later folder change runs RefreshFolderContent,
 * which reuses the adapter and updates the path text and back button. A tap on a folder navigates
 * into it, while a tap on a file or a long press on any element sends its path to the listener and
 * closes the dialog.
 */
package com.taltarel.android.activities.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.messageLog.MyLogger;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.helper.AsyncTaskWithProcessBar;
import com.taltarel.storagenavigator.FTPStorage;
import com.taltarel.storagenavigator.FileStorage;
import com.taltarel.storagenavigator.IStoreageNavigator;
import com.taltarel.storagenavigator.StoreageElement;
import com.taltarel.storagenavigator.WebDAVStorage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File browser, which creates a list view. Once a file is selected, the
 * registered listener is notified.
 * 
 * This is the listing component for local storage, FTP and WebDAV sources.
 * 
 */
public class StorageListDialog extends DialogFragment {

	public enum StorageDialogMode {
		ModeFTP, ModeWEBDAV, ModeFILE
	};

	private static final String CONFIG_MODE = "configMode";
	/**
	 * Integer codes stored under CONFIG_MODE; the HTTP code stands for WebDAV mode.
	 */
	private static final int CONFIG_MODE_FILE = 3;
	private static final int CONFIG_MODE_HTTP = 2;
	private static final int CONFIG_MODE_FTP = 1;

	private static final String PATH_TO_SOURCE = "pathToFolder";
	private static final String USERNAME_FOR_SOURCE = "usernameForSource";
	private static final String PASSWORD_FOR_SOURCE = "passwordForSource";

	private ListView listView;
	/**
	 * Created only by InitialPreparationOfListContent; RefreshFolderContent clears and refills it,
	 * so a refresh needs the initial load to have finished first.
	 */
	private ArrayAdapter adapter;
	/**
	 * Set through onAttach; while it is null, taps on files and long presses do nothing and the
	 * dialog stays open.
	 */
	private OnCompleteListener mListener;

	// Username and password are used for WebDAV and FTP, local files only need the path.
	public static StorageListDialog newInstance(String pathToFolder, String username, String password, StorageDialogMode mode) {
		MyLogger.Debug("Sotrage list with path" + pathToFolder);
		StorageListDialog dialog = new StorageListDialog();

		Bundle args = new Bundle();
		
		args.putString(PATH_TO_SOURCE, pathToFolder);
		args.putString(USERNAME_FOR_SOURCE, username);
		args.putString(PASSWORD_FOR_SOURCE, password);
		
		switch (mode) {
		case ModeFTP:
			args.putInt(CONFIG_MODE, CONFIG_MODE_FTP);
			break;
		case ModeWEBDAV:
			args.putInt(CONFIG_MODE, CONFIG_MODE_HTTP);
			break;
		case ModeFILE:
			args.putInt(CONFIG_MODE, CONFIG_MODE_FILE);
		}
		
		dialog.setArguments(args);
		return dialog;
	}
	
	private StorageDialogMode GetConfiguredMode() {
		StorageDialogMode result = StorageDialogMode.ModeFILE;
		
		// A missing key reads as 0, which matches no code, so the mode stays ModeFILE.
		int mode = getArguments().getInt(CONFIG_MODE);
		switch (mode) {
		case CONFIG_MODE_FILE:
			result = StorageDialogMode.ModeFILE;
			break;
		case CONFIG_MODE_HTTP:
			result = StorageDialogMode.ModeWEBDAV;
			break;
		case CONFIG_MODE_FTP:
			result = StorageDialogMode.ModeFTP;
		}
		
		return result;
	}
	
	private String GetConfiguredPath() {
		return getArguments().getString(PATH_TO_SOURCE);
	}
	
	private String GetConfiguredUsername() {
		return getArguments().getString(USERNAME_FOR_SOURCE);
	}
	
	private String GetConfiguredPassword() {
		return getArguments().getString(PASSWORD_FOR_SOURCE);
	}

	/**
	 * Navigator holding the current folder; it is built in onCreateDialog before any load, changed
	 * by moveTo and moveBack, and read by both background tasks.
	 */
	private IStoreageNavigator storage = null;

	private IStoreageNavigator InitStorageNav() {
		IStoreageNavigator result = null;

		
		// Local files use only the path; FTP and WebDAV also receive the credentials from the
		// arguments.
		switch(GetConfiguredMode()) {
		case ModeFILE:
			result = new FileStorage(GetConfiguredPath());
			break;
		case ModeFTP:
			result = new FTPStorage(GetConfiguredPath(), GetConfiguredUsername(), GetConfiguredPassword());
			break;
		case ModeWEBDAV:
			result = new WebDAVStorage(GetConfiguredPath(), GetConfiguredUsername(), GetConfiguredPassword());
		}
		
		return result;
	}

	public interface OnCompleteListener {
		public abstract void onComplete(String result);
	}

	/**
	 * An overload taking the listener, not the framework lifecycle callback, so the caller must
	 * call it explicitly.
	 */
	public void onAttach(OnCompleteListener listener) {
		this.mListener = listener;
	}

	private void refreshFileList() {
		new RefreshFolderContent(getActivity()).execute();
	}

	/**
	 * Shows the path URL-decoded as UTF-8, so "%20" and "+" both appear as a space. A path that
	 * does not decode is logged and shown raw.
	 */
	private void updateCurrentPathText() {
		String currentPath = storage.getCurrentPath();
		try {
			// For example "My%20Docs+2" decodes to "My Docs 2"; an incomplete escape such as a
			// trailing "%" throws IllegalArgumentException, and the raw path stays.
			currentPath = java.net.URLDecoder.decode(currentPath, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			MyLogger.Log(e, "Decoding exception!");
		}

		// The view is looked up through getDialog rather than the inflated view, so this needs the
		// created dialog.
		TextView tview = (TextView) getDialog().findViewById(R.id.TVCurrentPath);
		tview.setText(currentPath);
	}

	private void checkBackButton() {
		Button button = (Button) getDialog().findViewById(R.id.BBack);
		// Back is enabled only while the navigator reports that it can move further up.
		button.setEnabled(storage.canGoBackupMore());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Ensure, that storage is setup BEFORE first
		// attempt to download folder content
		storage = InitStorageNav();

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.fileexplorerlistview, null);

		listView = (ListView) view.findViewById(R.id.listView);

		// When the list has no items, for example before the first load completes, the empty view
		// shows the generic empty text.
		TextView emptyView = (TextView) view.findViewById(android.R.id.empty);
		emptyView.setText(R.string.GenericListEmpty);
		listView.setEmptyView(emptyView);

		/*
		 * Register event listener for click on folder
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items are the StoreageElement objects held by the adapter.
				StoreageElement storageElement = (StoreageElement) listView.getItemAtPosition(position);
				if (storageElement.isDirectory()) {
					// move to and refresh
					storage.moveTo(storageElement);
					refreshFileList();
				} else {
					// Hand the selected file to the listener
					if (mListener != null) {
						mListener.onComplete(storageElement.pathToElement());
						dismiss();
					}
				}
			}
		});

		/*
		 * Register event for long press on an element
		 */
		listView.setLongClickable(true);
		// Returning true consumes the long press, so the normal click does not also fire; unlike a
		// tap, a long press also returns folders, which lets the user choose a folder.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				StoreageElement storageElement = (StoreageElement) listView.getItemAtPosition(position);
				if (mListener != null) {
					mListener.onComplete(storageElement.pathToElement());
					dismiss();
				}

				return true;
			}
		});

		/*
		 * Go back button
		 */
		Button BBack = (Button) view.findViewById(R.id.BBack);
		// Starts disabled, and only checkBackButton, which runs after each refresh, turns it on,
		// so it stays off until the first navigation.
		BBack.setEnabled(false);
		BBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Moves up one level, then reloads the list and the path text.
				storage.moveBack();
				refreshFileList();
			}
		});

		Button BCancel = (Button) view.findViewById(R.id.BCancel);
		BCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		/*
		 * InitialPreparation ot the listview content
		 */
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The first listing is delayed by 500 ms and runs in the task that creates the
				// adapter; the usage hint is a toast whose text comes from the resources of the
				// last active activity.
				new InitialPreparationOfListContent(getActivity()).execute();
				new DisplayHints();
				DisplayHints.DisplayToast(AppState.getInstance().getRunningState().getLastActiveActivity().getResources()
						.getString(R.string.HintHowToUseStorageList));
			}
		}, 500);

		TextView TVCurrentPath = (TextView) view.findViewById(R.id.TVCurrentPath);
		// This initial text is the raw path; decoding happens only in updateCurrentPathText after
		// a refresh.
		TVCurrentPath.setText(storage.getCurrentPath());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.StorageListDialogTitle)).setView(view);

		return builder.create();
	}

	// *********************************************************************************
	// Helper classes
	// *********************************************************************************

	private class RefreshFolderContent extends AsyncTaskWithProcessBar<Void, StoreageElement[], StoreageElement[]> {

		public RefreshFolderContent(Context context) {
			super(context, R.string.WorkingProcessDialogTitle, R.string.WorkingDialogLoadingFiles);
		}

		@Override
		protected StoreageElement[] doInBackground(Void... params) {
			// The listing runs off the UI thread, since FTP and WebDAV listings go over the
			// network.
			StoreageElement[] elements = storage.getStoreageElements();
			return elements;
		}

		@Override
		protected void onPostExecute(StoreageElement[] result) {
			// Update current path..
			updateCurrentPathText();

			// Check button activations...
			checkBackButton();

			// Update data...
			adapter.clear();
			// Refills the existing adapter element by element; the list view picks up the change
			// through the adapter.
			for (StoreageElement curElement : result) {
				adapter.add(curElement);
			}

			super.onPostExecute(result);
		}
	}

	private class InitialPreparationOfListContent extends AsyncTaskWithProcessBar<Void, StoreageElement[], StoreageElement[]> {

		public InitialPreparationOfListContent(Context context) {
			super(context, R.string.WorkingProcessDialogTitle, R.string.WorkingDialogLoadingFiles);
		}

		@Override
		protected StoreageElement[] doInBackground(Void... params) {
			StoreageElement[] elements = storage.getStoreageElements();
			return elements;
		}

		@Override
		protected void onPostExecute(StoreageElement[] elements) {

			// The elements are copied into an ArrayList because a list from Arrays.asList is
			// fixed-size, and the later clear and add in RefreshFolderContent would throw
			// UnsupportedOperationException on it.
			List<StoreageElement> values = new ArrayList<StoreageElement>();
			values.addAll(Arrays.asList(elements));

			adapter = new ArrayAdapter<StoreageElement>(getActivity().getApplicationContext(), android.R.layout.select_dialog_item,
					android.R.id.text1, values) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					StoreageElement item = getItem(position);
					// Using the super method is mandantory - other getView is
					// ALWAYS instantiated using the layout
					View view = super.getView(position, convertView, parent);

					TextView text = (TextView) view.findViewById(android.R.id.text1);

					// Decoding URL encoded filenames as UTF-8
					String elementName = item.elementName();
					try {
						// Same UTF-8 decoding as for the path text; a name that fails to decode is
						// shown raw.
						elementName = java.net.URLDecoder.decode(elementName, "UTF-8");
					} catch (UnsupportedEncodingException | IllegalArgumentException e) {
						MyLogger.Log(e, "Decoding exception!");
					}

					text.setText(elementName);

					// Add icon to indicate folder or file
					text.setCompoundDrawablesWithIntrinsicBounds(item.isDirectory() ? R.drawable.ic_foldericon : R.drawable.ic_fileicon, 0, 0, 0);
					// Converts 5 dp to pixels with rounding: at density 1.5, 1.5*5+0.5 = 8.0 gives
					// 8 px, and at density 2, 10.5 truncates to 10 px.
					text.setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * 5f + 0.5f));

					return view;
				}
			};

			// Items and clicks become available only once the adapter is set here; before that,
			// the list shows the empty view.
			listView.setAdapter(adapter);

			super.onPostExecute(elements);
		}
	}
}
