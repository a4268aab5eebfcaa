/*
 * Picks the TEL parsing strategy for a vCard version: 3.0 and 4.0 get their own strategies, and
 * everything else gets the 2.1 one.
 */
package com.calnetro.vcardtel;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardTelStrategieFactory
{
	public IvCardStrategie<vCardTel> GetStrategie(vCardVersion ver)
	{
		// The 2.1 strategy is the default, so a null version or any version other than 3.0 or 4.0
		// falls back to it.
		IvCardStrategie<vCardTel> strategie=new vCardTelStrategieTwoOne();
		if(ver != null)
		{
			if(ver.getVersion() == vCardVersionEnum.ThreeZero)
			{
				strategie=new vCardTelStrategieThreeZero();
			}
			else if(ver.getVersion() == vCardVersionEnum.FourZero )
			{
				strategie=new vCardTelStrategieFourZero();
			}
			
		}
		return strategie;
		
	}
}
