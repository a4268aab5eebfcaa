package com.calnetro.enums;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.calnetro.interfaces.ISupportNoneStandardEnum;
import com.calnetro.interfaces.IToEnumParam;
import com.calnetro.vcardversion.vCardVersion;

import java.util.List;

/**
 * Converts between enum values and their vCard text.
 */
public class EnumHelper {
    /**
     * Matches _string against the text of each constant of toParse's type, and falls back to
     * unknown or experimental types when they are supported. For example,
     * toType(CalscaleEnum.gregorian, "GREGORIAN") returns gregorian.
     */
    public static<T extends IToEnumParam<?>> T toType(T toParse, String _string)
    {

        String upperString = _string.toUpperCase(); // compared case-insensitively

        boolean isExperimental = false;
        boolean isKnown = false;

        // values starting with "X-" are treated as experimental
        isExperimental = StringUtilsNew.StartWithIgnoreCase(_string,"X-");

        IToEnumParam toReturn = null;

        // experimental values get their own experimental element carrying the given string
        if (!isExperimental) {

            for (Object current : toParse.getValues()){
                IToEnumParam toTest = (IToEnumParam)current;

                if (toTest.getData().getvCardString().toUpperCase().equals(upperString)) {
                    toReturn=toTest;
                    isKnown = true;
                    break;
                }
            }
            // not a known value, fall back to the unknown type keeping the original string
            if (!isKnown && toParse instanceof ISupportNoneStandardEnum<?>) {
                ISupportNoneStandardEnum<?> toCreate = (ISupportNoneStandardEnum<?>) toParse;
                ISupportNoneStandardEnum<?> unknownType = toCreate.getUnknownType();
                toReturn=unknownType;
                // The original casing of _string is stored, not the upper-cased copy.
                unknownType.getData().OverridevCardString(_string);
            }
        }
        else
        {
            if (toParse instanceof ISupportNoneStandardEnum<?>){
                ISupportNoneStandardEnum<?> toCreate = (ISupportNoneStandardEnum<?>) toParse;
                ISupportNoneStandardEnum<?> experimentalType = toCreate.getExperimentalType();
                toReturn=experimentalType;
                experimentalType.getData().OverridevCardString(_string);
            }
        }
        // Null reaches the caller after this log line. That happens, for example, for "X-MYCAL" on
        // CalscaleEnum.
        if (toReturn == null) {
            MyLogger.Info("Enum parsing unsucessfull, seems to be unknown value:"+ _string);
        }
        return (T)toReturn;
    }

    /**
     * A version-specific text wins when its version equals the given one. Otherwise the default
     * text is returned. For example, EncodingTypeEnum.base64 prints "BASE64" for 2.1 and "base64"
     * for 4.0.
     */
    public static String toString(IToEnumParam<?> toParse, vCardVersion version)
    {

        String returnString = null;
        if (toParse.getData().getHasVersionSpecific())
        {
            for (VersionDisplayText currentDict : toParse.getData().getVersionSpecific()) {
                // The version must be non-null when version-specific texts exist, and the first
                // matching entry wins.
                if (currentDict.getVersion() == version.getVersion())
                {
                    returnString = currentDict.getDisplayText();
                    break;
                }
            }
        }
        if (returnString != null)
        {
            return returnString;
        }
        else
        {
            returnString = toParse.getData().getvCardString();
        }
        return returnString;
    }

    /**
     * Returns true if any non-null entry equalsEnum the search value. A null list or a null search
     * value gives false.
     */
    public static <T> boolean containsEnum(List<ISupportNoneStandardEnum<T>> enumArray, ISupportNoneStandardEnum<T> searchFor){
        if((enumArray != null && searchFor != null)){
            for(ISupportNoneStandardEnum<T> current : enumArray){
                if(current != null && current.equalsEnum(searchFor)) return true;
            }
        }
        return false;
    }
}
