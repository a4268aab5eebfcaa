/*
 * Chooses how an X-ABDATE line is parsed. Version 4.0 gets the FourZero strategy, while a null
 * version or any other version gets the ThreeZero one. Each call builds a new strategy with its
 * own parameter parsers.
 */
package com.calnetro.vcardXABDate;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardXABDateStrategieFactory
{
	public IvCardStrategie<vCardXABDate> GetStrategie(vCardVersion version)
	{
		IvCardStrategie<vCardXABDate> stragie = new vCardXABDateStrategieThreeZero();
		if (version != null)
		{
			if (version.getVersion() == vCardVersionEnum.FourZero)
			{
				stragie = new vCardXABDateStrategieFourZero();
			}
		}
		return stragie;
	}
}
