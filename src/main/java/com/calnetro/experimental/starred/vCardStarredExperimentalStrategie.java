/*
 * Turns the value part of a starred line into a boolean. It stores true only when the value passes
 * a case-insensitive comparison with TRUE that tolerates null; anything else stores false.
 */
package com.calnetro.experimental.starred;

import com.valretor.StringUtilsNew;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardStarredExperimentalStrategie extends vCardStrategieParamBase
        implements IvCardStrategie<vCardStarredExperimental>
{
    @Override
    public void Parse(vCardVersion version, vCardStarredExperimental element, String vCardContent, List<Byte> binaryContent)
    {
        ParserParts parts = ParseHelper.GetParserParts(vCardContent);

        // The result of this helper check is the only input to the flag.
        boolean value = StringUtilsNew.ContainsIgnoreCaseAndNull("TRUE", parts.getValuePart());

        element.setValue(value);
    }
}
