package com.taltarel.localfilesystem;

import com.talbenia.nonewebdav.helper.ISyncStateProvider;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;

/**
 * The app's Uri based storage as used by the sync code, which also reads its recorded test steps.
 */
public interface IAppInternalStorageManager extends INovelStorageAccess, ISyncStateProvider {
}
