/*
 * Chooses the X-SIP parsing strategy: the 3.0 strategy only when the version's enum is ThreeZero,
 * and otherwise, including for a null version, the 2.1 strategy, which is created first as the
 * default.
 */
package com.calnetro.experimental.XSIP;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardXSIPStrategieFactory
{
    public IvCardStrategie<vCardXSIP> GetStrategie(vCardVersion version)
    {
        IvCardStrategie<vCardXSIP> strategie = new vCardXSIPStrategieTwoOne();

        if(version != null)
        {
            if(version.getVersion() == vCardVersionEnum.ThreeZero)
            {
                strategie = new vCardXSIPStrategieThreeZero();
            }
        }
        return strategie;
    }
}
