/*
 * Chooses the parse strategy for a date element from the vCard version. Versions 3.0 and 4.0 get
 * their own strategies.
 */
package com.calnetro.datehelper;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

public class vCardDateObjectStrategieFactory {
    public IvCardStrategie<vCardDateObject> GetStrategie(vCardVersion version){
        // The 2.1 strategy is the default, so a null version or any version other than 3.0 and 4.0
        // falls back to it.
        IvCardStrategie<vCardDateObject> strategie = new vCardDateObjectStrategieTwoOne();

        if(version != null) {
            if (version.getVersion() == vCardVersionEnum.ThreeZero) {
                strategie = new vCardDateObjectStrategieThreeZero();
            }
            else if (version.getVersion() == vCardVersionEnum.FourZero){
                strategie = new vCardDateObjectStrategieFourZero();
            }
        }
        return strategie;
    }
}
