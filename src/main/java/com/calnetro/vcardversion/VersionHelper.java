/*
 * Static predicates that compare the enum held by a vCardVersion against fixed sets of accepted
 * versions, plus a helper that throws for an unsupported one. vCardVersion and vCardXperimental
 * both delegate to the all-versions check.
 */
package com.calnetro.vcardversion;

/**
 * Helper class for checking the supported version.
 * Just returns if the version passed into the method as parameter is fulfilled
 */
public class VersionHelper {
    /**
     * Each check calls getVersion on its argument, so a null argument raises NullPointerException;
     * a null enum inside the object simply fails every comparison and yields false.
     */
    public static boolean CheckVersionAllowOnlyFourZero(vCardVersion version){
        return (version.getVersion() == vCardVersionEnum.FourZero);
    }

    public static boolean CheckVersionAllowOnlyThreeZero(vCardVersion version){
        return (version.getVersion() == vCardVersionEnum.ThreeZero);
    }

    public static boolean CheckVersionAllowOnlyTwoOne(vCardVersion version){
        return (version.getVersion() == vCardVersionEnum.TwoOne);
    }

    public static boolean CheckVersionAllowOnlyFourZeroThreeZero(vCardVersion version){
        return ((version.getVersion() == vCardVersionEnum.FourZero) || (version.getVersion() == vCardVersionEnum.ThreeZero));
    }

    public static boolean CheckVersionAllowOnlyThreeZeroTwoOne(vCardVersion version){
        return ((version.getVersion() == vCardVersionEnum.TwoOne) || (version.getVersion() == vCardVersionEnum.ThreeZero));
    }

    public static boolean CheckVersionAllowOnlyAll(vCardVersion version){
        return ((version.getVersion() == vCardVersionEnum.FourZero) || (version.getVersion() == vCardVersionEnum.TwoOne) || (version.getVersion() == vCardVersionEnum.ThreeZero));
    }

    /**
     * Always throws IllegalArgumentException; it is declared void, so a caller still needs its own
     * return after it.
     */
    public static void ThrowVersionNotSupportedException(){
        throw new IllegalArgumentException("Version not supported by this param.");
    }
}
