/*
 * Sends WebDAV requests over one shared HTTP client and records the outcome as test steps. Every
 * request goes through execute. On each pass it asks a RequestFactory for a fresh request, answers
 * one 401 by letting features read the WWW-Authenticate challenges, follows up to eight redirects
 * itself and reads the whole reply into a Response. The TLS socket factory records the peer
 * certificate fingerprint whenever it opens a new connection. GetFilesAndFolders and
 * TestWebDavConnection build on execute and report through succeeded and fail, which share
 * testResultStore and the error flags with it.
 */
package com.talbenia.webdavbase;

import com.evnotec.CertificateHelper;
import com.messageLog.MyLogger;
import com.notifications.Notification;
import com.talbenia.auth.HTTPAuthentification;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.helper.TrustManagerHelper;
import com.talbenia.nonewebdav.HttpHeader;
import com.talbenia.nonewebdav.SimpleNetworkFile;
import com.talbenia.notifications.LoginFailedNotify;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.notifications.WebNotificationTypes;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.conn.ssl.NoopHostnameVerifier;
import cz.msebera.android.httpclient.conn.ssl.SSLConnectionSocketFactory;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * WebDAV connection: runs requests built by MethodGenerator, answers authentication challenges
 * (Basic, Digest, Bearer) by rebuilding the request once, follows redirects (a moved configured
 * collection updates the settings url), and records the server certificate fingerprint and the
 * test steps of what it did. TLS certificates are not validated (trust on first use by fingerprint).
 */
public class WebDavBase {
    public enum FeatureCheckMode {
        WebDAVFeatures
    }

    /** Builds the request for a url (called again after a challenge or a redirect). */
    public interface RequestFactory {
        /**
         * After a redirect the returned request must target u, otherwise execute gives up;
         * returning null also makes it give up.
         */
        HttpRequestBase create(String url);
    }

    /** A reply read completely. */
    public static class Response {
        public final int status;
        public final byte[] body;
        private final Header[] headers;

        Response(int status, Header[] headers, byte[] body) {
            this.status = status;
            this.headers = headers;
            this.body = body;
        }

        public boolean isSuccess() {
            // Integer division maps 200 to 299 to 2, so 207 Multi-Status counts as success and 304
            // does not.
            return status / 100 == 2;
        }

        public String header(String name) {
            // Names compare case-insensitively and the first match wins; null when the header is
            // absent.
            for (Header h : headers) if (h.getName().equalsIgnoreCase(name)) return h.getValue();
            return null;
        }

        public List<HttpHeader> headers() {
            List<HttpHeader> result = new ArrayList<HttpHeader>();
            for (Header h : headers) result.add(new HttpHeader(h.getName(), h.getValue()));
            return result;
        }

        public String text() {
            // Always decodes as UTF-8, whatever charset the reply declares.
            return new String(body, Charset.forName("UTF-8"));
        }
    }

    protected final WebDavSettings settings;
    protected final WebDAVServerFeatures features;
    protected final MethodGenerator generator;
    /**
     * Shared by all operations; TestWebDavConnection clears it at its start, the others only add
     * steps.
     */
    protected final GeneralTestResult testResultStore = new GeneralTestResult();
    /**
     * Set by fail and never reset in this class, unlike lastOperationError, which execute resets
     * at the start of each call.
     */
    protected boolean haveErrorsOccured;
    protected boolean lastOperationError;
    private final CloseableHttpClient client;
    /**
     * Written when the TLS factory opens a connection and volatile so readers on other threads see
     * the latest write; a reused pooled connection does not rewrite it.
     */
    private volatile String serverFingerprint;

    public WebDavBase(WebDavSettings settings) {
        this(settings, null);
    }

    public WebDavBase(WebDavSettings settings, SSLSocketFactory customSSLFactory) {
        this(settings, customSSLFactory, 0);
    }

    /** androidSdkInt below 20 enables TLS 1.1/1.2 explicitly (off by default on Android 4.1-4.4). */
    public WebDavBase(WebDavSettings settings, SSLSocketFactory customSSLFactory, int androidSdkInt) {
        this.settings = settings;
        // An OAuth token makes the features start from the OAuth scheme; with user and password
        // they start with none and take the scheme from the server's challenge.
        this.features = new WebDAVServerFeatures(settings.GetHasOAuthCode() ? HTTPAuthentification.OAuth : null);
        this.generator = new MethodGenerator(settings, features);
        SSLSocketFactory sslFactory = customSSLFactory;
        try {
            // A factory passed in by the caller is used as is; otherwise one is built with the
            // helper's trust managers, and if that throws the platform default is used.
            if (sslFactory == null) {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, TrustManagerHelper.getTrustManager(), null);
                sslFactory = context.getSocketFactory();
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Could not create the TLS context.");
            sslFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        // Null leaves the protocol choice to the socket factory; the value 0 from the shorter
        // constructors never forces the list.
        String[] protocols = androidSdkInt > 0 && androidSdkInt < 20 ? new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"} : null;
        SSLConnectionSocketFactory tls = new SSLConnectionSocketFactory(sslFactory, protocols, null, (HostnameVerifier) NoopHostnameVerifier.INSTANCE) {
            @Override
            public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
                Socket result = super.createLayeredSocket(socket, target, port, context);
                if (result instanceof SSLSocket) {
                    Certificate[] chain = ((SSLSocket) result).getSession().getPeerCertificates();
                    // Copies the new connection's peer chain into an X509Certificate array for the
                    // fingerprint helper.
                    serverFingerprint = CertificateHelper.tryGetFingerprint(Arrays.copyOf(chain, chain.length, X509Certificate[].class));
                }
                return result;
            }
        };
        // Thirty seconds to connect and two minutes without data on an open socket before the
        // request throws, which execute records as a FindServer failure.
        RequestConfig timeouts = RequestConfig.custom().setConnectTimeout(30000).setSocketTimeout(120000).build();
        // Redirect handling is off in the client because execute follows redirects itself, so it
        // can count them and update the settings url.
        client = HttpClientBuilder.create().setSSLSocketFactory(tls).disableRedirectHandling().disableAuthCaching()
                .setDefaultRequestConfig(timeouts).build();
    }

    /** Closes the connections kept open for further requests. */
    public void close() {
        try {
            client.close();
        } catch (IOException e) {
            MyLogger.Log(e, "Error closing the http client.");
        }
    }

    public MethodGenerator getMethodGenerator() {
        return generator;
    }

    public String getLastOperationServerCertFingerprint() {
        return serverFingerprint;
    }

    public IReadableTestResult getRawTestResultStore() {
        return testResultStore;
    }

    /**
     * Runs a request; null when the server could not be reached (errors are then recorded). A 401
     * is answered once with credentials for the challenged scheme; redirects are followed.
     */
    public Response execute(String url, RequestFactory factory) {
        lastOperationError = false;
        // Only one challenge is answered per call; a second 401 counts as refused credentials.
        boolean challengeAnswered = false;
        // The counter grows only on redirects, so the challenge retry does not use up one of the
        // eight.
        for (int redirects = 0; redirects < 8; ) {
            HttpRequestBase request = factory.create(url);
            // After a redirect a factory that ignores its argument fails here instead of repeating
            // the old request; samePath ignores case and one trailing slash.
            if (request == null || (redirects > 0 && !samePath(request.getURI().toString(), url))) {
                fail(TestStep.GenericError, new Exception("The request could not be built for url: " + url));
                return null;
            }
            CloseableHttpResponse raw = null;
            try {
                raw = client.execute(request);
                // A reply without an entity gets an empty body.
                Response response = new Response(raw.getStatusLine().getStatusCode(), raw.getAllHeaders(),
                        raw.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(raw.getEntity()));
                // Any reply, whatever its status, shows that the server was reached.
                testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer));
                // Answered only when credentials exist; without them a 401 falls through to the
                // login failure below.
                if (response.status == 401 && !challengeAnswered && (settings.GetHasUserPassword() || settings.GetHasOAuthCode())) {
                    challengeAnswered = true;
                    WebNotificationPublisher.PUBLISH.publishNotification(new Notification(WebNotificationTypes.QueryingAccessCredentials));
                    List<String> challenges = new ArrayList<String>();
                    for (Header h : raw.getHeaders("WWW-Authenticate")) challenges.add(h.getValue());
                    // The next pass rebuilds the request for the same url after features has read
                    // the challenges.
                    features.readChallenges(challenges.toArray(new String[0]));
                    continue;
                }
                String location = response.header("Location");
                // Only these four statuses are followed; a 303, or a 3xx without Location, is
                // returned like any other reply.
                if (location != null && (response.status == 301 || response.status == 302 || response.status == 307 || response.status == 308)) {
                    String target = URI.create(url).resolve(location).toString();
                    // Only when the configured collection itself moved do the settings keep the
                    // new url for later calls.
                    if (samePath(url, settings.get_url())) settings.set_url(target);
                    MyLogger.Info("Following redirect from " + url + " to " + target);
                    url = target;
                    redirects++;
                    continue;
                }
                // Reached for a 401 after the one retry, a 401 without credentials, or any 403;
                // the response is still returned, not null.
                if (response.status == 401 || response.status == 403) {
                    WebNotificationPublisher.PUBLISH.publishNotification(new LoginFailedNotify(URI.create(url).getHost(), settings.get_user()));
                    fail(TestStep.LogIn, new Exception("The server refused the credentials (HTTP " + response.status + ") for " + url));
                } else {
                    // Any other status counts as a passed login, 404 and 500 included.
                    testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn));
                }
                return response;
            } catch (Exception e) {
                // A failure to connect or read ends the call with null.
                MyLogger.Log(e, "Error during " + request.getMethod() + " of " + url);
                fail(TestStep.FindServer, e);
                return null;
            } finally {
                if (raw != null) try {
                    raw.close();
                } catch (IOException e) {
                    MyLogger.Log(e, "Error closing a response.");
                }
            }
        }
        fail(TestStep.FindServer, new Exception("Too many redirects for " + url));
        return null;
    }

    /** True for a 2xx reply; otherwise records the failed step and marks the errors. */
    protected boolean succeeded(Response response, TestStep step, String what) {
        // A null response was already recorded by execute; here it is recorded again under the
        // caller's step.
        if (response != null && response.isSuccess()) {
            testResultStore.addAndMergeTestStep(new SingleTestInformation(step));
            return true;
        }
        if (response != null) fail(step, new Exception(what + " failed with HTTP " + response.status));
        else fail(step, new Exception(what + " failed"));
        return false;
    }

    protected void fail(TestStep step, Exception cause) {
        // Never throws, so callers decide how to go on after a failure.
        MyLogger.Error(step + ": " + cause.getMessage());
        testResultStore.addAndMergeTestStep(new SingleTestInformation(step, cause));
        haveErrorsOccured = true;
        lastOperationError = true;
    }

    protected static boolean samePath(String a, String b) {
        if (a == null || b == null) return false;
        return trimSlash(a).equalsIgnoreCase(trimSlash(b));
    }

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Lists a folder (PROPFIND Depth 1), without the folder itself. */
    public List<SimpleNetworkFile> GetFilesAndFolders(String url) {
        // Stays empty on any failure, so only lastOperationError tells an error from an empty
        // folder.
        List<SimpleNetworkFile> result = new ArrayList<SimpleNetworkFile>();
        Response response = execute(url, new RequestFactory() {
            @Override
            public HttpRequestBase create(String u) {
                return generator.GetPropfindMethod(u, CollectionRequestPayload.GetFilesAndFoldersPlayLoad(), 1);
            }
        });
        if (succeeded(response, TestStep.ReadingDataEntryList, "Listing " + url)) {
            WebDAVXMLFilesAndFolderListParser parser = new WebDAVXMLFilesAndFolderListParser();
            result = parser.ExtractFilesAndFolders(parser.ExtractBaseUrlFromUrl(url), response.text());
            // Depth 1 also returns the folder itself, which is dropped by comparing paths.
            for (Iterator<SimpleNetworkFile> it = result.iterator(); it.hasNext(); )
                if (samePath(it.next().getFullPath(), url)) it.remove();
        }
        return result;
    }

    /** OPTIONS (server, login, WebDAV class 1 with PROPFIND) then PROPFIND Depth 0 of the url. */
    public GeneralTestResult TestWebDavConnection(FeatureCheckMode mode) {
        // Drops the steps of earlier runs so the result describes only this test.
        testResultStore.ClearOldSteps();
        Response options = execute(settings.get_url(), new RequestFactory() {
            @Override
            public HttpRequestBase create(String u) {
                // Ignores u and calls GetOptionsMethod without a url.
                return generator.GetOptionsMethod();
            }
        });
        // Without a reply, or with refused credentials, execute has already recorded the failure
        // and the feature checks are skipped.
        if (options != null && options.status != 401 && options.status != 403) {
            String dav = options.header("DAV");
            String allow = options.header("Allow");
            features.readAllowHeader(allow);
            // DAV must contain 1, and Allow is checked only when present. For example DAV: 1, 2
            // with Allow: GET, PROPFIND passes, and so does DAV: 1 with no Allow header.
            boolean davServer = dav != null && dav.contains("1") && (allow == null || allow.toUpperCase().contains("PROPFIND"));
            testResultStore.addAndReplaceTestStep(davServer ? new SingleTestInformation(TestStep.SupportsAllTheNecessaryOperations)
                    : new SingleTestInformation(TestStep.SupportsAllTheNecessaryOperations, "The server does not offer WebDAV (DAV: " + dav + ", Allow: " + allow + ")"));
            // Reads the url again, so a redirect of the OPTIONS request that updated the settings
            // sends this PROPFIND to the new location.
            Response propfind = execute(settings.get_url(), new RequestFactory() {
                @Override
                public HttpRequestBase create(String u) {
                    // Depth 0 asks only about the collection itself.
                    return generator.GetPropfindMethod(u, CollectionRequestPayload.GetFilesAndFoldersPlayLoad(), 0);
                }
            });
            succeeded(propfind, TestStep.FindPlaceToStoreData, "PROPFIND of " + settings.get_url());
        }
        // The store itself is returned, so a later test clears what the caller holds.
        return testResultStore;
    }
}
