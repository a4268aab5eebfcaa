package com.calnetro.datehelper;

import com.listutils.ArrayHelper;
import com.calnetro.helper.vCardDateParser;
import com.calnetro.interfaces.IElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * Base for date-valued properties. The value is kept as the raw text; how a line is split into
 * value and params depends on the vCard version.
 */
public abstract class vCardDateObject extends vCardParseElementWithParams implements IvCardParseElementCloneable {
    public vCardDateObject(IElementType type, String... startsWith){
        super(type,startsWith);
    }
    private String value;

    public String getValue() {
        return value;
    }

    /**
     * Parses the stored text again on every call; nothing is cached.
     */
    public vCardDateParser.vCardDate tryGetAsVCardDate() {
        return vCardDateParser.tryParsevCardDate(getValue());
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Parse a string into the vCardParseElement.
     *
     * @param version
     * @param toParse the string to parse
     * @param debugInformations
     */
    @Override
    protected void ParseConcrete(vCardVersion version, String toParse, List<Byte> debugInformations) {
        // A strategy is picked per call, so the same object can be parsed under different
        // versions.
        new vCardDateObjectStrategieFactory().GetStrategie(version).Parse(version,this,toParse,debugInformations);
    }

    /**
     * Check if the given vCard version is supported in this element of the (higher) vCardParseElement
     *
     * @return supported or not
     * @param version
     */
    @Override
    public boolean CheckVersionSupported(vCardVersion version) {
        return VersionHelper.CheckVersionAllowOnlyAll(version);
    }

    /**
     * Return the current vCard element as a string. The string is used for the whole vCard. All parameters are transformed back using the given VCardVersion
     *
     * @param version the vCard version which is taken to transform the current element in a string for use inside the whole vcard
     * @return the string representing this element
     */
    @Override
    public String toStringConcrete(vCardVersion version) {
        // Example: with start "BDAY", no rendered params and value "19960415", this gives
        // "BDAY:19960415". An unset value is printed as "null".
        return ArrayHelper.ReturnFirstOrNothing(GetStartsWith()) + paramsToString(version) + ":" + getValue();
    }
}
