/*
 * Models an X-SIP property that holds one string value. of() builds one from an IMPP entry with a
 * SIP URI, and ParseConcrete asks the strategy factory for a version-specific parser that fills
 * the parameters and the value. toStringConcrete writes the first start token, the parameters, a
 * colon and the value.
 */
package com.calnetro.experimental.XSIP;

import com.base.Optional;
import com.listutils.ArrayHelper;
import com.calnetro.experimental.InternalExperimentalElementType;
import com.calnetro.interfaces.IvCardParseElementCloneable;
import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vCardParseElementWithParams;
import com.calnetro.vcardimpp.vCardIMPP;
import com.calnetro.vcardversion.VersionHelper;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

public class vCardXSIP extends vCardParseElementWithParams implements IvCardParseElementCloneable
{
    private String value;

    /**
     * Returns an empty Optional for a null IMPP or one whose isSipUri() is false; otherwise only
     * the IMPP's URI is carried over, as the value.
     */
    public static Optional<vCardXSIP> of(vCardIMPP impp)
    {
        if (impp != null && impp.isSipUri()) {
            vCardXSIP result = new vCardXSIP();
            result.setValue(impp.getUri());
            return Optional.of(result);
        }
        return Optional.empty();
    }

    public vCardXSIP()
    {
        super(InternalExperimentalElementType.XMinusSIP, "X-SIP");
    }

    @Override
    public boolean CheckVersionSupported(vCardVersion version)
    {
        return VersionHelper.CheckVersionAllowOnlyAll(version);
    }

    @Override
    public IvCardParseElementCloneable CloneWithoutData()
    {
        return new vCardXSIP();
    }

    public String getValue() {
        return value;
    }

    @Override
    protected void ParseConcrete(vCardVersion version, String stringToParse, List<Byte> dataList)
    {
        IvCardStrategie<vCardXSIP> strategie = new vCardXSIPStrategieFactory().GetStrategie(version);
        strategie.Parse(version,this,stringToParse,dataList);
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toStringConcrete(vCardVersion version)
    {
        // A null value prints as "null", because string concatenation converts it that way.
        return ArrayHelper.ReturnFirstOrNothing(GetStartsWith()) + this.paramsToString(version) + ":" + this.getValue();
    }
}
