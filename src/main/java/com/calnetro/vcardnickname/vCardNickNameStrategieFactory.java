/*
 * Picks the nickname parse strategy for a version: the 3.0 strategy by default, including for a
 * null version, the 4.0 strategy for 4.0, and an exception for 2.1.
 */
package com.calnetro.vcardnickname;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardNickNameStrategieFactory {
	public IvCardStrategie<vCardNickName> GetStrategie(vCardVersion version) {
		IvCardStrategie<vCardNickName> strategie =
				new vCardNickNameStrategieThreeZero();
		if (version != null) {
			// This check runs before any strategy is returned, so parsing 2.1 input fails with
			// IllegalArgumentException.
			if (version.getVersion() == vCardVersionEnum.TwoOne) {
				throw new IllegalArgumentException(
						"Version two one does not specify this value.");
			}

			if (version.getVersion() == vCardVersionEnum.FourZero) {
				strategie = new vCardNickNameStrategieFourZero();
			}
		}
		return strategie;
	}
}
