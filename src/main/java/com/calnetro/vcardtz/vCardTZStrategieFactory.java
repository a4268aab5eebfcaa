/*
 * Creates a new TZ parsing strategy on each call, chosen by the given version.
 */
package com.calnetro.vcardtz;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardTZStrategieFactory 
{
	public IvCardStrategie<vCardTZ> GetStrategie(final vCardVersion version)
	{
		// 2.1 is the fallback: a null version, or any version that is neither 3.0 nor 4.0, gets
		// it.
		IvCardStrategie<vCardTZ> strategie = new vCardTZStrategieTwoOne();

		if (version != null)
		{
			if (version.getVersion() == vCardVersionEnum.ThreeZero)
				strategie = new vCardTZStrategieThreeZero();
			else if (version.getVersion() == vCardVersionEnum.FourZero)
				strategie = new vCardTZStrategieFourZero();
		}

		return strategie;
	}
}
