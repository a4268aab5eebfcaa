/*
 * Formats a date for a vCard: version 4.0 gets yyyy-MM-dd, every other version gets yyyyMMdd, and
 * a null date gives null.
 */
package com.calnetro.helper;

import com.calnetro.vcardversion.vCardVersionEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateToVCardStringConverter
{
    public static String Convert(Date date, vCardVersionEnum vcve)
    {
        // Both formatters are created on each call, so no SimpleDateFormat instance is shared
        // between callers or threads.
        SimpleDateFormat outdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat outdf2 = new SimpleDateFormat("yyyy-MM-dd");
        if (date != null)
        {
            if (vcve == vCardVersionEnum.FourZero)
            {
                return outdf2.format(date);
            }
            return outdf.format(date);
        }
        return null;
    }
}
