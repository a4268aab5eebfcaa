/*
 * Splits the raw line into a parameter part and a value part with ParseHelper, applies the
 * parameters through the inherited HandleParams, then stores the value part on the element as it
 * is, with the same steps as the 3.0 strategy.
 */
package com.calnetro.experimental.XSIP;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.stringparser.ParseHelper;
import com.calnetro.stringparser.ParserParts;
import com.calnetro.vCardStrategieParamBase;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardXSIPStrategieTwoOne extends vCardStrategieParamBase implements IvCardStrategie<vCardXSIP>
{
    @Override
    public void Parse(vCardVersion version, vCardXSIP element, String stringToParse, List<Byte> dataList)
    {
        ParserParts st = ParseHelper.GetParserParts(stringToParse);
        this.HandleParams(version,element,st.getParamPart());

        element.setValue(st.getValuePart());
    }
}
