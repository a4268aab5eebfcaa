package com.calnetro.vcardmember;

import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.rfchelper.URN;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.List;

/**
 *  vCardMember.java - Include as member of a group.
 */
public class vCardMember extends vCardParseElementWithParams {

    /**
     * Value of the vCard Member record.
     */
    private String value;

    /**
     * parsedURN - parsed URN value - if the value could parsed.
     */
    private URN parsedURN;

    /**
     * vCardMember - Constructor.
     */
    public vCardMember() {
        // The alternative name matches the one written for vCard 3.0 in toStringConcrete.
        super(ElementType.Member, "MEMBER", "X-ADDRESSBOOKSERVER-MEMBER");
    }

    /**
     * getValue - Get the value of this element.
     *
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * setValue - Set the value for the vCard element.
     *
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * getParsedURN - If the Value of this struct is a parsed URN the value generated here.
     * @return the parsedURN
     */
    public URN getParsedURN() {
        return parsedURN;
    }

    /**
     * setParsedURN - Set parsed URN to the currently used value.
     * @param parsedURN the parsedURN to set
     */
    public void setParsedURN(URN parsedURN) {
        this.parsedURN = parsedURN;
    }

    /**
     * GetIsUUID - search in the MEMBER field value for the identifier UUID.
     * @return - boolean, true if the value contains UUID, otherwise false.
     */
    public boolean GetIsUUID() {
        // The test is a case-insensitive substring search anywhere in the value, so "urn:uuid:..."
        // gives true. Any other text containing "uuid" also gives true. A null value gives false.
        // The upper-casing uses the default locale.
        return value != null && value.toUpperCase().contains("UUID");
    }

    /**
     * CheckVersionSupported - the ParseType is only allowed for vCard 30 or vCard 40 but the writen version differs.
     * @param version - the vCardVersion used by the record.
     * @return - boolean, true by supported version otherwise false.
     */
    @Override
    public boolean CheckVersionSupported(final vCardVersion version) {
        // Only 3.0 and 4.0 pass. The factory throws for 2.1.
        return VersionHelper.CheckVersionAllowOnlyFourZeroThreeZero(version);
    }

    /**
     * ParseConcrete - Parse the string value.
     *
     * @param version      - the vCardVersion used by the record.
     * @param toParse      - String, the current element string part, should parse.
     * @param orgBytesPart - List, only set if binary data handling is underway.
     */
    @Override
    protected void ParseConcrete(final vCardVersion version, final String toParse, final List<Byte> orgBytesPart) {
        // A new factory is built on every call. Version 2.1 makes it throw
        // IllegalArgumentException.
        vCardMemberStrategieFactory factory = new vCardMemberStrategieFactory();
        IvCardStrategie<vCardMember> strategie = factory.GetStrategie(version);
        strategie.Parse(version, this, toParse, orgBytesPart);
    }

    /**
     * toStringConcrete - Special handled toString for this type.
     *
     * @param version - the vCardVersion used by the record.
     * @return - String, the create string for this element.
     */
    @Override
    public String toStringConcrete(final vCardVersion version) {
        StringBuilder stringRepresentation = new StringBuilder();

        // A null version counts as not 3.0, so the 4.0 name "MEMBER" is written.
        boolean isVersionThreeZero = version != null && version.getVersion() == vCardVersionEnum.ThreeZero;
        String writeValue = value;
        // The URN form is written only when the URN, NID and NSS parts were all found. Otherwise
        // the raw value is written. If value is null, StringBuilder writes the text "null".
        if (getParsedURN() != null && getParsedURN().foundUrn() && getParsedURN().foundNDI() && getParsedURN().foundNSS()) {
            writeValue = getParsedURN().tovCardString();
        }

        // The name for 3.0 must match the alternative name given to the constructor.
        stringRepresentation.append(isVersionThreeZero ? "X-ADDRESSBOOKSERVER-MEMBER" : "MEMBER");
        stringRepresentation.append(paramsToString(version)).append(":").append(writeValue);

        return stringRepresentation.toString();
    }
}
// vim: set tabstop=4 softtabstop=0 expandtab shiftwidth=4 smarttab :
