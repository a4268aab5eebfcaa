/*
 * Turns a CalDAV REPORT response body into CalDAVObjectBase objects with regular expressions.
 * ParseReportXML splits the body into response elements and takes each one's first etag, made
 * strong by ETAGHelper, and first href, made absolute against the domain of the CalDAV URL. It
 * builds an object only when both are present. VEVENT and VTODO blocks are entity-decoded and
 * split into lines, and VTIMEZONE blocks go onto the main object, which is appended last.
 */
package com.talbenia.caldav;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.helper.ETAGHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses XML from CalDAV server into CalDAVObjectBase objects
 *
 */

public class CalDAVXMLParserICalendarObjects {

    public String CombineDomainAndBaseUrlIfNecessary(String _domain, String _href)
    {
        if (!StringUtilsNew.StartWithIgnoreCase(_href, "http://")  && !StringUtilsNew.StartWithIgnoreCase(_href, "https://") && !_href.toUpperCase().startsWith(_domain.toUpperCase()))
        {
            if (_href.startsWith("/") && _domain.endsWith("/"))
            {
                _domain = _domain.substring(0, _domain.length() - 1);
            }
            _href = new String(_domain + _href);
        }

        return _href;
    }

    /**
     * The match ends at the first slash after the host and includes it, which is the form
     * CombineDomainAndBaseUrlIfNecessary joins with. The loop keeps the last match. A URL with no
     * slash after the host yields an empty string, and because every href starts with "", hrefs
     * are then left unchanged.
     */
    public String ExtractDomainFromUrl(String _URL)
    {
        Pattern r = Pattern.compile("(http(s?)://)(.*?)/", Pattern.CASE_INSENSITIVE);

        Matcher m = r.matcher(_URL);

        String domain = "";

        while (m.find())
        {
            domain = new String(m.group(0));
        }

        return domain;
    }

    private String decodeXmlEntities(String _text)
    {
        // Decodes only these five entities, in a single pass, so "&amp;lt;" becomes "&lt;" and not
        // "<".
        Matcher m = Pattern.compile("&(lt|gt|amp|quot|apos);").matcher(_text);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            String e = m.group(1);
            String c = e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("amp") ? "&" : e.equals("quot") ? "\"" : "'";
            m.appendReplacement(sb, Matcher.quoteReplacement(c));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private void extractiCalendarElement(ArrayList<CalDAVObjectBase> _caldavList, CalDAVObjectBase _calObject, Matcher _calendarMatcher, String _etagCaldavobjekt, String _hrefCaldavobjekt)
    {
        String calendar = decodeXmlEntities(_calendarMatcher.group(0));
        List<String> _caldavObjectLinesOfICS = StringUtilsNew.SplitByNewLine(calendar);
        // The first component for a response fills the passed object. Each later one becomes a
        // separate object with the same href and etag, added to the list at once and so placed
        // ahead of the main object.
        if (!_calObject.get_hasCaldavObjectContent())
        {
            _calObject.set_caldavObjectContent(_caldavObjectLinesOfICS);
        }
        else
        {
            CalDAVObjectBase temp = new CalDAVObjectBase(_hrefCaldavobjekt, _etagCaldavobjekt);
            temp.set_caldavObjectContent(_caldavObjectLinesOfICS);
            _caldavList.add(temp);
        }
    }

    public List<CalDAVObjectBase> ParseReportXML(String _fromReport, String _caldavurl)
    {
        MyLogger.Log(MessageType.Info, "CaldavXMLtoParse: " + _fromReport);
        // DOTALL lets a response span lines, and the optional prefix groups accept namespace
        // prefixes such as "d:". The etag and href patterns lack DOTALL, so an etag or href whose
        // content spans lines is not found.
        Pattern r = Pattern.compile("<(\\w*\\W?)response(.*?)>(.*?)</(\\w*\\W?)response>" , Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        
        Pattern retag = Pattern.compile("<(\\w*\\W?)getetag(.*?)>(.*?)</(\\w*\\W?)getetag>");
        Pattern rehref = Pattern.compile("<(\\w*\\W?)href(.*?)>(.*?)</(\\w*\\W?)href>");
        Pattern calEvi = Pattern.compile("BEGIN:VEVENT(.*?)END:VEVENT", Pattern.DOTALL);
		Pattern calTodo = Pattern.compile("BEGIN:VTODO(.*?)END:VTODO", Pattern.DOTALL);
		Pattern calTimezone = Pattern.compile("BEGIN:VTIMEZONE(.*?)END:VTIMEZONE", Pattern.DOTALL);


        ArrayList<CalDAVObjectBase> _caldavList = new ArrayList<>();

        Matcher m = r.matcher(_fromReport);

        String baseUrlDomain = ExtractDomainFromUrl(_caldavurl);

        while (m.find())
        {
            String response = m.group(3);

            Matcher etagmatcher = retag.matcher(response);
            Matcher hrefmatcher = rehref.matcher(response);

            String _etagCaldavobjekt = null;
            String _hrefCaldavobjekt = null;

            boolean etagFound = false;
            boolean hrefFound = false;

            // Only the first etag and the first href in a response are used; the flags end each
            // loop after one match.
            while (etagmatcher.find() && !etagFound)
            {
                String etag = new String(etagmatcher.group(3));
                etag = ETAGHelper.convertWeakIntoStrongEtag(etag);
                _etagCaldavobjekt = etag;
                etagFound = true;
            }

            while (hrefmatcher.find() && !hrefFound)
            {
                String href = new String(hrefmatcher.group(3));
                _hrefCaldavobjekt = CombineDomainAndBaseUrlIfNecessary(baseUrlDomain, href);
                hrefFound = true;
            }

            CalDAVObjectBase _calObjektTemp = null;

            if ((hrefFound) && (etagFound))
            {
                _calObjektTemp = new CalDAVObjectBase(_hrefCaldavobjekt, _etagCaldavobjekt);
            }

            Matcher caldavevimatcher = calEvi.matcher(response);
            Matcher caldavtodomatcher = calTodo.matcher(response);
            Matcher caldavtimezonematcher = calTimezone.matcher(response);

            if (_calObjektTemp != null)
            {
                while (caldavevimatcher.find())
                {
                    extractiCalendarElement(_caldavList, _calObjektTemp, caldavevimatcher, _etagCaldavobjekt, _hrefCaldavobjekt);
                }

                while (caldavtodomatcher.find())
                {
                    extractiCalendarElement(_caldavList, _calObjektTemp, caldavtodomatcher, _etagCaldavobjekt, _hrefCaldavobjekt);
                }

                // Timezone blocks are passed to the setter as found, without entity decoding.
                while (caldavtimezonematcher.find())
                {
                    String timezoneofVEVIorVTODO = new String(caldavtimezonematcher.group(0));
					List<String> _vcardObjectLinesOfICS = StringUtilsNew.SplitByNewLine(timezoneofVEVIorVTODO);
                    _calObjektTemp.set_caldavObjectTimezonesContent(_vcardObjectLinesOfICS);
                }

                _caldavList.add(_calObjektTemp);
            }
        }
        return _caldavList;
    }
}
