/*
 * Models the X-CONTACTSYNC-RINGTONE property as one string. Parsing is delegated to a new
 * strategy. Writing joins the property name, the parameters, a colon and the value, and runs the
 * value only through ReturnStringOrNothing, with no escaping.
 */
package com.calnetro.experimental.ringtone;

import com.valretor.StringUtilsNew;
import com.calnetro.experimental.ContactSyncExperimentalElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardRingtoneExperimental extends vCardParseElementWithParams
        implements IvCardParseElementCloneable<vCardRingtoneExperimental>
{
    /**
     * Stays null until a parse or setValue supplies a value.
     */
    private String value = null;

    public vCardRingtoneExperimental()
    {
        super(ContactSyncExperimentalElementType.XMinusContactSyncRingtone, "X-CONTACTSYNC-RINGTONE");
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    protected void ParseConcrete(vCardVersion version, String vCardContent, List<Byte> binaryContent)
    {
        // A new strategy is built for each parse, so no parser state is shared.
        vCardRingtoneExperimentalStrategie strategie = new vCardRingtoneExperimentalStrategie();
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
        // Unlike the related property, the value is not escaped on output; it is written as the
        // strategy stored it.
        String toWrite = StringUtilsNew.ReturnStringOrNothing(this.getValue());

        String ret = StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0)
                 + paramsToString(version) + ":" + toWrite;
        return ret;
    }

    @Override
    public vCardRingtoneExperimental CloneWithoutData()
    {
        // Returns a blank instance typed as this class; no value or parameters are copied.
        return new vCardRingtoneExperimental();
    }
}
