package com.calnetro.vcardimpp;

import com.base.Optional;
import com.listutils.ArrayHelper;
import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * <h3>Query the IMPP value</h3>
 * 
 * IMPP information associated with the vCard object.
 * 
 * <pre>
Conditions              1 or more in vCard
Default Value:          n/a
Allowed Parameters:     <a href="https://tools.ietf.org/html/rfc2426#section-4.2">DERIVED: http://tools.ietf.org/html/rfc2426#section-4.2 </a><br/>
   {PREF}
   {TYPE}
                        <a href="https://tools.ietf.org/html/rfc6350#section-5.3">DERIVED: http://tools.ietf.org/html/rfc6350#section-5.3 </a><br/>
   {PID}
   {PREF}
   {TYPE}
   {MEDIATYPE}
</pre>
 * 
 * <h3>Format the value</h3>
 * 
 * In THREE_ZERO the format is:
 * 
 * <pre>
IMPP-PARAM -> IMPP-PARAMS ":" 1*SCHEME ":" ipevalue
</pre>
 * 
 * Format for the value in THREE_ZERO
 * 
 * <pre>
tag name or "NETMEETING"
scheme name
scheme specific part of the address
e.g.:
   IMPP;X-JABBER:xmpp:someone1@jabber.org
   IMPP;TYPE=home;NETMEETING:openh323:127.0.0.1
   IMPP;SKYPE:skype:someaccountname
   item3.IMPP;TYPE=skype:skype:someaccountname
</pre>
 * 
 * In FOUR_ZERO the format is:
 * 
 * <pre>
IMPP = instanceof
IMPPParam / ";"
::= uri.

IMPPParam = instanceof ("VALUE" "=" "URI" / ("TYPE" "=" IMPPType) /
"MEDIATYPE" "=" Content-type-text)

IMPPType = instanceof (tag)

e.g.:
   IMPP;PREF=1:xmpp:alice@example.com
   item1.IMPP;PREF=2:xmpp:bob@example.com
   item1.IMPP:xmpp:carol@example.com
</pre>
 * 
 */
public class vCardIMPP extends vCardParseElementWithParams {

    private String uri;

    private String uriType;

    /**
     * See {@link vCardIMPP}
     */
    public vCardIMPP() {
        // Registers "IMPP" plus every experimental name, e.g. "X-SKYPE", so lines starting with
        // any of them are parsed by this element.
        super(ElementType.IMPP, ArrayHelper.addElementToArray(String.class, ExperimentalIMPPTypes.getAllElementTypes(), "IMPP"));
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion currentVersion) {
        return (VersionHelper.CheckVersionAllowOnlyFourZeroThreeZero(currentVersion));
    }

    public Optional<ExperimentalIMPPTypes> getKnownExperimentalType() {
        return ExperimentalIMPPTypes.tryMatchElementType(getIdentifiedStartsWith());
    }

    /**
     * The scheme specific part of the address
     */
    public String getUri() {
        return uri;
    }

    public String getUriType() {
        return uriType;
    }

    public boolean isSipUri() {
        // The scheme is compared ignoring case, so "SIP" also counts.
        return StringUtilsNew.EqualsIgnoreCaseAndNull(uriType, "sip");
    }

    @Override
    protected void ParseConcrete(vCardVersion version, String valueByLine, List<Byte> allByte) {
        // The experimental strategy runs first. If it recognised the element name, the URI is
        // already set and the versioned strategy is skipped. Otherwise the factory picks one by
        // version, and it throws for 2.1.
        new vCardIMPPStrategieExperimentalTypes().Parse(version, this, valueByLine, allByte);
        if (!this.usesKnownExperimentalType()) {
            new vCardIMPPStrategieFactory().GetStrategie(version).Parse(version, this, valueByLine, allByte);
        }

    }

    public Optional<ExperimentalIMPPTypes> parsedExperimentalType() {
        Optional<ExperimentalIMPPTypes> retOption = Optional.empty();
        // Only consults the name when one was identified during parsing.
        if (hasIdentifiedStartsWith()) {
            retOption = ExperimentalIMPPTypes.tryMatchElementType(this.getIdentifiedStartsWith());
        }

        return retOption;
    }

    public void setKnownExperimentalType(ExperimentalIMPPTypes exptype) {
        // Null is ignored and keeps any name set earlier.
        if (exptype == null) {
            return;
        }
        setIdentifiedStartsWith(exptype.getVCardElementType());
    }

    /**
     * Setter
     * 
     * @param uri
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUriType(String uriType) {
        this.uriType = uriType;
    }

    @Override
    public String toStringConcrete(vCardVersion version) {
        // Falls back to "IMPP" when no start was identified.
        String retVal = StringUtilsNew.returnFristNoneEmptyOrNull(this.getIdentifiedStartsWith(), "IMPP");
        if (!usesKnownExperimentalType()) {
            retVal += paramsToString(version);
            if (this.uriType != null) {
                retVal += ":" + this.uriType;
            }
        }
        retVal += ":" + (this.uri == null ? "" : this.uri);
        return retVal;
    }

    public boolean usesKnownExperimentalType() {
        return Optional.isPresent(this.getKnownExperimentalType());
    }

}
