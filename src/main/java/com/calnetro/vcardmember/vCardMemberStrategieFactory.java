package com.calnetro.vcardmember;

import com.calnetro.interfaces.IvCardStrategie;
import com.calnetro.vcardversion.vCardVersion;
import com.calnetro.vcardversion.vCardVersionEnum;

/**
 * vCardMemberStrategieFactory.java - Factory class for the different Member Strategies.
 */
public class vCardMemberStrategieFactory {

    /**
     * GetStrategie - Get the right Strategie for the vCardVersion.
     *
     * @param version - vCardVersion, version to match.
     * @return - IvCardStrategie, return the matching Member strategie
     */
    public IvCardStrategie<vCardMember> GetStrategie(final vCardVersion version) {
        // Version 4.0 is the default, so a null version or any version other than 2.1 and 3.0 gets
        // the 4.0 strategy.
        IvCardStrategie<vCardMember> strategie = new vCardMemberStrategieFourZero();
        if (version != null) {
            if (version.getVersion() == vCardVersionEnum.TwoOne) {
                // Under 2.1 this throws rather than returning a strategy, so callers must not pass
                // 2.1.
                throw new IllegalArgumentException("Version two one does not specify this value.");
            } else if (version.getVersion() == vCardVersionEnum.ThreeZero) {
                strategie = new vCardMemberStrategieThreeZero();
            }
        }
        return strategie;
    }
}
