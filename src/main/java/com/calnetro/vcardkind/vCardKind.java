package com.calnetro.vcardkind;

import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.util.List;

/**
 *  vCardKind.java - This element is intended to identify the type of entity the vCard represents.
 */
public class vCardKind extends vCardParseElementWithParams implements IvCardParseElementCloneable {

    /**
     * Value from the KIND adjust.
     * Default KIND is individual.
     */
    private KindTypeEnum KindType;

    /**
     * vCardKind - Constructor.
     */
    public vCardKind() {
        // The second name matches the one written for vCard 3.0 in toStringConcrete.
        super(ElementType.Kind, "KIND", "X-ADDRESSBOOKSERVER-KIND");

        // Keep this non-null. toStringConcrete calls KindType.toString without a check, and a new
        // element writes "individual" before anything is parsed.
        KindType = KindNone();
    }

    /**
     * KindNone - Special private function to set the default value to this type.
     * @return - KindTypeEnum, return the special default KIND value.
     */
    private KindTypeEnum KindNone() { return KindTypeEnum.individual; }

    /**
     * ParseConcrete - Parse the string value.
     *
     * @param version      - the vCardVersion used by the record.
     * @param toParse      - String, the current element string part, should parse.
     * @param orgBytesPart - List, only set if binary data handling is underway.
     */
    @Override
    protected void ParseConcrete(final vCardVersion version, final String toParse, final List<Byte> orgBytesPart) {
        // A new factory and strategy are built on every parse. For vCard 2.1 the factory throws
        // IllegalArgumentException, so this element never parses under 2.1.
        vCardKindStrategieFactory factory = new vCardKindStrategieFactory();
        IvCardStrategie<vCardKind> strategie = factory.GetStrategie(version);
        strategie.Parse(version, this, toParse, orgBytesPart);
    }

    /**
     * getKindType - Get the KindType of the vCard.
     *
     * @return the value
     */
    public KindTypeEnum getKindType() {
        return KindType;
    }

    /**
     * setKindType - Set the KindType value.
     *
     * @param kindType
     */
    public void setKindType(KindTypeEnum kindType) {
        KindType = kindType;
    }

    /**
     * CheckVersionSupported - the ParseType is only allowed for vCard 4.0 and 3.0, but the writen name in 3.0 differs.
     *
     * @param version - the vCardVersion used by the record.
     * @return - boolean, true by supported version otherwise false.
     */
    @Override
    public boolean CheckVersionSupported(vCardVersion version) {
        // Only 3.0 and 4.0 pass. The factory's 2.1 exception depends on this check running first.
        return VersionHelper.CheckVersionAllowOnlyFourZeroThreeZero(version);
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

        // A null version counts as not 3.0, so the 4.0 name "KIND" is written.
        boolean isVersionThreeZero = version != null && version.getVersion() == vCardVersionEnum.ThreeZero;

        // The property name for 3.0 must match the alternative name given to the constructor. For
        // example, 3.0 with group gives "X-ADDRESSBOOKSERVER-KIND", then the params, then ":" and
        // the text EnumHelper returns for group.
        stringRepresentation.append(isVersionThreeZero ? "X-ADDRESSBOOKSERVER-KIND" : "KIND");
        stringRepresentation.append(paramsToString(version)).append(":");
        stringRepresentation.append(KindType.toString(version));

        return stringRepresentation.toString();
    }

    /**
     * CloneWithoutData - Clone without data. Special implementation for binary data.
     * @return - IvCardParseElementCloneable, a new empty vCardKind element.
     */
    @Override
    public IvCardParseElementCloneable CloneWithoutData() {
        // The copy has the default KIND individual. The kind and params of this element are not
        // copied.
        return new vCardKind();
    }
}
// vim: set tabstop=4 softtabstop=0 expandtab shiftwidth=4 smarttab :
