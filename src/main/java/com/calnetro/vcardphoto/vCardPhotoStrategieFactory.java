/*
 * Picks the PHOTO parsing strategy for a vCard version: 3.0 and 4.0 each get their own class, and
 * anything else gets the 2.1 one.
 */
package com.calnetro.vcardphoto;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardPhotoStrategieFactory
{
	public IvCardStrategie<vCardPhoto> GetStrategie(vCardVersion version)
	{
		// The 2.1 strategy is the fallback for a null version and for any version other than 3.0
		// and 4.0.
		IvCardStrategie<vCardPhoto> strategie = new vCardPhotoStrategieTwoOne();
		
		if(version != null)
		{
			 if(version.getVersion() == vCardVersionEnum.ThreeZero)
			 {
				 strategie = new vCardPhotoStrategieThreeZero();
			 }
			 else if(version.getVersion() == vCardVersionEnum.FourZero)
			 {
				 strategie = new vCardPhotoStrategieFourZero();
			 }
		}
	
		return strategie;
	}
}
