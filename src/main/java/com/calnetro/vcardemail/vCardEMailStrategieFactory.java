/*
 * Picks the email parsing strategy by vCard version, starting from the 2.1 strategy as the
 * default.
 */
package com.calnetro.vcardemail;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardEMailStrategieFactory
{
	public vCardEMailStrategieFactory() {}
	
	public  IvCardStrategie<vCardEMail> GetStrategie(vCardVersion version)
    {
		IvCardStrategie<vCardEMail> result = new vCardEMailStrategieTwoOne();
        // A null version, or any version other than 3.0 and 4.0, keeps the 2.1 strategy.
        if(version != null)
        {
            if (version.getVersion() == vCardVersionEnum.ThreeZero)
                result = new vCardEMailStrategieThreeZero();
            else if (version.getVersion() == vCardVersionEnum.FourZero)
                result = new vCardEMailStrategieFourZero();
        }
        return result;
    }
}
