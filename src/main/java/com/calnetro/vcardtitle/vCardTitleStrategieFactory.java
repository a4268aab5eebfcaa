/*
 * Picks the TITLE parsing strategy for a vCard version and creates a new instance on each call.
 */
package com.calnetro.vcardtitle;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardTitleStrategieFactory 
{
	public IvCardStrategie<vCardTitle> GetStrategie(final vCardVersion version)
	{
		// The 2.1 strategy is the default, so a null version, or any version other than 3.0 or
		// 4.0, is parsed as 2.1.
		IvCardStrategie<vCardTitle> strategie = new vCardTitleStrategieTwoOne();
		
		if (version != null)
		{
			if (version.getVersion() == vCardVersionEnum.ThreeZero)
				strategie = new vCardTitleStrategieThreeZero();
			else if (version.getVersion() == vCardVersionEnum.FourZero)
				strategie = new vCardTitleStrategieFourZero();
		}
		
		return strategie;
	}
}
