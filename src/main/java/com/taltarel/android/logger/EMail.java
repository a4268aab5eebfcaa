/*
 * Binds the shared e-mail sender to this app: each static helper creates a new instance and sends
 * through the inherited sendMail. The overrides supply the storage class's file provider authority
 * and the context that the inherited send logic works with.
 */
package com.taltarel.android.logger;

import android.content.Context;
import android.net.Uri;

import com.base.Optional;
import com.valvolia.calendarcontactsyncui.email.BaseEMail;
import com.taltarel.android.appstate.AppState;
import com.taltarel.localfilesystem.NovelAppSpecificStorageAccess;

public class EMail extends BaseEMail
{

    public static void sendEMail(String addressee, String subject, String emailText)
    {
        new EMail().sendMail(addressee, subject, emailText);
    }

    public static void sendEMail(String addressee, String subject, String emailText, Optional<Uri> attachement)
    {
        new EMail().sendMail(addressee, subject, emailText, attachement);
    }

    public static void sendEMail(String addressee, String subject, String emailText, Uri attachement)
    {
        new EMail().sendMail(addressee, subject, emailText, Optional.of(attachement));
    }

    @Override
    protected String getFileProviderAuthority()
    {
        return NovelAppSpecificStorageAccess.getFileProviderAuthority();
    }

    @Override
    public Context getContext()
    {
        // Returns the last active activity from the running state, not the application context.
        return AppState.getInstance().getRunningState().getLastActiveActivity();
    }
}
