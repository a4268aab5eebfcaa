/*
 * Lets the user pick device address books and starts a contact export for them. The base list
 * screen calls fillListOfDataCollections to show the books and getSelectedDataCollections to read
 * the choice. It then calls continueWithExportFor with the chosen identifiers, which pairs them
 * with the vCard version from the settings.
 */
package com.taltarel.android.activitiesnew;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityDeviceDataCollectionListForExport;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.activitiesnew.support.ListViewHelper;
import com.taltarel.android.androidaccounts.BaseAccountIdentifier;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicecontacthandling.exporting.ExportContactVersion;
import com.taltarel.android.useractions.UserActionExport;

import java.util.List;

public class ActivitySelectAddressbookForExport extends BaseActivityDeviceDataCollectionListForExport< BaseAccountIdentifier>
{

    @Override
    public Class< ActivityComplexConfigEntryPoint > getActivityClassForComplexConfigEntry()
    {
        return ActivityComplexConfigEntryPoint.class;
    }

    @Override
    protected void continueWithExportFor(List< BaseAccountIdentifier> forExport)
    {
        // The version is read from settings on each export, so a changed setting takes effect on
        // the next export without reopening this screen.
        final ExportContactVersion version = AppState.getInstance().getSettings().GetExportvCardVersion(); 
        
        new UserActionExport().PrepareExportIndirectly( forExport, version );
    }

    @Override
    protected void fillListOfDataCollections()
    {
        // Filling and reading the selection both go through ListViewHelper with this activity, so
        // the rows shown and the identifiers read back come from the same helper.
        ListViewHelper.fillAddressBookListForExport( this );
    }

    @Override
    protected List<BaseAccountIdentifier> getSelectedDataCollections()
    {
        return ListViewHelper.getSelectedAddressBooks( this );
    }

	@Override
	public IActivityStrategy getActivityStrategy()
	{
		return new ConSyncActivityStrategy();
	}
}
