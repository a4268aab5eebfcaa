/*
 * Models the X-CONTACTSYNC-RELATED property. Parsing hands the raw line to a new strategy object,
 * which fills the display value, the parameters and, when the value is a URN, the parsed URN.
 * Writing rebuilds the line from the property name, the parameters, a colon and the escaped value.
 */
package com.calnetro.experimental.related;

import com.valretor.StringUtilsNew;
import com.calnetro.experimental.ContactSyncExperimentalElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.rfchelper.URN;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardRelatedExperimental extends vCardParseElementWithParams implements IvCardParseElementCloneable
{
    private String value;
    /**
     * Stays null unless the strategy recognized the value as a URN, so callers must null-check it.
     */
    private URN parsedURN;

    public vCardRelatedExperimental()
    {
        super(ContactSyncExperimentalElementType.XMinusContactSyncMinusRelated, "X-CONTACTSYNC-RELATED");
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public URN getParsedURN()
    {
        return parsedURN;
    }

    /**
     * Package-private, so only code in this package, such as the strategy, can set the parsed URN.
     */
    void setParsedURN(URN parsedURN)
    {
        this.parsedURN = parsedURN;
    }

    @Override
    protected void ParseConcrete(vCardVersion version, String vCardContent, List<Byte> binaryContent)
    {
        // A new strategy is built for each parse, so no parser state carries over between
        // elements.
        vCardRelatedExperimentalStrategie strategie = new vCardRelatedExperimentalStrategie();
        strategie.Parse(version, this, vCardContent, binaryContent);
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion version)
    {
        return VersionHelper.CheckVersionAllowOnlyThreeZero(version);
    }

    @Override
    public String toStringConcrete(vCardVersion version)
    {
        String rv = StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0);
        rv += this.paramsToString(version);
        rv += ":";
        // The strategy unescaped the value for display, so it is escaped again here before
        // writing.
        rv += StringUtilsNew.EscapeChars(this.getValue());
        return rv;
    }

    @Override
    public IvCardParseElementCloneable CloneWithoutData()
    {
        return new vCardRelatedExperimental();
    }
}
