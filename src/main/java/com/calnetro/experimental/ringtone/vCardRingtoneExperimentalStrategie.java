/*
 * Fills a ringtone element from one line. It stores the value part exactly as split, without
 * unescaping.
 */
package com.calnetro.experimental.ringtone;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardRingtoneExperimentalStrategie extends vCardStrategieParamBase
        implements IvCardStrategie<vCardRingtoneExperimental>
{
    @Override
    public void Parse(vCardVersion version, vCardRingtoneExperimental element, String vCardContent, List<Byte> binaryContent)
    {
        ParserParts parts = ParseHelper.GetParserParts(vCardContent);
        // Only the value part is stored; the parameter part of the split is not handled here.
        element.setValue(parts.getValuePart());
    }
}
