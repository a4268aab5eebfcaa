package com.calnetro.vcardname;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

/**
 * vCardNameStrategieFactory.java - Factory class for the different Name Strategies.
 */
public class vCardNameStrategieFactory {

    /**
     * GetStrategie - Get the right Strategie for the vCardVersion.
     *
     * @param version - vCardVersion, version to match.
     * @return - IvCardStrategie, return the matching Name strategie
     */
    public IvCardStrategie<vCardName> GetStrategie(final vCardVersion version) {
        // Version 2.1 is the default. A null version or any version other than 3.0 and 4.0 gets
        // the 2.1 strategy, and none throws.
        IvCardStrategie<vCardName> strategie = new vCardNameStrategieTwoOne();
        if (version != null) {
            if (version.getVersion() == vCardVersionEnum.ThreeZero) {
                strategie = new vCardNameStrategieThreeZero();
            } else if (version.getVersion() == vCardVersionEnum.FourZero) {
                strategie = new vCardNameStrategieFourZero();
            }
        }
        return strategie;
    }
}
