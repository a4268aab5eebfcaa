/*
 * Adds no members to IBaseExternalStorageManager; ExternalStorageManager implements it.
 */
package com.taltarel.localfilesystem;

import com.valvolia.calendarcontactsyncui.storage.IBaseExternalStorageManager;

public interface IExternalStorageManager extends IBaseExternalStorageManager {
}
