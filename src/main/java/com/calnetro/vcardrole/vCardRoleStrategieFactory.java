/*
 * Chooses the ROLE parse strategy by version: 3.0 and 4.0 each get their own class, and any other
 * value, including a null version, falls back to the 2.1 strategy.
 */
package com.calnetro.vcardrole;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardRoleStrategieFactory
{
    public IvCardStrategie<vCardRole> GetStrategie(vCardVersion version)
    {
        // Default, returned unchanged when the version is null or neither 3.0 nor 4.0.
        IvCardStrategie<vCardRole> strategie = new vCardRoleStrategieTwoOne();

        // Needed because getVersion is called on the argument below.
        if (version != null)
        {

            if (version.getVersion() == vCardVersionEnum.ThreeZero)
            {
                strategie = new vCardRoleStrategieThreeZero();
            }
            else if (version.getVersion() == vCardVersionEnum.FourZero)
            {
                strategie = new vCardRoleStrategieFourZero();
            }
        }
        return strategie;
    }
}
