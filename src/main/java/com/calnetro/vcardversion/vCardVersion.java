/*
 * Holds the VERSION property of a vCard as an enum value, parses the text after the property
 * separator into it and writes it back as a VERSION line. A new instance starts at 2.1, so a line
 * with an unrecognised value leaves that default, or any value set earlier, in place.
 */
package com.calnetro.vcardversion;

import com.calnetro.enums.ElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.vCardParseElement;

import java.util.List;

/**
 * Param class for parsing the VERSION vcard element
 */
public class vCardVersion extends vCardParseElement implements IvCardParseElementCloneable {
    private vCardVersionEnum version;

    public vCardVersion() {
        super(ElementType.Version, "VERSION");
        this.version = vCardVersionEnum.TwoOne;
    }

    public vCardVersionEnum getVersion() {
        return version;
    }

    public void setVersion(vCardVersionEnum version) {
        this.version = version;
    }

    @Override
    protected void ParseConcrete(vCardVersion versionObj, String vcardLine, List<Byte> cardWithoutParseElements) {
        // Takes everything after the break point that ParseHelper returns and compares it exactly,
        // so "4.0 " with a trailing space or "4" matches no branch and the version stays
        // unchanged.
        String vcardLineWithoutProp = vcardLine.substring(ParseHelper.GetParamsBreakPoint(vcardLine) + 1);
        if(vcardLineWithoutProp.equals("2.1")) {
            this.setVersion(vCardVersionEnum.TwoOne);
        }
        else if(vcardLineWithoutProp.equals("3.0")) {
            this.setVersion(vCardVersionEnum.ThreeZero);
        }
        else if(vcardLineWithoutProp.equals("4.0")) {
            this.setVersion(vCardVersionEnum.FourZero);
        }
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion version) {
        return VersionHelper.CheckVersionAllowOnlyAll(version);
    }

    @Override
    public String toStringConcrete(vCardVersion version) {
        // A null version produces just "VERSION:" with no number after it.
        return "VERSION:".concat(this.version == vCardVersionEnum.TwoOne ? "2.1" : this.version == vCardVersionEnum.ThreeZero ? "3.0" : this.version == vCardVersionEnum.FourZero ? "4.0" : "");
    }

    @Override
    public vCardVersion CloneWithoutData(){
        return new vCardVersion();
    }
}
