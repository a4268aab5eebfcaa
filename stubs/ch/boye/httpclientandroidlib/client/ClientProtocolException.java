// Stand-in for ch.boye.httpclientandroidlib.client.ClientProtocolException (httpclientandroidlib,
// not served by Maven Central): the same class of the Android-safe repackaged Apache HttpClient
// cz.msebera.android:httpclient 4.5.8.
package ch.boye.httpclientandroidlib.client;

public class ClientProtocolException extends cz.msebera.android.httpclient.client.ClientProtocolException {
    public ClientProtocolException() {
    }

    public ClientProtocolException(String message) {
        super(message);
    }

    public ClientProtocolException(String message, Throwable cause) {
        super(message, cause);
    }
}
