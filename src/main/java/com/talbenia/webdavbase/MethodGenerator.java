/*
 * Builds WebDAV request objects for delete, get, options, propfind, put and report. Each follows
 * the same steps: construct the request for a URL, set any eTag condition, add credentials chosen
 * from WebDavSettings and the negotiated WebDAVServerFeatures, set the configured user agent, and
 * attach the body. Methods without a url argument target the settings URL. The building methods
 * catch exceptions, log them and return whatever was built so far, which is null if construction
 * itself failed and otherwise may be only partly configured.
 */
package com.talbenia.webdavbase;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.talbenia.auth.HTTPAuthentification;
import com.talbenia.caldav.IWebDAVAuthentification;

public class MethodGenerator {

    /**
     * Settings hold the target URL, credentials and user agent; features hold what the server
     * advertised, including the authentication type and the digest parameters.
     */
    private WebDavSettings _settings;
    private WebDAVServerFeatures _features;

    public MethodGenerator(WebDavSettings settings, WebDAVServerFeatures serverFeatures) {
        _settings = settings;
        _features = serverFeatures;
    }

    public WebDAVDeleteMethod GetDeleteMethod(String url, String eTag) {
        WebDAVDeleteMethod deleteMethod = null;

        try {
            deleteMethod = new WebDAVDeleteMethod(url);
            deleteMethod.SetMatchEtag(eTag);
            SetUserPassword(deleteMethod);
            SetUserAgent(deleteMethod);
        } catch (Exception e) {
            MyLogger.Log(e, "Problem generation delete method!");
        }

        return deleteMethod;
    }

    public WebDAVGetMethod GetGetMethod(String url) {
        WebDAVGetMethod getMethod = null;

        try {
            getMethod = new WebDAVGetMethod(url);
            SetUserPassword(getMethod);
            SetUserAgent(getMethod);
        } catch (Exception e) {
            MyLogger.Log(e, "Problem generation get method!");
        }

        return getMethod;
    }

    public WebDAVOptionsMethod GetOptionsMethod() {
        WebDAVOptionsMethod optionsMethod = null;

        try {
            optionsMethod = new WebDAVOptionsMethod(_settings.get_url().toString());
            SetUserPassword(optionsMethod);
            SetUserAgent(optionsMethod);
        } catch (Exception e) {
            MyLogger.Log(e, "Problem generation options method!");
        }

        return optionsMethod;
    }

    public WebDAVPropfindMethod GetPropfindMethod(String payLoad) {
        return GetPropfindMethod(_settings.get_url().toString(), payLoad);
    }

    public WebDAVPropfindMethod GetPropfindMethod(String payLoad, int propfindDepth) {
        return GetPropfindMethod(_settings.get_url().toString(), payLoad, propfindDepth);
    }

    /**
     * Depth 1 is the default, which in WebDAV asks for the target itself and its direct members.
     */
    public WebDAVPropfindMethod GetPropfindMethod(String url, String payLoad) {
        return GetPropfindMethod(url, payLoad, 1);
    }

    public WebDAVPropfindMethod GetPropfindMethod(String url, String payLoad, int propfindDepth) {
        WebDAVPropfindMethod propfind = null;

        try {
            if (!_features.get_supportsReport()) {
                MyLogger.Log(MessageType.Error, "Requesting propfind method but it is not supported by the server! Assuming server supports it anyway!");
            }

            propfind = new WebDAVPropfindMethod(url, propfindDepth);
            SetUserPassword(propfind);
            SetUserAgent(propfind);
            propfind.SetRequest(payLoad);
        } catch (Exception e) {
            MyLogger.Log(e, "Problem generation propfind method!");
        }

        return propfind;
    }

    public WebDAVPutMethod GetPutNewMethod(String content, String name, ContentType type) {
        WebDAVPutMethod putMethod = null;

        try {
            // The name is appended to the settings URL with no separator added. The wildcard "*"
            // given to the none-match setter is the HTTP conditional value meaning any existing
            // version, so this put is meant only to create.
            putMethod = new WebDAVPutMethod(_settings.get_url() + name, type);
            putMethod.SetNoneMatchEtag("*");
            SetUserPassword(putMethod);
            SetUserAgent(putMethod);
            putMethod.SetRequest(content);
        } catch (Exception e) {
            MyLogger.Log(e, "Problem generation put new method!");
        }

        return putMethod;
    }

    public WebDAVPutMethod GetPutUpdateMethod(String content, String url, String eTag, ContentType type) {
        WebDAVPutMethod putMethod = null;

        try {
            putMethod = new WebDAVPutMethod(url, type);
            putMethod.SetMatchEtag(eTag);
            SetUserPassword(putMethod);
            SetUserAgent(putMethod);
            putMethod.SetRequest(content);
        } catch (Exception e) {
            MyLogger.Log(e, "Problem generation put update method!");
        }

        return putMethod;

    }

    /**
     * supportsExtendedRemoveElements is passed straight to WebDAVReportMethod, and the report
     * always targets the settings URL.
     */
    public WebDAVReportMethod GetReportMethod(String payLoad, boolean supportsExtendedRemoveElements) {
        WebDAVReportMethod report = null;

        try {
            if (!_features.get_supportsReport()) {
                MyLogger.Log(MessageType.Error, "Requesting report method but it is not supported by the server! Assuming server supports it anyway!");
            }

            report = new WebDAVReportMethod(_settings.get_url().toString(), supportsExtendedRemoveElements);
            SetUserPassword(report);
            SetUserAgent(report);
            report.SetRequest(payLoad);
        } catch (Exception e) {
            MyLogger.Log(e, "Problem generation Report method!");
        }

        return report;
    }

    /**
     * Called after construction, so it replaces the default user agent set by the request base
     * classes.
     */
    private void SetUserAgent(IUserAgentConfiguration header) {
        header.SetUserAgent(this._settings.getUserAgent());
    }

    /**
     * User and password take precedence over an OAuth code. Digest is used only when the server
     * reported a realm and the digest type, passing the current nonce, nonce count, qop and opaque
     * from the features. Basic is used only when the type is Basic. For any other combination,
     * such as credentials with an OAuth type, no credentials are added and nothing is logged.
     */
    private void SetUserPassword(IWebDAVAuthentification header) {
        if (_settings.GetHasUserPassword()) {
            if (_features.get_hasDigestRealm() && _features.get_authentificationType() == HTTPAuthentification.Digest) {
                header.AddUserPasswordDigest(_settings.get_user(), _settings.get_password(), _features.get_digestRealm(), _features.get_currentNonce(), _features.GetNonceCount(), _features.getDigestQOP(), _features.get_digestOpaque());
            } else if (_features.get_authentificationType() == HTTPAuthentification.Basic) {
                header.AddUserPassword(_settings.get_user(), _settings.get_password());
            }
        } else if (_settings.GetHasOAuthCode()) {
            if (_features.get_authentificationType() == HTTPAuthentification.OAuth)
                header.AddOAuthToken(_settings.get_oAuthCode());
        } else {
            MyLogger.Log(MessageType.Debug, "No User/Password or OAuthCode defined!");
        }
    }
}
