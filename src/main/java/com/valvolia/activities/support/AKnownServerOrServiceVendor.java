/*
 * Describes a preconfigured server or service vendor: its server type, display name, base URL
 * template, optional hint and the URL placeholders the user still has to fill in. The constructor
 * scans the base URL for known placeholder markers and records each one with a localized label
 * from getApplicationContext, so subclasses must provide a usable context. The recorded
 * placeholders drive hasSomethingToQuery, the HTML built by toAppWebsiteHTMLCode and, through the
 * subclass, toQueryDetails. The to method wraps the vendor for list display.
 */
package com.valvolia.activities.support;

import android.annotation.SuppressLint;
import android.content.Context;

import com.listutils.ListHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.KnownVendorDisplayEntity;
import com.valretor.StringUtilsNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AKnownServerOrServiceVendor<T extends Enum<T>, K extends IKnownProvider<T>> implements Serializable {
    private static final long serialVersionUID = -2061313100509432467L;

    private K ServerType;
    private String VendorName;
    private String BaseUrl;
    private String hintText = "";
    /**
     * Filled only by ExtractKnownUrlTypes during construction. getKnownTypes hands out this same
     * list, so anything a caller adds is seen by every later reader.
     */
    private List<KnownUrlType> knownTypes = new ArrayList<KnownUrlType>();

    public AKnownServerOrServiceVendor(
            final K serverType,
            final String vendorName,
            final String baseUrl) {
        setServerType(serverType);
        setVendorName(vendorName);
        setBaseUrl(baseUrl);
        // Runs after the base URL is set because extraction searches it, and a null base URL would
        // throw here. getApplicationContext is called before any subclass field initializer or
        // constructor body runs, so its result must not depend on subclass state.
        this.ExtractKnownUrlTypes();
    }

    public AKnownServerOrServiceVendor(
            final K serverType,
            final String vendorName,
            final String baseUrl,
            final int hintResourceID) {
        this(serverType, vendorName, baseUrl);
        // Replaces the empty default hint after placeholder extraction; the three-argument
        // constructor keeps an empty hint.
        this.hintText = getApplicationContext().getString(hintResourceID);
    }

    protected abstract Context getApplicationContext();

    /**
     * Builds an HTML description for each of the given configurations and returns them one after
     * another.
     */
    @SuppressLint("StringFormatInvalid")
    public static String toAppWebsiteHTMLCode(final Context context,
                                              List<? extends AKnownServerOrServiceVendor> configurations) {
        // Each vendor's block is appended right after the previous one with no separator, and an
        // empty list gives an empty string.
        StringBuilder allHtml = new StringBuilder();
        for (AKnownServerOrServiceVendor configuration : configurations) {
            String genericTextTemplate = context.getString(R.string.OnlineConfigsToHTMLVendorHeader, configuration.getVendorName());
            StringBuilder html = new StringBuilder(genericTextTemplate);
            html.append("<code>")
                    .append(configuration.getBaseUrl())
                    .append("</code>");

            if (StringUtilsNew.IsNotNullOrEmpty(configuration.getHintText())) {
                html.append(configuration.getHintText());
            }

            // The replaceable-parts section appears only when the URL held at least one
            // placeholder; each entry is the marker in bold, directly followed by its localized
            // name.
            if (ListHelper.HasValues(configuration.getKnownTypes())) {
                // need to replace parts
                html.append("<h4>")
                        .append(context.getString(R.string.OnlineConfigsToHTMLReplaceablePartsHeader))
                        .append("</h4>");
                for (KnownUrlType knownType : (List<KnownUrlType>) configuration.getKnownTypes()) {
                    html.append("<strong>")
                            .append(knownType.getUrlPartIdentifier())
                            .append("</strong>")
                            .append(knownType.getUrlPartLocalizedName());
                }
            }
            allHtml.append(html);
        }
        return allHtml.toString();
    }

    /**
     * Each marker is tested on its own in this fixed order, so a URL with several markers yields
     * several entries, while a marker that occurs twice still yields only one.
     */
    private void ExtractKnownUrlTypes() {
        if (getBaseUrl().contains(EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart())) {
            getKnownTypes().add(new KnownUrlType(EAdditionalConfigParts.DomainOrIPAndPort,
                    getApplicationContext().getString(R.string.CalDAVGuidedConfigKnownVendorServerPort)));
        }
        if (getBaseUrl().contains(EAdditionalConfigParts.DomainOrIP.getUrlPart())) {
            getKnownTypes().add(new KnownUrlType(EAdditionalConfigParts.DomainOrIP,
                    getApplicationContext().getString(R.string.CalDAVGuidedConfigKnownVendorServer)));
        }
        if (getBaseUrl().contains(EAdditionalConfigParts.UserAccount.getUrlPart())) {
            getKnownTypes().add(new KnownUrlType(EAdditionalConfigParts.UserAccount,
                    getApplicationContext().getString(R.string.CalDAVGuidedConfigKnownVendorUsername)));
        }
        if (getBaseUrl().contains(EAdditionalConfigParts.SystemName.getUrlPart())) {
            getKnownTypes().add(new KnownUrlType(EAdditionalConfigParts.SystemName,
                    getApplicationContext().getString(R.string.CalDAVGuidedConfigKnownVendorSystemName)));
        }
    }

    public String getBaseUrl() {
        return BaseUrl;
    }

    private void setBaseUrl(String baseUrl) {
        BaseUrl = baseUrl;
    }

    public String getHintText() {
        return this.hintText;
    }

    public List<KnownUrlType> getKnownTypes() {
        return knownTypes;
    }

    public K getServerType() {
        return ServerType;
    }

    private void setServerType(K serverType) {
        ServerType = serverType;
    }

    public String getVendorName() {
        return VendorName;
    }

    private void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public boolean hasSomethingToQuery() {
        return ListHelper.HasValues(this.getKnownTypes());
    }

    public abstract <R extends AUserQueriedDetails<T, K>> R toQueryDetails();

    public boolean isHttpsServer() {
        // Case-insensitive prefix check, so a base URL starting with HTTPS counts and one starting
        // with http does not.
        return StringUtilsNew.StartWithIgnoreCase(BaseUrl, "https");
    }

    public KnownVendorDisplayEntity to() {
        final KnownVendorDisplayEntity knownVendorDisplay = new KnownVendorDisplayEntity(this.VendorName);
        // The vendor itself is stored as the tag so that a selected list entry can be mapped back
        // to this object.
        knownVendorDisplay.setTag(this);
        return knownVendorDisplay;
    }
}
