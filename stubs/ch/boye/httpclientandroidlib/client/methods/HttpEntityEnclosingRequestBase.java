// Stand-in for ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase
// (httpclientandroidlib, not served by Maven Central): the same class of the Android-safe
// repackaged Apache HttpClient cz.msebera.android:httpclient 4.5.8.
package ch.boye.httpclientandroidlib.client.methods;

public abstract class HttpEntityEnclosingRequestBase extends cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase {
}
