/*
 * Supplies the app-specific hooks that the shared user-action base class needs: dialogs, context,
 * licensing, install source, the event bus, logging and store and web links. Almost every hook
 * reads from the AppState singleton, so its running state, events and display infos must be set up
 * before an action calls them. Dialogs are not shown here; they are packed into user-information
 * events and fired on the app event bus for a listener to display.
 */
package com.taltarel.android.useractions;

import android.content.Context;

import com.valvolia.appsource.BaseAppInstalledFrom;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valvolia.license.ILicenseCheck;
import com.valvolia.useractions.BaseUserAction;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.displayuserinfos.DisplayHelper;
import com.taltarel.android.logger.LoggerHelper;
import com.taltarel.helper.AppInstalledFrom;
import com.taltarel.licensing.Licensing;
import com.taltarel.licensing.TestVersionLicensing;

public class BaseAction extends BaseUserAction
{
    
    @Override
    protected void ClearAllProcessDialogsIfNecessary()
    {
        AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
    }
    
    @Override
    protected void displayOkDialog(int resource)
    {
        // The resource id is turned into text through DisplayHelper before firing, so the event
        // carries a ready string rather than the id; dialogs here pass true, while the export
        // completion toasts pass false.
        ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true,
                DisplayHelper.HELPER.GetStringForId(resource));
        AppState.getInstance().getAppEvents().fireUserInformation(event);
    }
    
    @Override
    protected void displayYesNoDialog(int resource, Runnable runnable)
    {
        ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true,
                DisplayHelper.HELPER.GetStringForId(resource));
        // The Yes button runs the given runnable; the No button is a stock button type from
        // DialogHelperNew and gets no runnable, so choosing it does nothing beyond closing.
        event.addDialogButtons(DialogHelperNew.buttonGenerator(
                getApplicationContext().getString(R.string.ProfessionelGuidanceTestingConnectionResultYes), runnable));
        // Takes the context straight from the running state, which is the same source
        // getApplicationContext uses below.
        event.addDialogButtons(DialogHelperNew.buttonGenerator(
                AppState.getInstance().getRunningState().getApplicationContext(), DialogHelperNew.DefaultButtonType.No));
        AppState.getInstance().getAppEvents().fireUserInformation(event);
    }
    
    @Override
    protected BaseAppInstalledFrom getAppInstalledFrom()
    {
        return AppInstalledFrom.SOURCE;
    }
    
    @Override
    protected Context getApplicationContext()
    {
        return AppState.getInstance().getRunningState().getApplicationContext();
    }
    
    @Override
    protected BaseTestVersionLicensing getTestVersionLicensing()
    {
        return TestVersionLicensing.getInstance();
    }
    
    @Override
    protected boolean allowDisableSleepMode() {
        // Fixed at true, so the base class may disable sleep mode for every action of this app.
        return true;
    }
    
    @Override
    protected ILicenseCheck getLicenseCheck() {
        return Licensing.getInstance();
    }
    
    @Override
    protected AppEvents getAppEvents()
    {
        return AppState.getInstance().getAppEvents();
    }
    
    @Override
    protected void logAppSettings()
    {
        LoggerHelper.getInstance().logAppSettingsAndPermissions();
    }
    
    @Override
    protected String getMarkedPlaceUrlFullVersion()
    {
        // A market: scheme URI with the app's package id, which the platform opens in the
        // installed app store.
        return "market://details?id=com.taltarel.android";
    }
    
    @Override
    protected String getWebsiteUrl()
    {
        return "http://vendor.example/apache2-default/seite/index.html";
    }
    
}
