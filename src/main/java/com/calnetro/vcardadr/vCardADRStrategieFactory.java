/*
 * Chooses the ADR parsing strategy from the version. Versions 3.0 and 4.0 get their own
 * strategies, and a null version or any other version, 2.1 included, gets the TwoOne one. Each
 * call builds a new strategy.
 */
package com.calnetro.vcardadr;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardADRStrategieFactory
{
	public IvCardStrategie<vCardAdr> GetStrategie(vCardVersion version)
	{
		IvCardStrategie<vCardAdr> stragie = new vCardADRStrategieTwoOne();
		if (version != null)
		{
			if (version.getVersion() == vCardVersionEnum.ThreeZero)
			{
				stragie = new vCardADRStrategieThreeZero();
			}
			else if (version.getVersion() == vCardVersionEnum.FourZero)
			{
				stragie = new vCardADRStrategieFourZero();
			}
		}
		return stragie;
	}
}
