package com.calnetro.datehelper;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardDateObjectStrategieTwoOne implements IvCardStrategie<vCardDateObject> {
    /**
     * Parse a string into the vCardParseElement.
     * @param version
     * @param toReturn the current vCardParseElement object
     * @param toParse the string to parse
     * @param debugInformations
     */
    @Override
    public void Parse(vCardVersion version, vCardDateObject toReturn, String toParse, List<Byte> debugInformations) {
        // Everything before the break point, including any params, is dropped. A break point of -1
        // would keep the whole line as the value.
        int pos = ParseHelper.GetParamsBreakPoint(toParse);
        toReturn.setValue(toParse.substring(pos + 1));
    }
}
