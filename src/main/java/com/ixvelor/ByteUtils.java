/*
 * Converts between strings, byte arrays and Byte lists, and searches and splits Byte lists such as
 * file contents. Strings become bytes through fromToArray (UTF-8) or from(String) (one list per
 * line). Byte lists go back to strings through from(List, String). indexOf, SeachForByte and
 * splitBytesIntoLines scan lists for single bytes or CR/LF breaks. All methods are static and
 * share only the charset name and the Linebreaks array, and most null or empty inputs give an
 * empty result or -1.
 */
package com.ixvelor;

import com.listutils.ArrayHelper;
import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ByteUtils {

    /**
     * Charset used by fromToArray and as the fallback in from(List, String); it is not final, so
     * assigning it changes both.
     */
    public static String UTF8_CharSet_Name = "UTF-8";
    /**
     * Carriage return (13) and line feed (10); either one ends a line in splitBytesIntoLines.
     */
    public static final Byte[] Linebreaks = new Byte[]{13,10};

    public static byte[] fromToArray(String value) {
        byte[] result = new byte[0];
        try {
            if(!StringUtilsNew.IsNullOrEmpty(value)) {
                result = value.getBytes(UTF8_CharSet_Name);
            }
        } catch (UnsupportedEncodingException e) {
            MyLogger.Log(e, "converting a text to bytes failed, text:" + value);
        }
        return result;
    }

    public static String formatFileSize(long size) {
        if(size <= 0) return "";
        double bytes = size;
        double kb = bytes / 1024;
        double mb = kb / 1024;
        double gb = mb / 1024;
        double tb = gb / 1024;

        DecimalFormat dec = new DecimalFormat("0.00");

        String result = bytes + " Bytes";
        // Each unit is the previous one divided by 1024, and the largest unit strictly above 1
        // wins. For example, 1536 gives kb 1.5, shown as "1.50 KB" with the default locale's
        // decimal separator. Exactly 1024 gives kb 1.0, which is not above 1, so it falls through
        // to "1024.0 Bytes" because the double is printed as is.
        if(tb > 1){
            return dec.format(tb).concat(" TB");
        }else if (gb > 1){
            return dec.format(gb).concat(" GB");
        }else if (mb > 1){
            return dec.format(mb).concat(" MB");
        }else if (kb > 1){
            return dec.format(kb).concat(" KB");
        }else{
            return result;
        }
    }

    public static List<Byte> from(byte[] byteArr){
        List<Byte> result = new ArrayList<Byte>();
        if(byteArr==null) return result;
        for(byte b : byteArr){
            result.add(b);
        }
        return result;
    }
    public static List<Byte> from(Byte[] byteArr){
        List<Byte> result = new ArrayList<Byte>();
        if(byteArr==null) return result;
        for(Byte b : byteArr){
            result.add(b);
        }
        return result;
    }
    public static List<String> from(List<List<Byte>> lstData, String charSet){
        List<String> result = new ArrayList<String>();
        if(StringUtilsNew.IsNullOrEmpty(charSet)) charSet = UTF8_CharSet_Name;
        for(List<Byte> item : lstData){
            int iLen = item.size();
            byte[] tmp = new byte[iLen];
            for(int ix = 0; ix < iLen; ix++){
                tmp[ix] = item.get(ix);
            }
            String strItem;
            try {
                strItem = new String(tmp, charSet);
            } catch (UnsupportedEncodingException e) {
                strItem = new String(tmp);//if the charSet is not supported, take the default charSet
            }
            result.add(strItem);
        }
        return result;
    }
    public static List<List<Byte>> from(String body){
        List<List<Byte>> result = new ArrayList<List<Byte>>();
        if(StringUtilsNew.IsNullOrEmpty(body)) return result;

        List<String> lst = StringUtilsNew.SplitByNewLine(body);
        if(!ListHelper.HasValues(lst)) {
            return result;
        }
        for(String line : lst){
            // getBytes() here uses the platform default charset, unlike the UTF-8 of fromToArray.
            List<Byte> bytes = from(line.getBytes());
            result.add(bytes);
        }
        return result;
    }

    public static int indexOf(byte searchByte, int startIndex, List<Byte> in_lstBytesToSearch){
        //gets the index of the given byte in the given bytelist
        //begins to search from the given startIndex
        int result = -1;
        if(ListHelper.HasValues(in_lstBytesToSearch)) {
            // A startIndex equal to the size is allowed. The returned index is counted within the
            // list that ListHelper.sublist returns, so it is relative to that list.
            if(in_lstBytesToSearch.size() >= startIndex) {
                List<Byte> lstToSearch = ListHelper.sublist(in_lstBytesToSearch, startIndex);
                result = indexOf(searchByte, lstToSearch);
            }
        }
        return result;
    }

    public static int indexOf(byte searchByte, List<Byte> in_lstBytesToSearch){
        //gets the index of the given byte in the given bytelist
        int result = -1;
        if(ListHelper.HasValues(in_lstBytesToSearch)) {
            int iIndex = 0;
            for(Byte b : in_lstBytesToSearch){
                // Null entries are skipped, and only the first match is reported.
                if(b!=null && b.equals(searchByte)){
                    result = iIndex;
                    break;
                }
                iIndex++;
            }
        }
        return result;
    }

    public static int SeachForByte(Byte[] wantedBytes, int maxIndexToSearch, Byte[] breakBytes, List<Byte> fileContent) {
        int iResult = -1;
        if (!ListHelper.HasValues(fileContent)) return iResult;
        if (!ArrayHelper.HasValues(wantedBytes)) return iResult;

        boolean bHasBreakBytes = ArrayHelper.HasValues(breakBytes);

        // A negative limit means no limit; the limit is then clamped to the list size.
        if(maxIndexToSearch < 0){ maxIndexToSearch = Integer.MAX_VALUE; }

        if(maxIndexToSearch > fileContent.size()){
            maxIndexToSearch = fileContent.size();
        }
        for (int ix = 0; ix < maxIndexToSearch; ix++){
            Byte b = fileContent.get(ix);
            // Wanted bytes are tested before break bytes, so a byte in both counts as found. With
            // content [65,13,66], wanted {66} and break {13}, the scan stops at index 1 and
            // returns -1.
            if (ArrayHelper.contains(wantedBytes, b)) {
                iResult = ix;
                break;
            }
            if (bHasBreakBytes) {
                if (ArrayHelper.contains(breakBytes, b)) {
                    break;
                }
            }
        }

        return iResult;
    }

    public static List<List<Byte>> splitBytesIntoLines(List<Byte> in_lstToSplit) {
    //splits a bytelist into different lines bytelists, breaking at $0d and $0a or  hex $0d and $0a

        List<List<Byte>> result = new ArrayList<>();
        if(!ListHelper.HasValues(in_lstToSplit)) return result;
        List<Byte> lst = new ArrayList<>();//initialy, fill data into the new list
        int iLen = in_lstToSplit.size();
        for (int i = 0; i < iLen; i++) {
            Byte b = in_lstToSplit.get(i);
            boolean bLinebreak = false;
            if (ArrayHelper.contains(Linebreaks,  b)) {//is linebreak (hex $0d or $0a)
                bLinebreak = true;
            }
            if(bLinebreak == false) {
                lst.add(b);
            }else{//is linebreak (hex $0d or $0a)
                result.add(lst);//save the current line bytes
                lst = new ArrayList<>();//init the next line bytes
                // After a break, a following line feed is consumed too, so CR LF forms one break.
                // This also merges LF LF: [65,10,10,66] gives [[65],[66]], while [13,65] gives an
                // empty first line and then [65].
                int nextIndexToTest = i + 1;
                if(nextIndexToTest < iLen) {
                    Byte bNext = in_lstToSplit.get(nextIndexToTest);
                    if (bNext==10) { //is as well linebreak $0a ?
                        i = nextIndexToTest;//and if yes, continue on the position of the linebreak $0a
                    }
                }
            }
        }
        // Only a non-empty tail is added, so input ending in a break produces no trailing empty
        // line.
        if(ListHelper.HasValues(lst)){
            result.add(lst);//Save also the last partial line
        }
        return result;
    }
}
