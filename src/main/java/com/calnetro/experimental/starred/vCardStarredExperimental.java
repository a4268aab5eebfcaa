/*
 * Models the X-CONTACTSYNC-STARRED property as a boolean flag. Parsing is delegated to a new
 * strategy. Writing outputs the property name, the parameters, a colon and TRUE or FALSE.
 */
package com.calnetro.experimental.starred;

import com.valretor.StringUtilsNew;
import com.calnetro.experimental.ContactSyncExperimentalElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardStarredExperimental extends vCardParseElementWithParams implements IvCardParseElementCloneable
{
    /**
     * Defaults to false, so an element that is never parsed or set writes FALSE.
     */
    private boolean value = false;

    public vCardStarredExperimental()
    {
        super(ContactSyncExperimentalElementType.XMinusContactSyncStarred, "X-CONTACTSYNC-STARRED");
    }

    public boolean getValue()
    {
        return value;
    }

    public void setValue(boolean value)
    {
        this.value = value;
    }

    @Override
    protected void ParseConcrete(vCardVersion version, String vCardContent, List<Byte> binaryContent)
    {
        // A new strategy is built for each parse, so no parser state is shared.
        vCardStarredExperimentalStrategie strategie = new vCardStarredExperimentalStrategie();
        strategie.Parse(version, this, vCardContent, binaryContent);
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion version)
    {
        return VersionHelper.CheckVersionAllowOnlyAll(version);
    }

    @Override
    public String toStringConcrete(vCardVersion version)
    {
        // The flag is always written in upper case, which the strategy's case-insensitive check
        // reads back.
        String toWrite = getValue() ? "TRUE" : "FALSE";

        String ret = StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0)
                 + paramsToString(version) + ":" + toWrite;
        return ret;
    }

    @Override
    public IvCardParseElementCloneable CloneWithoutData()
    {
        // Returns a blank instance, which starts out false with no parameters.
        return new vCardStarredExperimental();
    }
}
