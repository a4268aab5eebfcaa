package com.calnetro.vcardname;

import com.valretor.StringUtilsNew;
import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * vCardName.java - Property to store the name of the vCard entry and the Values to format the name.
 */
public class vCardName extends vCardParseElementWithParams {

    /**
     * The first additional name(s).
     */
    private String additionalNames;

    /**
     * The first name of the vCard.
     */
    private String firstName;

    /**
     * The prefixes of the name, e.g. Mr., Dr. ...
     */
    private String honorificPrefixes;

    /**
     * The suffixes of the name - appended to the name as tail.
     */
    private String honorificSuffixes;

    /**
     * The last name of the contact.
     */
    private String lastName;

    /**
     * vCardName - Constructor.
     */
    public vCardName() {
        // There is no alternative name, so "N" is used for every version.
        super(ElementType.Name, "N");
    }


    /**
     * CheckVersionSupported - the ParseType is supported for every vCard version.
     * @param version - the vCardVersion used by the record.
     * @return - boolean, true by supported version otherwise false.
     */
    @Override
    public boolean CheckVersionSupported(final vCardVersion version) {
        // Name is accepted for every version, unlike KIND and MEMBER, which exclude 2.1.
        return VersionHelper.CheckVersionAllowOnlyAll(version);
    }

    /**
     * getAdditionalNames - get all the additional names for this vCard element.
     *
     * @return the additionalNames
     */
    public String getAdditionalNames() {
        return additionalNames;
    }

    /**
     * getFirstName - Get the first name.
     *
     * @return the firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * getHonorificPrefixes - Get the prefix string for this name.
     *
     * @return the honorificPrefixes
     */
    public String getHonorificPrefixes() {
        return honorificPrefixes;
    }

    /**
     * getHonorificSuffixes - get the suffixes for this name.
     *
     * @return the honorificSuffixs
     */
    public String getHonorificSuffixes() {
        return honorificSuffixes;
    }

    /**
     * getLastName - Get the last names.
     *
     * @return the lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * hasFirstLastOrMiddleName - check for a first name, middle name or last name. If one of them is included in the vCard then return true.
     * @return - boolean, has any name field a value greater then zero.
     */
    public boolean hasFirstLastOrMiddleName() {
        // Honorific prefixes and suffixes are not checked. A name that has only "Dr." gives false.
        // Empty strings count as absent, the same as null.
        return !StringUtilsNew.IsNullOrEmpty(firstName) || !StringUtilsNew.IsNullOrEmpty(additionalNames) || !StringUtilsNew.IsNullOrEmpty(lastName);
    }

    /**
     * ParseConcrete - a special parse function need to be written for this type.
     *
     * @param version      - the vCardVersion used by the record.
     * @param toParse      - String, the current element string part, should parse.
     * @param orgBytesPart - List, only set if binary data handling is underway.
     */
    @Override
    protected void ParseConcrete(final vCardVersion version, final String toParse, final List<Byte> orgBytesPart) {
        // The factory uses the 2.1 strategy for a null or unknown version, so this call never
        // throws for a version.
        vCardNameStrategieFactory factory = new vCardNameStrategieFactory();
        IvCardStrategie<vCardName> strategie = factory.GetStrategie(version);
        strategie.Parse(version, this, toParse, orgBytesPart);
    }

    /**
     * setAdditionalNames - Set the additional of a name.
     *
     * @param additionalNames the additionalNames to set
     */
    public void setAdditionalNames(final String additionalNames) {
        this.additionalNames = additionalNames;
    }

    /**
     * Set the firstname from the name property.
     *
     * @param firstName the firstName to set
     */
    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    /**
     * setHonorificPrefixes - Set the prefixes from the name.
     *
     * @param honorificPrefixes the honorificPrefixes to set
     */
    public void setHonorificPrefixes(final String honorificPrefixes) {
        this.honorificPrefixes = honorificPrefixes;
    }

    /**
     * setHonorificSuffixes - Set the suffixes.
     *
     * @param honorificSuffixs the honorificSuffixs to set
     */
    public void setHonorificSuffixes(final String honorificSuffixs) {
        this.honorificSuffixes = honorificSuffixs;
    }

    /**
     * setLastName - set the last name from the name property.
     *
     * @param lastName the lastName to set
     */
    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    /**
     * toStringConcrete - Special handled toString for this name type. Return the name value correctly formated.
     *
     * @param version - the vCardVersion used by the record.
     * @return - String, the create string for this element.
     */
    @Override
    public String toStringConcrete(final vCardVersion version) {
        StringBuilder stringRepresentation = new StringBuilder();

        // The field order must stay the same as the case order in
        // vCardNameStrategieHelper.ParseNamePart: last, first, additional, prefixes, suffixes.
        stringRepresentation.append("N").append(paramsToString(version)).append(":");
        stringRepresentation.append(StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(lastName)).append(";");
        stringRepresentation.append(StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(firstName)).append(";");
        stringRepresentation.append(StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(additionalNames)).append(";");
        stringRepresentation.append(StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(honorificPrefixes)).append(";");
        // Four ';' separators are always written, whichever fields are empty, so each field keeps
        // its position when the line is read back.
        stringRepresentation.append(StringUtilsNew.ReturnStringOrNothingAndEscapeRemoveNonPrintable(honorificSuffixes));
        return stringRepresentation.toString();
    }
}
// vim: set tabstop=4 softtabstop=0 expandtab shiftwidth=4 smarttab :
