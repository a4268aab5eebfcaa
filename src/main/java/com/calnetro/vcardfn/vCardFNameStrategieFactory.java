/*
 * Picks the full-name parsing strategy for a vCard version. Versions 3.0 and 4.0 get their own
 * strategies, while a null version or any other version gets the 2.1 strategy.
 */
package com.calnetro.vcardfn;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardFNameStrategieFactory {

	public IvCardStrategie<vCardFN> GetStrategie(vCardVersion version) {
		
		IvCardStrategie<vCardFN> Result = new vCardFNameStrategieTwoOne();
		
		if(version == null) {
			return Result;
		}
		
		if(version.getVersion() == vCardVersionEnum.ThreeZero) {
			Result = new vCardFNameStrategieThreeZero();
		} else if(version.getVersion() == vCardVersionEnum.FourZero) {
			Result = new vCardFNameStrategieFourZero();
		}
		
		return Result;
	}
}
