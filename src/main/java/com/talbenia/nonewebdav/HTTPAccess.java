/*
 * Performs single-file HTTP requests by building a fresh WebDavBase for each call, running it, and
 * folding the connection steps it recorded into one GeneralTestResult owned by this object. Every
 * public operation goes through run and then check. check records a pass or failure for the given
 * TestStep and raises the error flag on failure. The flag and the stored steps are reset only by
 * TestConnection, so a failure stays visible through get_haveErrorsOccured until then. The
 * certificate fingerprint of the latest request that reported one is kept for later comparison.
 */
package com.talbenia.nonewebdav;

import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.nonewebdav.helper.IHTTPAccess;
import com.talbenia.webdavbase.ContentType;
import com.talbenia.webdavbase.WebDAVEntityEnclosingRequestBase;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavSettings;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * GET, PUT and POST of single files over HTTP(S), with Basic or Digest authentication when the
 * server asks for it. Errors are sticky per instance.
 */
public class HTTPAccess implements IHTTPAccess {
    private final int androidSdkInt;
    /**
     * One store for the object's whole lifetime. TestConnection returns this same instance, so
     * later calls keep changing what its caller holds.
     */
    private final GeneralTestResult testResultStore = new GeneralTestResult();
    /**
     * Set by check on any failed request and cleared only by TestConnection.
     */
    private boolean haveErrorsOccured;
    /**
     * Replaced only by non-null values, so it keeps the last fingerprint any request reported.
     */
    private String serverFingerprint;

    public HTTPAccess(int androidSdkInt) {
        this.androidSdkInt = androidSdkInt;
    }

    /** One request; the steps of the connection are merged into this object's test result. */
    private WebDavBase.Response run(String url, String user, String password, final String method, final String body, final List<HttpHeader> headers) {
        // There is no persistent client: each request gets its own WebDavBase, which is closed
        // right after the call.
        final WebDavBase dav = new WebDavBase(new WebDavSettings(url, user, password), null, androidSdkInt);
        WebDavBase.Response response = dav.execute(url, u -> {
            HttpRequestBase request;
            // GET and PUT come from the method generator. Any other method, which in this class is
            // only POST, is built by hand with a UTF-8 body; this is why callers choose POST only
            // with a non-null body.
            if ("GET".equals(method)) request = dav.getMethodGenerator().GetGetMethod(u);
            else if ("PUT".equals(method)) request = dav.getMethodGenerator().GetPutUpdateMethod(body, u, null, ContentType.VCard);
            else {
                WebDAVEntityEnclosingRequestBase post = new WebDAVEntityEnclosingRequestBase(method);
                post.setURI(URI.create(u));
                post.setEntity(new StringEntity(body, Charset.forName("UTF-8")));
                request = post;
            }
            // Headers are applied after the request is built, so an entry here replaces a
            // same-named header the generator set, for example If-None-Match from UploadToUrl.
            if (request != null && headers != null) for (HttpHeader h : headers) request.setHeader(h.getKey(), h.getValue());
            return request;
        });
        dav.close();
        // Copied step by step into the long-lived store, because the WebDavBase is discarded after
        // this call.
        for (SingleTestInformation step : dav.getRawTestResultStore().getTestStepResult()) testResultStore.addAndReplaceTestStep(step);
        if (dav.getLastOperationServerCertFingerprint() != null) serverFingerprint = dav.getLastOperationServerCertFingerprint();
        return response;
    }

    /**
     * Records a pass or a failure for step and returns whether the request succeeded; a null
     * response counts as a failure. Example: a 401 reply to a download gives the failure text
     * "Download of <url> failed with HTTP 401".
     */
    private boolean check(WebDavBase.Response response, TestStep step, String what) {
        if (response != null && response.isSuccess()) {
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(step));
            return true;
        }
        haveErrorsOccured = true;
        testResultStore.addAndReplaceTestStep(new SingleTestInformation(step, what + (response == null ? " failed" : " failed with HTTP " + response.status)));
        return false;
    }

    @Override
    public List<String> DownloadTextFromUrl(String url, String userName, String password) {
        byte[] data = DownloadBinaryFromUrl(url, userName, password);
        // A failed download yields an empty list, not null, so callers tell a failure apart
        // through get_haveErrorsOccured.
        if (data == null) return new ArrayList<String>();
        String text = new String(data, Charset.forName("UTF-8"));
        // Drops a leading UTF-8 byte order mark so that the first line compares cleanly.
        if (text.startsWith("\uFEFF")) text = text.substring(1);
        // Empty text is handled separately because splitting an empty string gives one empty
        // element. Example: "a\r\nb\n" splits into [a, b], since split drops trailing empty
        // strings.
        return text.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(text.split("\r?\n")));
    }

    /** POST of the body (GET when it is null) with extra request headers; the reply's headers are returned too. */
    public HttpDownloadResult<String> DownloadTextFromUrl(String url, String userName, String password, String body, List<HttpHeader> headers) {
        // A null body means GET, otherwise POST; the extra headers are sent with either.
        WebDavBase.Response response = run(url, userName, password, body == null ? "GET" : "POST", body, headers);
        boolean ok = check(response, TestStep.DownlodInitalTestData, "Request to " + url);
        // The body and headers are returned even for a failed status, with the error flag set, so
        // callers can inspect an error reply.
        return new HttpDownloadResult<String>(response == null ? null : response.text(), response == null ? null : response.headers(), !ok);
    }

    @Override
    public byte[] DownloadBinaryFromUrl(String url, String userName, String password) {
        return DownloadBinaryFromUrl(url, userName, password, null);
    }

    public byte[] DownloadBinaryFromUrl(String url, String userName, String password, List<HttpHeader> headers) {
        WebDavBase.Response response = run(url, userName, password, "GET", null, headers);
        // Returns the raw bytes on success and null on any failure.
        return check(response, TestStep.DownlodInitalTestData, "Download of " + url) ? response.body : null;
    }

    @Override
    public boolean UploadToUrl(String url, String userName, String password, String content, boolean failIfExists) {
        // If-None-Match: * asks the server to refuse the PUT when a resource already exists at the
        // url.
        List<HttpHeader> condition = failIfExists ? Arrays.asList(new HttpHeader("If-None-Match", "*")) : null;
        return check(run(url, userName, password, "PUT", content, condition), TestStep.UpdateData, "Upload to " + url);
    }

    /** 404/410 mean "no such file" and are no error. */
    @Override
    public boolean DoesFileExist(String url, String userName, String password) {
        WebDavBase.Response response = run(url, userName, password, "GET", null, null);
        // Tested before check, so a missing file neither records a failure nor sets the error
        // flag; any other failed status does both.
        if (response != null && (response.status == 404 || response.status == 410)) return false;
        return check(response, TestStep.DownlodInitalTestData, "Existence check of " + url);
    }

    /** Downloads the file and checks that its content is of the expected kind. */
    public GeneralTestResult TestConnection(String url, String userName, String password, DownloadContentCompare contentTester) {
        // Starts a fresh test: old steps and the sticky error flag are cleared before the
        // download.
        testResultStore.ClearOldSteps();
        haveErrorsOccured = false;
        List<String> lines = DownloadTextFromUrl(url, userName, password);
        // Content is validated only when the download itself succeeded; the tester's boolean
        // becomes the step's pass or fail.
        if (!haveErrorsOccured && contentTester != null)
            testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData, contentTester.checkIfContainsRequiredInfo(lines)));
        return testResultStore;
    }

    @Override
    public boolean get_haveErrorsOccured() {
        return haveErrorsOccured;
    }

    @Override
    public String getLastOperationServerCertFingerprint() {
        return serverFingerprint;
    }

    @Override
    public IReadableTestResult getRawTestResultStore() {
        return testResultStore;
    }
}
