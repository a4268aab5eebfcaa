/*
 * Shows parsed contacts and groups before an import or export and starts the matching preparation
 * task. getFullyInitalizedListAdapter fills a list from the app-wide data storage, either with
 * vCards waiting for import or with export results. The inner adapter then renders one vCard per
 * row as label and value pairs. The two inner tasks get the same storage lists and publish a
 * "prepared" notification per item. The import task also removes each applied vCard from the
 * storage list. The inner classes are non-static, so each holds a reference to this activity.
 */
package com.taltarel.android.activitiesnew;

import android.content.Context;
import android.view.ViewGroup;

import com.listutils.ListHelper;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityParsedDataOverviewAndSelector;
import com.valvolia.calendarcontactsyncui.listview.KeyValueListAdapter;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.ListAbstraction;
import com.valretor.StringUtilsNew;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.devicecontacthandling.exporting.ExportResult;
import com.taltarel.android.displaystates.ApplicationState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.library.R;
import com.taltarel.android.notifications.appinternal.AppOperationNotificationPublisher;
import com.taltarel.android.notifications.appinternal.notify.SingleContactGroupNotify;
import com.calnetro.helper.ParserDetailsAccessHelper;
import com.calnetro.vCard;

import java.util.ArrayList;
import java.util.List;

public class ActivityShowParsedContactsAndGroups extends BaseActivityParsedDataOverviewAndSelector
{

    @Override
    protected void executeExportAsyncTask()
    {
        // Hands the task the same storage list that the export branch of the adapter reads, with
        // ActivityGuidedExport as the activity to forward to at the end.
        final ListAbstraction< ExportResult > exportedContactsAndGroups = AppState.getInstance().getDataStorage().getIndirectlyExportedContactsAndGroups();

        final PrepareExportAsyncTask prepareExport = new PrepareExportAsyncTask( this, ActivityGuidedExport.class );

        prepareExport.execute( exportedContactsAndGroups );
    }

    @Override
    protected void executeImportSyncTask()
    {
        // The storage list object itself is passed, and PrepareImportAsyncTask removes applied
        // vCards from this same list.
        final ArrayList< vCard > vCardsForImport = AppState.getInstance().getDataStorage().getvCardsForImport();

        final PrepareImportAsyncTask prepareImport = new PrepareImportAsyncTask( this, ActivityGuidedImport.class );

        prepareImport.execute( vCardsForImport );
    }
    


    /**
     * Builds a fresh raw list for each call, so the adapter never shares a list object with the
     * data storage.
     */
    @Override
    protected KeyValueListAdapter getFullyInitalizedListAdapter(ImportExportMode mode)
    {
        final List values = new ArrayList();

        switch( mode )
        {
            // addAll copies the references, so later removals from the storage list do not shrink
            // what the adapter shows.
            case UsedForImport:
                final ArrayList< com.calnetro.vCard > vCardsForImport = AppState.getInstance().getDataStorage().getvCardsForImport();

                // A null or empty import list leaves values empty, giving an adapter with no rows.
                if( ListHelper.HasValues( vCardsForImport ) )
                {
                    values.addAll( vCardsForImport );
                }
            break;

            // Each ExportResult is added as is; the adapter pulls its vCard out when a row is
            // drawn.
            case UseForExport:
                final ListAbstraction< ExportResult > exportedContactsAndGroups = AppState.getInstance().getDataStorage().getIndirectlyExportedContactsAndGroups();

                // Null storage means no rows; any mode other than these two also ends with an
                // empty list.
                if( exportedContactsAndGroups != null )
                {
                    final ExportResult[] elements = exportedContactsAndGroups.GetElements();

                    for( ExportResult exportResult : elements )
                    {
                        values.add( exportResult );
                    }
                }
            break;
          
        }

        return new ShowvCardsListApdater( this, values );
    }

    @Override
    protected IApplicationState getPrepareParsedDataElementState()
    {
        // Tells the base screen which application state to show while parsed contacts and groups
        // are being prepared.
        return ApplicationState.PrepareContactsAndGroups;
    }

	@Override
	public IActivityStrategy getActivityStrategy()
	{
		return new ConSyncActivityStrategy();
	}
    /**
     * Renders each row as a fixed set of label and value pairs, with the vCard as the source for
     * every value.
     */
    public class ShowvCardsListApdater< T extends Object > extends KeyValueListAdapter< T >
    {

        public ShowvCardsListApdater(Context context, List< T > classesToPresent)
        {
            super( context, classesToPresent );
        }

        private void addAddress( ViewGroup parent, vCard vcard )
        {
            final String vCardAddress = ParserDetailsAccessHelper.getvCardAddress( vcard );

            addKeyValue( parent, R.string.ShowvCardAddress, vCardAddress );
        }
        
        /**
         * Each date is formatted with the same full-date and month-day formatters; the helper gets
         * both to choose how to show the date.
         */
        private void addEvents( ViewGroup parent, vCard vcard )
        {
            final String vCardAnnivasary = ParserDetailsAccessHelper.getvCardAnnivasary( vcard, DisplayHelper.HELPER.fullDateFormatter(), DisplayHelper.HELPER.monthDayFormatter() );
            final String vCardBDay = ParserDetailsAccessHelper.getvCardBDay( vcard, DisplayHelper.HELPER.fullDateFormatter(), DisplayHelper.HELPER.monthDayFormatter() );
            
            final String vCardDeathDay = ParserDetailsAccessHelper.getvCardDeathDay( vcard, DisplayHelper.HELPER.fullDateFormatter(), DisplayHelper.HELPER.monthDayFormatter() );
            
            final String vCardXAB = ParserDetailsAccessHelper.getvCardXABDate( vcard, DisplayHelper.HELPER.fullDateFormatter(), DisplayHelper.HELPER.monthDayFormatter() );
            
            // The order set here is the order shown: XAB date, anniversary, birthday, then death
            // day.
            final List< String > events = new ArrayList< String >();
            events.add( vCardXAB );
            events.add( vCardAnnivasary );
            events.add( vCardBDay );
            events.add( vCardDeathDay );
            
            // Filters the list before joining, so with only a birthday and a death day set the row
            // reads those two dates separated by ", ".
            ListHelper.removeNullAndEmptyValues( events );
            
            addKeyValue( parent, R.string.ShowvCardEvents, StringUtilsNew.ConcatRows(events, ", " ) );
        }

        private void addMail( ViewGroup parent, vCard vcard )
        {
            final String vCardMail = ParserDetailsAccessHelper.getvCardMail( vcard );

            addKeyValue( parent, R.string.ShowvCardMail, vCardMail );
        }

        private void addName( ViewGroup parent, vCard vcard )
        {
            final String vCardName = ParserDetailsAccessHelper.getvCardName( vcard );

            addKeyValue( parent, R.string.ShowvCardName, vCardName );
        }

        private void addNickname( ViewGroup parent, vCard vcard )
        {
            final String vCardNickName = ParserDetailsAccessHelper.getvCardNickName( vcard );

            addKeyValue( parent, R.string.ShowvCardNickname, vCardNickName );
        }

        private void addNote( ViewGroup parent, vCard vcard )
        {
            final String vCardNote = ParserDetailsAccessHelper.getvCardNote( vcard );

            addKeyValue( parent, R.string.ShowvCardNote, vCardNote );
        }

        private void addOrg( ViewGroup parent, vCard vcard )
        {
            final String vCardOrg = ParserDetailsAccessHelper.getvCardOrg( vcard );

            addKeyValue( parent, R.string.ShowvCardOrg, vCardOrg );
        }

        private void addPhone( ViewGroup parent, vCard vcard )
        {
            final String vCardPhone = ParserDetailsAccessHelper.getvCardPhone( vcard );

            addKeyValue( parent, R.string.ShowvCardPhone, vCardPhone );
        }

        private void addPhoto( ViewGroup parent, vCard vcard )
        {
            final String vCardPhoto = ParserDetailsAccessHelper.getvCardPhoto( vcard );

            addKeyValue( parent, R.string.ShowvCardPhoto, vCardPhoto );
        }

        private void addRole( ViewGroup parent, vCard vcard )
        {
            final String vCardRole = ParserDetailsAccessHelper.getvCardRole( vcard );

            addKeyValue( parent, R.string.ShowvCardRole, vCardRole );
        }
        
        private void addSize( ViewGroup parent, vCard vcard)
        {
            final String vCardSize = Integer.toString( vcard.Size() );
            
            addKeyValue( parent, R.string.ShowAdditionalDetails, getString(R.string.ShowAdditionalDetailsContent, vCardSize ));
        }

        private void addTitle( ViewGroup parent, vCard vcard )
        {
            final String vCardTitle = ParserDetailsAccessHelper.getvCardTitle( vcard );

            addKeyValue( parent, R.string.ShowvCardTitle, vCardTitle );
        }

        /**
         * Accepts both input kinds the adapter can hold, either a raw vCard for import or an
         * ExportResult for export.
         */
        @Override
        protected void visualize(ViewGroup parent, Object instance)
        {
            // If instance is neither type, vcard stays null and is still passed to every add
            // method below.
            vCard vcard = null;

            if( instance instanceof vCard )
            {
                vcard = ( vCard )instance;
            }
            else if( instance instanceof ExportResult )
            {
                final ExportResult res = ( ExportResult )instance;

                vcard = res.getExportedvCard();
            }

            // The call order fixes the row order: name, phone and mail first, then photo, address,
            // nickname and org, then title, role, events and finally the note.
            addName( parent, vcard );
            addPhone( parent, vcard );
            addMail( parent, vcard );

            addPhoto( parent, vcard );
            addAddress( parent, vcard);
            addNickname( parent, vcard );
            addOrg( parent, vcard );

            addTitle( parent, vcard );
            addRole( parent, vcard );
            addEvents( parent, vcard );
            
            addNote( parent, vcard );
        }

    }

    /**
     * Only the export notification differs from the base task; the item type is ExportResult and
     * the forward target is ActivityGuidedExport.
     */
    public class PrepareExportAsyncTask extends BaseActivityParsedDataOverviewAndSelector.BasePrepareExportAsyncTask< ExportResult, ActivityGuidedExport >
    {

        public PrepareExportAsyncTask(Context context, Class< ActivityGuidedExport > activityToForwardToAtTheEnd)
        {
            super( context, activityToForwardToAtTheEnd );
        }

        @Override
        protected void publishNotificationPrepare(ExportResult forPublishing)
        {
            // Uses the same PreparedContactOrGroup notification type as the import task, with the
            // ExportResult as payload.
            AppOperationNotificationPublisher.PUBLISH().publishNotification( new SingleContactGroupNotify( SingleContactGroupNotify.ContactGroupOperationType.PreparedContactOrGroup, forPublishing ) );
        }
    }
        
    /**
     * Adds cleanup of the app-wide import list to the base import task, along with a per-vCard
     * notification.
     */
    public class PrepareImportAsyncTask extends BaseActivityParsedDataOverviewAndSelector.BasePrepareImportAsyncTask< vCard, ActivityGuidedImport >
    {

        public PrepareImportAsyncTask(Context context, Class< ActivityGuidedImport > activityToForwardToAtTheEnd)
        {
            super( context, activityToForwardToAtTheEnd );
        }

        @Override
        protected void publishNotificationPrepare(vCard forPublishing)
        {
            AppOperationNotificationPublisher.PUBLISH().publishNotification( new SingleContactGroupNotify( SingleContactGroupNotify.ContactGroupOperationType.PreparedContactOrGroup, forPublishing ) );
        }

        @Override
        protected void removeFromGlobalImportDataStorage(vCard applied)
        {
            // ArrayList.remove(Object) drops only the first element equal to applied and returns
            // false without error if it is absent.
            AppState.getInstance().getDataStorage().getvCardsForImport().remove( applied );
        }
    }

    @Override
    protected boolean useSpeedyFileImport()
    {
        return AppState.getInstance().getSettings().getSpeedyFileImport();
    }
}
