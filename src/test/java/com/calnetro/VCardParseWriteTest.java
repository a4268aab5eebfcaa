/*
 * Round-trip tests for the vCard parser and writer. Sample cards in versions 2.1, 3.0 and 4.0 are
 * parsed through calneTroFactory, and single properties are read back through typed iterators and
 * ParserDetailsAccessHelper. Each card is then written with toString, checked for line length,
 * parsed again and compared. The static helpers build on one another: parse splits text into
 * lines, one demands exactly one card, and all walks a property list's iterator to collect typed
 * entries. summary flattens the main fields into one string, so two cards compare with one
 * assertEquals.
 */
package com.calnetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnetro.container.IIterator;
import com.calnetro.container.vCardContainerArrayListGeneric;
import com.calnetro.enums.ElementType;
import com.calnetro.helper.ParserDetailsAccessHelper;
import com.calnetro.vcardadr.vCardAdr;
import com.calnetro.vcardbday.vCardBDay;
import com.calnetro.vcardcategories.vCardCategories;
import com.calnetro.vcardemail.vCardEMail;
import com.calnetro.vcardname.vCardName;
import com.calnetro.vcardnote.vCardNote;
import com.calnetro.vcardphoto.vCardPhoto;
import com.calnetro.vcardtel.vCardTel;
import com.calnetro.vcardunrecognized.vCardUnrecognized;
import com.calnetro.vcardurl.vCardURL;
import com.calnetro.vcardversion.vCardVersion;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parses vCard text of each version, writes it back with its version and parses it again. Robolectric: the factory asks android.os.Build. */
@RunWith(RobolectricTestRunner.class)
public class VCardParseWriteTest {
    // Phone.TYPE_HOME/MOBILE/WORK and Email.TYPE_HOME/WORK of ContactsContract
    private static final int HOME = 1, MOBILE = 2, WORK = 3, MAIL_WORK = 2;

    /**
     * Covers an escaped comma in ORG, TYPE lists, a NOTE folded onto a line starting with a space,
     * and a base64 PHOTO folded the same way; the parse test expects "se" and "venty-five" joined
     * into one word.
     */
    private static final String V30 = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;John;Q.;Dr.;Jr.\r\nFN:John Doe\r\n"
            + "ORG:Acme\\, Inc.;Sales\r\nTITLE:Manager\r\nTEL;TYPE=WORK,VOICE:+1 555 1234\r\nTEL;TYPE=HOME:+1 555 9876\r\n"
            + "EMAIL;TYPE=INTERNET,WORK:john@example.com\r\nADR;TYPE=HOME:;;123 Main St;Springfield;IL;62701;USA\r\n"
            + "NOTE:Line one\\nLine two\\, with a long text that is folded because it is longer than se\r\n venty-five octets\r\n"
            + "BDAY:1980-04-15\r\nURL:http://example.com/john\r\nCATEGORIES:Friends,Work\r\n"
            + "PHOTO;ENCODING=b;TYPE=JPEG:/9j/4AAQSkZJRgABAQ\r\n AAAQABAAD\r\nEND:VCARD\r\n";

    // 2.1: bare TYPE values, quoted-printable in ISO-8859-1 and UTF-8, soft line breaks ("=" at line end)
    private static final String V21 = "BEGIN:VCARD\r\nVERSION:2.1\r\nN;CHARSET=ISO-8859-1;ENCODING=QUOTED-PRINTABLE:M=FCller;J=FCrgen\r\n"
            + "FN;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:J=C3=BCrgen M=C3=BCller\r\n"
            + "NOTE;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:Erste Zeile=0D=0AZweite mit =C3=A4 und=\r\n langem Text=\r\n, weiter\r\n"
            + "TEL;CELL;PREF:+49 170 1234567\r\nTEL;HOME:030 123456\r\nEMAIL;INTERNET;WORK:j.mueller@example.de\r\n"
            + "ADR;WORK;CHARSET=ISO-8859-1;ENCODING=QUOTED-PRINTABLE:;;Hauptstra=DFe 1;M=FCnchen;;80331;Deutschland\r\n"
            + "ORG:Firma GmbH\r\nTITLE:Chef\r\nBDAY:19750102\r\nURL:http://example.de\r\nEND:VCARD\r\n";

    /**
     * Uses bare LF line endings, a quoted TYPE list, a uri TEL value, a LABEL parameter with an
     * escaped newline, a BDAY without a year and a data URI photo.
     */
    private static final String V40 = "BEGIN:VCARD\nVERSION:4.0\nFN:Anna Smith\nN:Smith;Anna;;;\n"
            + "TEL;VALUE=uri;TYPE=\"cell,voice\";PREF=1:tel:+1-555-555-5555\nEMAIL;TYPE=work:anna@work.example\n"
            + "ADR;TYPE=work;LABEL=\"100 Waters Edge\\nBaytown\":;;100 Waters Edge;Baytown;LA;30314;USA\n"
            + "ORG:Example Corp.\nTITLE:CEO\nNOTE:Hello\\, world \u00e4\u00f6\u00fc \u20ac\nBDAY:--0415\nURL:https://example.org\n"
            + "PHOTO:data:image/png;base64,iVBORw0KGgo=\nCATEGORIES:A,B\nEND:VCARD\n";

    /**
     * The regex accepts both CRLF and LF; String.split drops trailing empty strings, so a final
     * line break adds no empty line, and folded lines are left for the parser to join.
     */
    static vCard[] parse(String text) {
        return calneTroFactory.createParserAndParse(Arrays.asList(text.split("\r?\n"))).GetVCards();
    }

    /**
     * Fails unless the text yields exactly one card.
     */
    static vCard one(String text) {
        vCard[] cards = parse(text);
        assertEquals(1, cards.length);
        return cards[0];
    }

    /**
     * Takes the first entry in iteration order; an empty list throws IndexOutOfBoundsException
     * from get(0).
     */
    static <T> T first(vCard card, ElementType list, ElementType element, Class<T> type) {
        return all(card, list, element, type).get(0);
    }

    /**
     * Only the first container of the given list kind is used (next is called once), and its inner
     * iterator yields the entries of the element kind, cast to the requested type.
     */
    static <T> List<T> all(vCard card, ElementType list, ElementType element, Class<T> type) {
        List<T> result = new ArrayList<>();
        IIterator it = ((vCardContainerArrayListGeneric) card.GetIterator(list).next(vCardContainerArrayListGeneric.class)).GetIterator(element);
        while (it.hasNext()) result.add(it.<T>next(type));
        return result;
    }

    /**
     * The version element is what the type helpers and the unrecognized-entry writer need to read
     * type parameters by version.
     */
    static vCardVersion version(vCard card) {
        return card.GetIterator(ElementType.Version).next(vCardVersion.class);
    }

    static String bday(vCard card) {
        return card.GetIterator(ElementType.BDAY).<vCardBDay>next(vCardBDay.class).getValue();
    }

    /**
     * Puts last name, first name, formatted name, phones, mail, address, org, title, note,
     * birthday, first URL and phone type codes into one list string. CRLF in the note is turned
     * into LF, so a note that differs only in line endings still compares equal.
     */
    static String summary(vCard c) {
        vCardName n = first(c, ElementType.NameList, ElementType.Name, vCardName.class);
        return Arrays.asList(n.getLastName(), n.getFirstName(), ParserDetailsAccessHelper.getvCardName(c), ParserDetailsAccessHelper.getvCardPhone(c),
                ParserDetailsAccessHelper.getvCardMail(c), ParserDetailsAccessHelper.getvCardAddress(c), ParserDetailsAccessHelper.getvCardOrg(c),
                ParserDetailsAccessHelper.getvCardTitle(c), ParserDetailsAccessHelper.getvCardNote(c).replace("\r\n", "\n"), bday(c),
                first(c, ElementType.URLList, ElementType.URL, vCardURL.class).getUrl(), phoneTypes(c).toString()).toString();
    }

    /**
     * One list of type codes per TEL entry, in card order; for the 3.0 sample, TYPE=WORK,VOICE
     * gives [3] and TYPE=HOME gives [1], so the result is [[3], [1]].
     */
    static List<List<Integer>> phoneTypes(vCard c) {
        List<List<Integer>> types = new ArrayList<>();
        for (vCardTel tel : all(c, ElementType.TelList, ElementType.Tel, vCardTel.class)) types.add(vCardPhoneTypeHelper.GetAllTypeAttributes(version(c), tel));
        return types;
    }

    /** Writes the card with the writer of its version, parses the text again and checks both agree. */
    static vCard writeAndReparse(vCard card) {
        // Written lines are split on CRLF, so the writer is expected to end lines with CRLF even
        // for a card read with LF endings.
        String written = card.toString();
        // Each written line may have at most 76 UTF-8 bytes, so long values have to come out
        // folded.
        for (String line : written.split("\r\n")) assertTrue(line, line.getBytes(Charset.forName("UTF-8")).length <= 76);
        vCard again = one(written);
        // The field-by-field comparison runs first, so a mismatch shows which field differs before
        // the full text is compared.
        assertEquals(summary(card), summary(again));
        // Writing the reparsed card must give the same text again, so one write and parse cycle is
        // stable.
        assertEquals(written, again.toString());
        return again;
    }

    @Test
    public void version30CardIsParsedWithTypesAndSurvivesWriting() {
        vCard card = one(V30);
        vCardName name = first(card, ElementType.NameList, ElementType.Name, vCardName.class);
        // The five N components in order: family, given, additional, prefixes, suffixes.
        assertEquals(Arrays.asList("Doe", "John", "Q.", "Dr.", "Jr."), Arrays.asList(name.getLastName(), name.getFirstName(),
                name.getAdditionalNames(), name.getHonorificPrefixes(), name.getHonorificSuffixes()));
        assertEquals("John Doe", ParserDetailsAccessHelper.getvCardName(card));
        // getvCardPhone joins the numbers with ", " in card order.
        assertEquals("+1 555 1234, +1 555 9876", ParserDetailsAccessHelper.getvCardPhone(card));
        // VOICE adds no code, so TYPE=WORK,VOICE gives WORK alone.
        assertEquals(Arrays.asList(Arrays.asList(WORK), Arrays.asList(HOME)), phoneTypes(card));
        vCardEMail mail = first(card, ElementType.EMailList, ElementType.EMail, vCardEMail.class);
        assertEquals("john@example.com", mail.getEmail());
        assertEquals(Arrays.asList(MAIL_WORK), vCardMailTypeHelper.GetAllTypeAttributes(version(card), mail));
        assertEquals("123 Main St, Springfield, IL, 62701, USA", ParserDetailsAccessHelper.getvCardAddress(card));
        // The escaped comma is unescaped, and the two ORG components are joined with ", ".
        assertEquals("Acme, Inc., Sales", ParserDetailsAccessHelper.getvCardOrg(card));
        assertEquals("Manager", ParserDetailsAccessHelper.getvCardTitle(card));
        // The escaped \n becomes a real line feed, and the folded continuation is joined without
        // its leading space.
        assertEquals("Line one\nLine two, with a long text that is folded because it is longer than seventy-five octets",
                first(card, ElementType.NoteList, ElementType.Note, vCardNote.class).getNote());
        assertEquals("1980-04-15", bday(card));
        assertEquals("http://example.com/john", first(card, ElementType.URLList, ElementType.URL, vCardURL.class).getUrl());
        assertArrayEquals(new String[]{"Friends", "Work"}, first(card, ElementType.CategoriesList, ElementType.Categories, vCardCategories.class).getCategories());
        // The photo value stays base64 text, with the fold removed and nothing decoded.
        assertEquals("/9j/4AAQSkZJRgABAQAAAQABAAD", first(card, ElementType.PHOTOList, ElementType.PHOTO, vCardPhoto.class).getValue());
        String written = writeAndReparse(card).toString();
        // endsWith("END:VCARD") requires the written text to end with no trailing line break.
        assertTrue(written, written.startsWith("BEGIN:VCARD\r\nVERSION:3.0\r\n") && written.endsWith("END:VCARD"));
    }

    @Test
    public void version21QuotedPrintableWithCharsetIsDecodedAndWrittenAgain() {
        vCard card = one(V21);
        // FN in UTF-8 and N in ISO-8859-1 decode to the same characters, so the CHARSET parameter
        // is applied per property.
        assertEquals("J\u00fcrgen M\u00fcller", ParserDetailsAccessHelper.getvCardName(card));
        assertEquals("M\u00fcller", first(card, ElementType.NameList, ElementType.Name, vCardName.class).getLastName());
        // =0D=0A gives a CRLF in the note; at a quoted-printable soft break the next line's first
        // character is kept, so "und=" plus " langem" gives "und langem" and "Text=" plus ",
        // weiter" gives "Text, weiter".
        assertEquals("Erste Zeile\r\nZweite mit \u00e4 und langem Text, weiter", ParserDetailsAccessHelper.getvCardNote(card));
        // The empty region component is left out of the joined address, leaving four parts.
        assertEquals("Hauptstra\u00dfe 1, M\u00fcnchen, 80331, Deutschland", ParserDetailsAccessHelper.getvCardAddress(card));
        // Bare CELL with PREF gives MOBILE alone; bare HOME gives HOME.
        assertEquals(Arrays.asList(Arrays.asList(MOBILE), Arrays.asList(HOME)), phoneTypes(card));
        assertEquals("19750102", bday(card));
        String written = writeAndReparse(card).toString();
        // The writer keeps 2.1 form: TEL keeps its bare type words, and N is encoded again as
        // quoted-printable in ISO-8859-1.
        assertTrue(written, written.contains("TEL;CELL;PREF:+49 170 1234567") && written.contains("CHARSET=ISO-8859-1:M=FCller;J=FCrgen"));
    }

    @Test
    public void version21ParameterBesideABareTypeIsWrittenOnce() {
        // WORK must appear once, still before CHARSET, with no TYPE= form added.
        String written = one("BEGIN:VCARD\r\nVERSION:2.1\r\nFN:A\r\nTEL;WORK;CHARSET=UTF-8:+1 555\r\nEND:VCARD\r\n").toString();
        assertTrue(written, written.contains("\r\nTEL;WORK;CHARSET=UTF-8:+1 555\r\n"));
    }

    @Test
    public void version40CardIsParsedAndSurvivesWriting() {
        vCard card = one(V40);
        assertEquals("Anna Smith", ParserDetailsAccessHelper.getvCardName(card));
        // The tel: scheme of the uri value is not part of the phone text.
        assertEquals("+1-555-555-5555", ParserDetailsAccessHelper.getvCardPhone(card));
        // The quoted list "cell,voice" gives MOBILE only.
        assertEquals(Arrays.asList(Arrays.asList(MOBILE)), phoneTypes(card));
        assertEquals("anna@work.example", ParserDetailsAccessHelper.getvCardMail(card));
        assertEquals("Hello, world \u00e4\u00f6\u00fc \u20ac", ParserDetailsAccessHelper.getvCardNote(card));
        // A date without a year is kept as its raw text.
        assertEquals("--0415", bday(card));
        assertEquals("data:image/png;base64,iVBORw0KGgo=", first(card, ElementType.PHOTOList, ElementType.PHOTO, vCardPhoto.class).getValue());
        assertEquals("Example Corp.", ParserDetailsAccessHelper.getvCardOrg(card));
        // In the written LABEL the newline comes out as ^n inside the quotes.
        assertTrue(writeAndReparse(card).toString().contains("LABEL=\"100 Waters Edge^nBaytown\""));
    }

    @Test
    public void unknownPropertiesAreKeptThroughWriting() {
        // Adds an X- property with a parameter and an escaped comma, plus a SOUND line, before
        // END.
        vCard card = one(V30.replace("END:VCARD", "X-CUSTOM-THING;FOO=bar:hello\\, you\r\nSOUND;TYPE=WAVE:abc\r\nEND:VCARD"));
        // SOUND comes back as the first unrecognized entry, written in its original form for the
        // card's version.
        assertEquals("SOUND;TYPE=WAVE:abc", first(card, ElementType.UnrecognizedList, ElementType.Unrecognized, vCardUnrecognized.class).toString(version(card)));
        String written = writeAndReparse(card).toString();
        // Both extra lines must appear in the written card unchanged, with the escaped comma
        // included.
        assertTrue(written, written.contains("\r\nX-CUSTOM-THING;FOO=bar:hello\\, you\r\n") && written.contains("\r\nSOUND;TYPE=WAVE:abc\r\n"));
    }

    @Test
    public void byteLinesAreDecodedWithTheCharsetParameter() throws Exception {
        // ISO-8859-1 makes each ü one byte that is not valid UTF-8 by itself, so the value only
        // decodes right if CHARSET is applied.
        byte[] raw = "BEGIN:VCARD\r\nVERSION:2.1\r\nN;CHARSET=ISO-8859-1:M\u00fcller;J\u00fcrgen\r\nFN;CHARSET=ISO-8859-1:J\u00fcrgen M\u00fcller\r\nEND:VCARD\r\n".getBytes("ISO-8859-1");
        // The binary path: ByteUtils splits the raw bytes into lines, and the binary parser
        // decodes each value.
        vCard card = calneTroFactory.createParserAndParseBinary(com.ixvelor.ByteUtils.splitBytesIntoLines(com.ixvelor.ByteUtils.from(raw))).GetVCards()[0];
        assertEquals("J\u00fcrgen M\u00fcller", ParserDetailsAccessHelper.getvCardName(card));
        assertEquals("M\u00fcller", first(card, ElementType.NameList, ElementType.Name, vCardName.class).getLastName());
    }

    @Test
    public void colonInAQuotedParameterAfterAnEarlierQuotedOneStaysInTheParameter() {
        // A colon inside the second quoted parameter must not end the parameters; the value starts
        // at the colon after the closing quote.
        vCard card = one("BEGIN:VCARD\r\nVERSION:4.0\r\nFN:Bernd Beispiel\r\nADR;TYPE=\"work\";LABEL=\"Attn: Sales\":;;Ring 5;Hamburg;;20095;Germany\r\nEND:VCARD\r\n");
        // The empty region component is skipped here as well, giving four parts.
        assertEquals("Ring 5, Hamburg, 20095, Germany", ParserDetailsAccessHelper.getvCardAddress(card));
        // The quoted LABEL, colon included, is written back unchanged.
        assertTrue(card.toString(), card.toString().contains("LABEL=\"Attn: Sales\""));
    }

    @Test
    public void emptyOrCardlessInputGivesNoCards() {
        // An empty list and a null list both give zero cards instead of an exception.
        assertEquals(0, calneTroFactory.createParserAndParse(Collections.<String>emptyList()).GetVCards().length);
        assertEquals(0, calneTroFactory.createParserAndParse(null).GetVCards().length);
        // Lines before BEGIN are ignored, and a card with no END:VCARD is dropped.
        assertEquals(0, parse("\r\n\r\nhello world\r\nBEGIN:VCARD\r\nVERSION:3.0\r\nFN:never ended").length);
    }

    @Test
    public void severalCardsInOneStreamAreSeparated() {
        // CRLF and LF cards can follow each other in one stream; the third card lacks END:VCARD
        // and is not counted.
        vCard[] cards = parse(V30 + V40 + "BEGIN:VCARD\r\nVERSION:2.1\r\nFN:cut off\r\n");
        assertEquals(2, cards.length);
        assertEquals("Anna Smith", ParserDetailsAccessHelper.getvCardName(cards[1]));
    }
}
