/*
 * Builds the list of permission requests that the generic permission granting screen works
 * through, rebuilding it on every call from current settings, stored web contacts, the selected
 * calendar, the license and the platform's storage rules. The contacts, account lookup and
 * auto-revoke entries are always listed. Storage entries appear only when the modern storage
 * manager is not required. The doze and background entries depend on
 * areBackgroundOperationsEnabled. Notification, calendar, license and location entries appear when
 * their condition holds or when a preemptive check for their category was requested. The special
 * background entries record a user's opt-out in AppState setting flags and forward their events
 * through this activity's strategy.
 */
package com.taltarel.android.activitiesnew;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.listutils.ListHelper;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.notifications.AndroidNotificationHelper_Post26;
import com.valvolia.permissions.BackgroundLocationGrantListItem;
import com.valvolia.permissions.BasePermissionGrantingListItem;
import com.valvolia.permissions.DoNotEnterDozeModePermissionGrantListItem;
import com.valvolia.permissions.DoNotHinderBackgroundOperationPermissionGrantListItem;
import com.valvolia.permissions.DoNotRevokePermissionGrantsListItem;
import com.valvolia.permissions.EPermissionCategory;
import com.valvolia.permissions.NormalPermissionListItem;
import com.valvolia.permissions.PredefinedPermissionRequests;
import com.valvolia.permissions.RequiredPermission;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;
import com.taltarel.android.appstate.AppState;
import com.taltarel.android.calendar.CalendarAccess;
import com.taltarel.android.displayuserinfos.DisplayHints;
import com.taltarel.android.library.R;
import com.taltarel.android.widgets.SyncWidgetProvider;
import com.taltarel.helper.WebContactHelper;
import com.taltarel.licensing.Licensing;
import com.taltarel.localfilesystem.NovelAppSpecificStorageAccess;

import java.util.ArrayList;
import java.util.List;

public class ActivityPermissionGranting extends BaseActivityPermissionGranting {

    public static <T extends BaseActivityPermissionGranting> Intent CreateIntent(Context context, EPermissionCategory category) {
        // Passes this concrete class to the base createIntent, so callers only need to supply a
        // Context and a category.
        return BaseActivityPermissionGranting.createIntent(context, ActivityPermissionGranting.class, category);
    }


    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

    @Override
    protected Runnable getOpenPrivacyPolicyRunnable()
    {
        return DisplayHints.getPrivacyPolicyRunnable();
    }

    @Override
    public List<BasePermissionGrantingListItem> getPermissions() {
        // A fresh list is built on each call, so changed settings or configurations take effect
        // the next time the list is requested.
        List<BasePermissionGrantingListItem> permissions = new ArrayList<BasePermissionGrantingListItem>();

        permissions.add(new NormalPermissionListItem(new RequiredPermission(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}), this, R.string.PermissionNameReadWriteContacts, R.string.PermissionShortDescReadWriteContacts, R.string.PermissionJustificationReadAndWriteContacts));

        // Legacy external storage permissions are requested only when
        // NovelAppSpecificStorageAccess reports that the modern storage manager is not mandatory.
        if(!NovelAppSpecificStorageAccess.mustUseModernStorageManager()) {

            permissions.add(new NormalPermissionListItem(new RequiredPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}), this, R.string.PermissionNameReadWriteStorage, R.string.PermissionShortDescReadWriteStorage, R.string.PermissionJustificationReadAndWriteExternalStorage));
        }

        // Unlike the contacts entry, GET_ACCOUNTS has the version codes M and O given to its
        // RequiredPermission.
        permissions.add(new NormalPermissionListItem(new RequiredPermission(Build.VERSION_CODES.M,Build.VERSION_CODES.O, new String[]{Manifest.permission.GET_ACCOUNTS}), this, R.string.PermissionNameGetAccounts, R.string.PermissionShortDescGetAccounts, R.string.PermissionJustificationGetAccounts));



        // Listed when a preemptive Notifications check was requested or when notification channels
        // already exist for this app.
        if (isPreemtiveCheckFor(EPermissionCategory.Notifications) || AndroidNotificationHelper_Post26.areAnyNotificationChannelsExisting(this)) {
            permissions.add(PredefinedPermissionRequests.getPostNotificationPermission(this));
        }

        // Reads its may-ask flag from settings and clears that flag when the user opts out, so the
        // entry is not offered again.
        permissions.add(new DoNotRevokePermissionGrantsListItem(this) {
            @Override
            protected boolean permittedToAskBasedOnConfig() {
                return AppState.getInstance().getSettings().getAskForAutoPermissionRevoke();
            }

            @Override
            protected void doNotAskAgainBasedOnConfig() {
                AppState.getInstance().getSettings().setAskForAutoPermissionRevoke(false);
            }
        });

        // The doze and manufacturer optimization entries are added only while background work is
        // enabled; see areBackgroundOperationsEnabled.
        if (areBackgroundOperationsEnabled()) {
            permissions.add(new DoNotEnterDozeModePermissionGrantListItem(this) {
                @Override
                protected boolean permittedToAskBasedOnConfig() {
                    return AppState.getInstance().getSettings().getAskForDozeMode();
                }

                @Override
                protected void doNotAskAgainBasedOnConfig() {
                    AppState.getInstance().getSettings().setAskForDozeMode(false);
                }

                @Override
                protected void fireApplicationState(ApplicationUserInformationEvent event) {
                    // getActivityStrategy builds a new ConSyncActivityStrategy on each call, so
                    // every forwarded event goes through a fresh instance of the outer activity's
                    // strategy.
                    ActivityPermissionGranting.this.getActivityStrategy().fireApplicationState(event);
                }
            });
            permissions.add(new DoNotHinderBackgroundOperationPermissionGrantListItem(this) {
                @Override
                protected boolean permittedToAskBasedOnConfig() {
                    return AppState.getInstance().getSettings().getAskForManufacturerOptimizations();
                }

                @Override
                protected void doNotAskAgainBasedOnConfig() {
                    AppState.getInstance().getSettings().setAskForManufacturerOptimizations(false);
                }

                @Override
                protected void fireApplicationState(ApplicationUserInformationEvent event) {
                    ActivityPermissionGranting.this.getActivityStrategy().fireApplicationState(event);
                }
            });
        }

        //calendar permissions only required if a calendar is selected
        if (CalendarAccess.GetSelectedCalendar().isPresent() || isPreemtiveCheckFor(EPermissionCategory.Calendar)) {
            // A preemptive Calendar check lists the entry even when GetSelectedCalendar returns an
            // empty result.
            permissions.add(new NormalPermissionListItem(new RequiredPermission(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}).setPermissionCategory(EPermissionCategory.Calendar), this, R.string.PermissionNameReadWriteCalendar, R.string.PermissionShortDescReadWriteCalendar, R.string.PermissionJustificationReadAndWriteCalendar));
        }
        if (Licensing.getInstance().hasManualAppLicense() || isPreemtiveCheckFor(EPermissionCategory.License)) {
            // The phone state permission accompanies a manual app license and is tagged with the
            // License category.
            permissions.add(new NormalPermissionListItem(new RequiredPermission(new String[]{Manifest.permission.READ_PHONE_STATE}).setPermissionCategory(EPermissionCategory.License), this, R.string.PermissionNameReadPhoneState, R.string.PermissionShortDescReadPhoneState, R.string.PermissionJustificationReadPhoneState));
        }

        // Both settings parts must hold: auto sync limited to Wi-Fi and a non-empty list of
        // specific networks. For example, Wi-Fi only with an empty network list adds no location
        // entries unless a Wifi check was requested preemptively.
        if ((AppState.getInstance().getSettings().GetUseAutoSyncOnlyOnWIFI() && ListHelper.HasValues(AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI())) || isPreemtiveCheckFor(EPermissionCategory.Wifi)) {
            permissions.add(new BackgroundLocationGrantListItem(this));
            // Fine location is given only the Q version code, while coarse location below is given
            // O and P.
            permissions.add(new NormalPermissionListItem(new RequiredPermission(Build.VERSION_CODES.Q, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}).setPermissionCategory(EPermissionCategory.Wifi), this, R.string.PermissionNameFineLocation, R.string.PermissionShortDescFineLocation, R.string.PermissionJustificationCoarseLocation));
            permissions.add(new NormalPermissionListItem(new RequiredPermission(Build.VERSION_CODES.O, Build.VERSION_CODES.P, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}).setPermissionCategory(EPermissionCategory.Wifi), this, R.string.PermissionNameCourseLocation, R.string.PermissionShortDescCourseLocation, R.string.PermissionJustificationCoarseLocation));
        }

        return permissions;
    }


    public boolean areBackgroundOperationsEnabled() {
        boolean hasActiveConfigs = WebContactHelper.HasAnyActiveWebContact();
        boolean autoSyncEnabled = AppState.getInstance().getSettings().GetUserAutoSync();
        boolean widgetActive = SyncWidgetProvider.getWidgetActive(this);
        // Example: an active web contact with auto sync off but the widget active gives true. With
        // no active web contact the result is false whatever the other two flags are.
        return hasActiveConfigs && (autoSyncEnabled || widgetActive);
    }
}
