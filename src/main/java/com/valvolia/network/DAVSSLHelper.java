/*
 * GetCustomSSLFactoryIfPossible tries the listed KeyChain aliases in order and stops at the first
 * whose private key and certificate chain both load. For that alias it builds a TLS socket factory
 * whose key manager always offers that single client certificate, with trust managers from
 * TrustManagerHelper. Aliases that fail are logged and skipped, and null means no alias worked.
 */
package com.valvolia.network;

import android.content.Context;
import android.security.KeyChain;

import com.messageLog.MyLogger;
import com.talbenia.helper.TrustManagerHelper;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509KeyManager;

/** TLS with a client certificate from the Android KeyChain (call off the main thread). */
public class DAVSSLHelper {
    /** certAliasOrList: one alias or several separated by commas (the first usable one is taken); null when none. */
    public static SSLSocketFactory GetCustomSSLFactoryIfPossible(Context context, String certAliasOrList) {
        if (context == null || certAliasOrList == null || certAliasOrList.trim().isEmpty()) return null;
        // Example: "work, backup" tries "work" first; if its key is missing or loading throws,
        // "backup" is tried next.
        for (String candidate : certAliasOrList.split(",")) {
            final String alias = candidate.trim();
            try {
                final PrivateKey key = KeyChain.getPrivateKey(context, alias);
                final X509Certificate[] chain = KeyChain.getCertificateChain(context, alias);
                // A null key or chain skips this alias silently; only exceptions are logged.
                if (key == null || chain == null) continue;
                // The key manager answers only for this alias and returns null for any other. The
                // server-side methods return null because the factory serves the client side of
                // the connection.
                X509KeyManager keyManager = new X509KeyManager() {
                    public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
                        return alias;
                    }

                    public X509Certificate[] getCertificateChain(String a) {
                        return alias.equals(a) ? chain : null;
                    }

                    public PrivateKey getPrivateKey(String a) {
                        return alias.equals(a) ? key : null;
                    }

                    public String[] getClientAliases(String keyType, Principal[] issuers) {
                        return new String[]{alias};
                    }

                    public String[] getServerAliases(String keyType, Principal[] issuers) {
                        return null;
                    }

                    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
                        return null;
                    }
                };
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // A null SecureRandom lets the platform choose its default source.
                sslContext.init(new KeyManager[]{keyManager}, TrustManagerHelper.getTrustManager(), null);
                return sslContext.getSocketFactory();
            } catch (Exception e) {
                MyLogger.Log(e, "Client certificate could not be loaded: " + alias);
            }
        }
        return null;
    }
}
