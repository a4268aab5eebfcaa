/*
 * Chooses the URL parsing strategy by version. It returns a 3.0 or 4.0 strategy for those
 * versions, and the 2.1 strategy for a null version or any other version.
 */
package com.calnetro.vcardurl;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardURLStrategieFactory
{

	public IvCardStrategie<vCardURL> GetStrategie(vCardVersion version)
	{
		IvCardStrategie<vCardURL> ret = new vCardURLStrategieTwoOne();
		if(version != null)
		{
			if(version.getVersion() == vCardVersionEnum.ThreeZero)
			{
				ret = new vCardURLStrategieThreeZero();
			}
			else if(version.getVersion() == vCardVersionEnum.FourZero)
			{
				ret = new vCardURLStrategieFourZero();
			}
		}
		return ret;
	}

}
