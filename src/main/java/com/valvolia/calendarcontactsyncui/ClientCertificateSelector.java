/*
 * Click handling searches the view's context chain for an Activity, then opens the system picker
 * with the current alias preselected. The picker's callback posts the result back to the view,
 * which stores it and updates the button text. Callers read the selection through
 * getCurrentCertificateAlias or isCeritifcateAliasAvailable.
 */
package com.valvolia.calendarcontactsyncui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.security.KeyChain;
import android.security.KeyChainAliasCallback;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.messageLog.MyLogger;

/**
 * Button that lets the user pick a client certificate from the Android KeyChain and shows the
 * chosen alias.
 */
public class ClientCertificateSelector extends Button {
    /**
     * Null means no certificate is selected; setCurrentCertificateAlias turns empty text into
     * null, so both cases read the same.
     */
    private String currentAlias;

    public ClientCertificateSelector(Context context) {
        super(context);
        initialise();
    }

    public ClientCertificateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialise();
    }

    private void initialise() {
        // Shows the placeholder text at construction, because no alias is set yet.
        updateText();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCertificate();
            }
        });
    }

    /**
     * Unwraps ContextWrapper layers, for example a themed wrapper around the activity, until an
     * Activity is found; returns null if the chain ends without one.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void chooseCertificate() {
        Activity activity = findActivity();
        // KeyChain.choosePrivateKeyAlias needs an Activity and exists from Ice Cream Sandwich on;
        // otherwise the user only gets the unsupported message.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Toast.makeText(getContext(), R.string.ClientCertificatesNotSupportOnYourDevice, Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Key types, issuers, host and port are left open (null, null, null, -1), and the
            // current alias is offered as the preselected choice.
            KeyChain.choosePrivateKeyAlias(activity, new KeyChainAliasCallback() {
                @Override
                public void alias(final String alias) {
                    // The KeyChain callback may arrive off the UI thread, so the update is posted
                    // to the view's thread before the text is touched.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A cancelled picker delivers null, which clears the selection and
                            // restores the placeholder text.
                            setCurrentCertificateAlias(alias);
                        }
                    });
                }
            }, null, null, null, -1, currentAlias);
        } catch (Exception e) {
            MyLogger.Log(e, "Client certificate selection failed");
            Toast.makeText(getContext(), R.string.ClientCertificatesNotSupportOnYourDevice, Toast.LENGTH_LONG).show();
        }
    }

    public void setCurrentCertificateAlias(String alias) {
        currentAlias = alias == null || alias.length() == 0 ? null : alias;
        updateText();
    }

    public String getCurrentCertificateAlias() {
        return currentAlias;
    }

    public boolean isCeritifcateAliasAvailable() {
        return currentAlias != null;
    }

    private void updateText() {
        if (currentAlias == null) {
            setText(R.string.NoCertificateSelected);
        } else {
            setText(currentAlias);
        }
    }
}
