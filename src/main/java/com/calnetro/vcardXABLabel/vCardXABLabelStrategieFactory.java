/*
 * Picks the X-ABLABEL parsing strategy. Only version 4.0 gets the FourZero one, and a null version
 * or any other version falls back to ThreeZero. Each call builds a fresh instance.
 */
package com.calnetro.vcardXABLabel;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardXABLabelStrategieFactory
{
	public IvCardStrategie<vCardXABLabel> GetStrategie(vCardVersion version)
	{
		IvCardStrategie<vCardXABLabel> stragie = new vCardXABLabelStrategieThreeZero();
		if (version != null)
		{
			if (version.getVersion() == vCardVersionEnum.FourZero)
			{
				stragie = new vCardXABLabelStrategieFourZero();
			}
		}
		return stragie;
	}
}
