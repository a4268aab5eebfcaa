/*
 * Base list activity that searches external storage for files matching given extensions and shows
 * the hits in its list view. loadFilesFromWholeFileSystem starts a SearchFullFileSystem task,
 * which shows a progress dialog, gathers FileComplex entries off the UI thread through the storage
 * manager from StorageFactory, and hands them back in onPostExecute. updateListAdapter then
 * converts each file to a display entity and replaces the list adapter. Every call starts a new
 * task and a new search.
 */
package com.taltarel.android.activitiesnew.support;

import android.content.Context;
import android.widget.ListAdapter;

import com.listutils.ListHelper;
import com.valvolia.calendarcontactsyncui.listview.DataSystemDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.DataSystemEntityListAdapter;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.taltarel.android.activities.support.ActivityBaseList;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.helper.AsyncTaskWithProcessBar;
import com.taltarel.localfilesystem.IExternalStorageManager;
import com.taltarel.localfilesystem.StorageFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base for displaying list of files on the file system.
 */

public class ActivityBaseFileList extends ActivityBaseList {

    public void loadFilesFromWholeFileSystem(final String[] fileExtensions) {
        SearchFullFileSystem action = new SearchFullFileSystem(this, fileExtensions);
        action.execute();
    }

    private void updateListAdapter(List<FileComplex> files) {
        // An empty result only triggers an information dialog; the method goes on and installs an
        // adapter over an empty list, clearing any earlier results.
        if (!ListHelper.HasValues(files)) {
            String noFilesFoundText = DisplayHelper.HELPER.GetStringForId(R.string.FullFileSystemSearchNothingFoundDialog);
            new DisplayHints().DisplayOKDialog(noFilesFoundText);
        }

        List<DataSystemDisplayEntity> filesForAdapted = new ArrayList<>();
        for (FileComplex eachFile : files) {
            // Each FileComplex is turned into a DataSystemDisplayEntity by to(), because the
            // adapter works on display entities.
            filesForAdapted.add(eachFile.to());
        }

        final ListAdapter adapter = new DataSystemEntityListAdapter(this, filesForAdapted, true, false);
        this.getListView().setAdapter(adapter);
    }

    /**
     * A non-static inner class, so the task keeps a reference to the activity and can call its
     * private updateListAdapter when it finishes.
     */
    private class SearchFullFileSystem extends AsyncTaskWithProcessBar<Void, Void, List<FileComplex>> {

        private String[] fileExtensions;

        public SearchFullFileSystem(Context activityContext, String[] fileExtensions) {
            // Passes the application state and dialog text to the base task, which uses them for
            // the progress display during the search.
            super(activityContext, ApplicationState.AnalysingFileSystem, R.string.FullFileSystemSearchProcessDialog);
            this.fileExtensions = fileExtensions;
        }

        @Override
        protected List<FileComplex> doInBackground(Void... params) {
            IExternalStorageManager storage = StorageFactory.getStorage();

            return storage.getDirectoryFileNamesRecursively("", fileExtensions, 5);
        }


        @Override
        protected void onPostExecute(List<FileComplex> result) {
            // The base class handles its own completion work first; the list is updated afterwards
            // on the UI thread.
            super.onPostExecute(result);

            updateListAdapter(result);
        }
    }
}
