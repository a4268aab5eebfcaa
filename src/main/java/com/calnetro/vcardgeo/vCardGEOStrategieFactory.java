/*
 * Picks the GEO parsing strategy for a vCard version. Version 4.0 gets its own strategy, and a
 * null version or any version other than 2.1 and 4.0 gets the 3.0 strategy. Version 2.1 is
 * rejected with an IllegalArgumentException, whose message says that version does not specify GEO.
 */
package com.calnetro.vcardgeo;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardGEOStrategieFactory {

	public IvCardStrategie<vCardGEO> GetStrategie(vCardVersion version) {
		
		IvCardStrategie<vCardGEO> Result = new vCardGEOStrategieThreeZero();
		
		if(version == null) {
			return Result;
		}
		
		if(version.getVersion() == vCardVersionEnum.TwoOne) {
			throw new IllegalArgumentException("Version two one does not specify this value.");
		} else if(version.getVersion() == vCardVersionEnum.FourZero) {
			Result = new vCardGEOStrategieFourZero();
		}
		
		return Result;
	}
}
