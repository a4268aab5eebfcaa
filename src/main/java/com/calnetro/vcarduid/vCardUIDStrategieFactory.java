/*
 * Chooses the UID parsing strategy by version. It returns a new 3.0 or 4.0 strategy for those
 * versions, and the 2.1 strategy for a null version or any other version.
 */
package com.calnetro.vcarduid;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardUIDStrategieFactory
{

	@SuppressWarnings("unchecked")
	public IvCardStrategie<vCardUID> GetStrategie(vCardVersion version)
	{
		IvCardStrategie<vCardUID> ret = new vCardUIDStrategieTwoOne();
		if(version != null)
		{
			if(version.getVersion() == vCardVersionEnum.ThreeZero)
			{
				ret = new vCardUIDStrategieThreeZero();
			}
			else if(version.getVersion() == vCardVersionEnum.FourZero)
			{
				ret = new vCardUIDStrategieFourZero();
			}
		}
		return ret;
	}

}
