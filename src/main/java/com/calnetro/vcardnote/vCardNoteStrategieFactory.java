/*
 * Picks the note parse strategy for a version: 3.0 and 4.0 each get their own strategy, while 2.1,
 * a null version and any other value fall back to the 2.1 strategy.
 */
package com.calnetro.vcardnote;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardNoteStrategieFactory {

	public IvCardStrategie<vCardNote> GetStrategie(vCardVersion version) {
		IvCardStrategie<vCardNote> strategie =
				new vCardNoteStrategieTwoOne();
		if (version != null) {
			if (version.getVersion() == vCardVersionEnum.ThreeZero) {
				strategie = new vCardNoteStrategieThreeZero();
			} else if (version.getVersion() == vCardVersionEnum.FourZero) {
				strategie = new vCardNoteStrategieFourZero();
			}
		}
		return strategie;
	}

}
