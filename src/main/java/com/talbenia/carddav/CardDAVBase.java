/*
 * Talks CardDAV to one address book through WebDavBase: each operation builds a request with
 * generator, runs it with execute, checks it with succeeded and parses 207 multistatus bodies with
 * MultiStatus. Connect should run first, because it stores the Allow and DAV headers and whether
 * the url itself is an address book, and GetUserAddressboook and TestCardDAVServer read those
 * later. Discovery goes from the url, or from /.well-known/carddav, to the current-user-principal
 * and its addressbook-home-set, then lists that home. Downloads list urls and ETags with a Depth 1
 * PROPFIND and fetch content with batched addressbook-multiget REPORTs, publishing progress after
 * each batch. Unparsable responses are passed to fail and give empty results instead of
 * exceptions.
 */
package com.talbenia.carddav;

import com.draritra.ErrorState;
import com.draritra.SingleValueResult;
import com.notifications.Notification;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.helper.ETAGHelper;
import com.talbenia.notifications.DownloadingElementListPartNotify;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.notifications.WebNotificationTypes;
import com.talbenia.webdavbase.CollectionRequestPayload;
import com.talbenia.webdavbase.ContentType;
import com.talbenia.webdavbase.MultiStatus;
import com.talbenia.webdavbase.PutNewResult;
import com.talbenia.webdavbase.TestConnectionMode;
import com.talbenia.webdavbase.WebDAVExtractCollectionInformation.CollectionType;
import com.talbenia.webdavbase.WebDAVExtractCollectionInformation;
import com.talbenia.webdavbase.WebDAVObjectBase;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavServerCollection;

import org.w3c.dom.Element;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

/** CardDAV client of one address book (the settings url, kept with a trailing slash). */
public class CardDAVBase extends WebDavBase implements ICardDAV {
    private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    /**
     * Asks only for resourcetype and getetag, which is enough to tell address books, collections
     * and vCards apart and to spot changed cards.
     */
    private static final String ETAG_PAYLOAD = XML + "<D:propfind xmlns:D=\"DAV:\"><D:prop><D:resourcetype/><D:getetag/></D:prop></D:propfind>";
    /**
     * sync-token is requested alongside getctag so servers without a CTag still return a change
     * marker.
     */
    private static final String CTAG_PAYLOAD = XML + "<D:propfind xmlns:D=\"DAV:\" xmlns:CS=\"http://calendarserver.org/ns/\"><D:prop><CS:getctag/><D:sync-token/></D:prop></D:propfind>";
    private static final String ADDRESS_DATA_PAYLOAD = XML + "<D:propfind xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\"><D:prop><C:supported-address-data/></D:prop></D:propfind>";
    /**
     * Caps the hrefs per addressbook-multiget; 120 uris go out as batches of 50, 50 and 20.
     */
    private static final int MULTIGET_BATCH = 50;

    private final CardDAVSettings cardSettings;
    /**
     * Set by Connect from the Depth 0 PROPFIND and never cleared, so it stays true once any entry
     * reported an addressbook resourcetype.
     */
    private boolean urlIsAddressBook;
    /**
     * Raw DAV header from OPTIONS, null when the header is absent or before Connect;
     * TestCardDAVServer looks for "addressbook" in it.
     */
    private String davHeader;
    /**
     * Cached by getSupportedAddressDataLevel, so the server is asked at most once per client.
     */
    private SupportedAddressData supportedAddressData;

    public CardDAVBase(CardDAVSettings settings, SSLSocketFactory customSSLFactory) {
        super(settings, customSSLFactory);
        this.cardSettings = settings;
        // The trailing slash makes names appended to or resolved against the url land inside the
        // collection; note that it changes the caller's settings object.
        if (settings.get_url() != null && !settings.get_url().endsWith("/")) settings.set_url(settings.get_url() + "/");
    }

    private String url() {
        return settings.get_url();
    }

    private Response propfind(String url, final String payload, final int depth) {
        // Depth 0 asks about the resource itself, Depth 1 about it and its direct members.
        return execute(url, u -> generator.GetPropfindMethod(u, payload, depth));
    }

    private List<MultiStatus.Entry> entries(Response response) {
        try {
            return MultiStatus.parse(response.text());
        } catch (Exception e) {
            // A body MultiStatus cannot parse is reported as a GenericError and treated as having
            // no entries.
            fail(TestStep.GenericError, e);
            return Collections.emptyList();
        }
    }

    /** OPTIONS (capabilities, authentication), then PROPFIND Depth 0 of the address book. */
    @Override
    public void Connect() {
        // Without an OPTIONS response nothing more is sent, so davHeader and urlIsAddressBook keep
        // their earlier values.
        Response options = execute(url(), u -> generator.GetOptionsMethod());
        if (options == null) return;
        features.readAllowHeader(options.header("Allow"));
        davHeader = options.header("DAV");
        Response response = propfind(url(), ETAG_PAYLOAD, 0);
        // Only a response that succeeded accepts is scanned for an addressbook resourcetype.
        if (succeeded(response, TestStep.FindPlaceToStoreData, "PROPFIND of " + url()))
            for (MultiStatus.Entry entry : entries(response)) urlIsAddressBook |= entry.has("resourcetype", "addressbook");
    }

    @Override
    public boolean get_haveErrorsOccured() {
        return haveErrorsOccured;
    }

    @Override
    public boolean hasLastOperationErrorOccured() {
        return lastOperationError;
    }

    @Override
    public CardDAVSettings GetSettings() {
        return cardSettings;
    }

    @Override
    public List<WebDavServerCollection> GetUserAddressboook() {
        List<WebDavServerCollection> result = new ArrayList<WebDavServerCollection>();
        // Tries the configured url first, then /.well-known/carddav on the same host, each
        // allowing up to two principal hops.
        String home = findHome(url(), 2);
        if (home == null) home = findHome(MultiStatus.absolute(url(), "/.well-known/carddav"), 2);
        if (home != null) {
            Response response = propfind(home, CollectionRequestPayload.GetCollectionFromUserCollectionHomePayLoad(CollectionType.AddressBook), 1);
            if (succeeded(response, TestStep.FindPlaceToStoreData, "Listing the address book home " + home)) try {
                result.addAll(WebDAVExtractCollectionInformation.Extract(home, response.text(), CollectionType.AddressBook));
            } catch (Exception e) {
                fail(TestStep.GenericError, e);
            }
        }
        // If discovery lists nothing but Connect saw an address book at the url, that url is the
        // only collection. A failure is recorded only when no home was found at all, so an empty
        // home gives an empty list without an error.
        if (result.isEmpty() && urlIsAddressBook) result.add(new WebDavServerCollection(url(), null, null, false));
        else if (home == null) fail(TestStep.FindPlaceToStoreData, new Exception("No address book home was found at " + url()));
        return result;
    }

    /** addressbook-home-set of the url, or of its current-user-principal. */
    private String findHome(String url, int hops) {
        Response response = propfind(url, CollectionRequestPayload.GetUserCollectionHomePayLoad(CollectionType.AddressBook), 0);
        // Anything other than a 207 multistatus ends the search at this url.
        if (response == null || response.status != 207) return null;
        for (MultiStatus.Entry entry : entries(response)) {
            Element home = entry.props.get("addressbook-home-set");
            // A home-set href on an entry wins over its principal and is made absolute against the
            // url that was queried.
            if (home != null && MultiStatus.find(home, "href") != null)
                return MultiStatus.absolute(url, MultiStatus.find(home, "href").getTextContent().trim());
            Element principal = entry.props.get("current-user-principal");
            // The principal is followed only while hops remain and only if it is a different path,
            // so a principal pointing at itself cannot loop; with hops 2 at most three PROPFINDs
            // are sent.
            if (principal != null && MultiStatus.find(principal, "href") != null && hops > 0) {
                String principalUrl = MultiStatus.absolute(url, MultiStatus.find(principal, "href").getTextContent().trim());
                if (!samePath(principalUrl, url)) return findHome(principalUrl, hops - 1);
            }
        }
        return null;
    }

    @Override
    public GeneralTestResult TestCardDAVServer(TestConnectionMode mode) {
        // Clearing earlier steps and the sticky error flag lets each test start fresh, and an
        // error recorded by Connect ends the test right away.
        testResultStore.ClearOldSteps();
        haveErrorsOccured = false;
        Connect();
        if (haveErrorsOccured) return testResultStore;
        boolean search = mode == TestConnectionMode.CheckResourcePropfindSearchFeatureOnly;
        // Discovery runs only in search mode; otherwise an address book counts as found only when
        // Connect saw one at the url.
        boolean found = urlIsAddressBook || (search && !GetUserAddressboook().isEmpty());
        testResultStore.addAndReplaceTestStep(found ? new SingleTestInformation(TestStep.FindPlaceToStoreData)
                : new SingleTestInformation(TestStep.FindPlaceToStoreData, "No address book was found at " + url()));
        // CardDAV support follows from a found address book alone, otherwise from an addressbook
        // token in the DAV header.
        boolean carddav = found || (davHeader != null && davHeader.contains("addressbook"));
        testResultStore.addAndReplaceTestStep(carddav ? new SingleTestInformation(TestStep.SupportsAllTheNecessaryOperations)
                : new SingleTestInformation(TestStep.SupportsAllTheNecessaryOperations, "The server does not offer CardDAV (DAV: " + davHeader + ")"));
        // Search mode stops after these two steps, and without an address book nothing is
        // downloaded or written.
        if (search || !found) return testResultStore;
        WebNotificationPublisher.PUBLISH.publishNotification(new Notification(WebNotificationTypes.TestingDownloadElement));
        GetAllContactObjectsBase();
        if (mode != TestConnectionMode.CheckDataEditOperationsAndAllFeatures || haveErrorsOccured) return testResultStore;
        // A random UID and file name keep the test card apart from real contacts and from earlier
        // test runs.
        String uid = "connection-test-" + UUID.randomUUID();
        String card = "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:" + uid + "\r\nN:Test;Connection;;;\r\nFN:Connection Test\r\nEND:VCARD\r\n";
        PutNewResult created = PutNewVCardObject(card, uid + ".vcf");
        if (created == null) return testResultStore;
        String uri = created.getNewLocation();
        String etag = created.getEtag();
        // When the PUT returned no ETag, a multiget without address data fetches it so the update
        // can be conditional.
        if (etag == null) for (CardDAVObjectBase object : GetSpecificVCardObjectsSimpleBasedOnUriRaw(Arrays.asList(uri))) etag = object.get_etag();
        WebNotificationPublisher.PUBLISH.publishNotification(new Notification(WebNotificationTypes.TestingUpdatingElement));
        // The delete then uses the ETag the update returned, which is null when the update failed
        // or the server sent none.
        String newEtag = PutUpdateVCardObject(card.replace("FN:Connection Test", "FN:Connection Test Updated"), uri, etag);
        WebNotificationPublisher.PUBLISH.publishNotification(new Notification(WebNotificationTypes.TestingDeletingElement));
        DeleteVCardObject(uri, newEtag);
        return testResultStore;
    }

    @Override
    public List<WebDAVObjectBase> GetAllContactObjectsBase() {
        List<WebDAVObjectBase> result = new ArrayList<WebDAVObjectBase>();
        Response response = propfind(url(), ETAG_PAYLOAD, 1);
        if (succeeded(response, TestStep.DownlodInitalTestData, "Listing the address book " + url()))
            for (MultiStatus.Entry entry : entries(response)) {
                String uri = MultiStatus.absolute(url(), entry.href);
                // Keeps only 2xx entries that have an ETag and are neither the address book itself
                // nor a sub-collection; weak ETags are converted by ETAGHelper.
                if (entry.status / 100 == 2 && !samePath(uri, url()) && !entry.has("resourcetype", "collection") && entry.text("getetag") != null)
                    result.add(new WebDAVObjectBase(uri, ETAGHelper.convertWeakIntoStrongEtag(entry.text("getetag"))));
            }
        return result;
    }

    @Override
    public List<String> GetAllVCardObjects() {
        List<String> uris = new ArrayList<String>();
        for (WebDAVObjectBase object : GetAllContactObjectsBase()) uris.add(object.get_uri());
        List<String> lines = new ArrayList<String>();
        // Only cards from successful batches that carry content add lines; cards without address
        // data add none.
        SingleValueResult<List<CardDAVObjectBase>> cards = GetSpecificVCardObjectsComplexBasedOnUriRaw(uris);
        for (CardDAVObjectBase card : cards.getResult()) lines.addAll(card.get_VCardObjectMainContent());
        return lines;
    }

    /** addressbook-multiget in batches; partial success when some batches fail. */
    @Override
    public SingleValueResult<List<CardDAVObjectBase>> GetSpecificVCardObjectsComplexBasedOnUriRaw(List<String> uris) {
        List<CardDAVObjectBase> all = new ArrayList<CardDAVObjectBase>();
        int batches = 0, failed = 0;
        // For 120 uris the batches are 0–50, 50–100 and 100–120, each followed by a progress
        // notification with 50, 100 and 120 of 120. One failed batch out of three gives
        // PartlySucceeded, three give Failed, and an empty list sends nothing and gives NoErrors.
        for (int start = 0; start < uris.size(); start += MULTIGET_BATCH) {
            int end = Math.min(start + MULTIGET_BATCH, uris.size());
            List<CardDAVObjectBase> part = multiget(uris.subList(start, end), true);
            batches++;
            if (part == null) failed++;
            else all.addAll(part);
            WebNotificationPublisher.PUBLISH.publishNotification(new DownloadingElementListPartNotify(end, uris.size()));
        }
        return new SingleValueResult<List<CardDAVObjectBase>>(all, failed == 0 ? ErrorState.NoErrors : failed < batches ? ErrorState.PartlySucceeded : ErrorState.Failed);
    }

    @Override
    public List<CardDAVObjectBase> GetSpecificVCardObjectsSimpleBasedOnUriRaw(List<String> uris) {
        // An empty list sends no REPORT, and a failed multiget also ends as an empty list, so
        // callers cannot tell the two apart.
        List<CardDAVObjectBase> result = uris.isEmpty() ? null : multiget(uris, false);
        return result != null ? result : new ArrayList<CardDAVObjectBase>();
    }

    private List<CardDAVObjectBase> multiget(List<String> uris, boolean withAddressData) {
        // getetag is always requested, address-data only when content is wanted.
        final StringBuilder body = new StringBuilder(XML).append("<C:addressbook-multiget xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:carddav\"><D:prop><D:getetag/>")
                .append(withAddressData ? "<C:address-data/>" : "").append("</D:prop>");
        // Each href is the raw path of the uri, with &, < and > escaped for the XML body.
        for (String uri : uris) body.append("<D:href>").append(escapeXml(pathOf(uri))).append("</D:href>");
        body.append("</C:addressbook-multiget>");
        Response response = execute(url(), u -> generator.GetReportMethod(body.toString(), true));
        if (!succeeded(response, TestStep.DownlodInitalTestData, "addressbook-multiget of " + uris.size() + " vCards")) return null;
        List<CardDAVObjectBase> result = new ArrayList<CardDAVObjectBase>();
        for (MultiStatus.Entry entry : entries(response)) {
            // Per-href statuses such as 404 for a card removed in the meantime are skipped instead
            // of failing the whole batch.
            if (entry.status / 100 != 2) continue;
            String data = entry.text("address-data");
            String uri = MultiStatus.absolute(url(), entry.href), etag = ETAGHelper.convertWeakIntoStrongEtag(entry.text("getetag"));
            // The data is split on CRLF or LF; missing or empty address-data leaves the card
            // without content.
            result.add(new CardDAVObjectBase(uri, etag, data == null || data.isEmpty() ? null : withCardDavInfo(data.split("\r?\n"), uri, etag)));
        }
        return result;
    }

    @Override
    public String getAdressbookCollectionCTag() {
        Response response = propfind(url(), CTAG_PAYLOAD, 0);
        if (succeeded(response, TestStep.DownlodInitalTestData, "Reading the CTag of " + url()))
            for (MultiStatus.Entry entry : entries(response)) {
                // The CTag is preferred and sync-token is used only without it; the first entry
                // that has either one wins.
                String tag = entry.text("getctag") != null ? entry.text("getctag") : entry.text("sync-token");
                if (tag != null) return tag;
            }
        return null;
    }

    @Override
    public SupportedAddressData getSupportedAddressDataLevel() {
        if (supportedAddressData != null) return supportedAddressData;
        boolean three = false, four = false;
        Response response = propfind(url(), ADDRESS_DATA_PAYLOAD, 0);
        if (response != null && response.status == 207)
            for (MultiStatus.Entry entry : entries(response)) {
                Element supported = entry.props.get("supported-address-data");
                if (supported == null) continue;
                for (Element type : MultiStatus.children(supported)) {
                    three |= "3.0".equals(type.getAttribute("version"));
                    four |= "4.0".equals(type.getAttribute("version"));
                }
            }
        // Only 4.0 gives FourZero, both versions give ThreeZeroAndFourZero, and only 3.0, no
        // answer or a failed request give ThreeZero, which is cached as well.
        supportedAddressData = four ? (three ? SupportedAddressData.ThreeZeroAndFourZero : SupportedAddressData.FourZero) : SupportedAddressData.ThreeZero;
        return supportedAddressData;
    }

    /** PUT to the address book url plus the file name, only if nothing exists there yet; the location is where it was put unless the server names another. */
    @Override
    public PutNewResult PutNewVCardObject(final String vcard, String fileName) {
        // The name is percent-encoded as a path, e.g. "a b.vcf" becomes "a%20b.vcf".
        final String name = encodeSegment(fileName);
        Response response = execute(url(), u -> generator.GetPutNewMethod(vcard, name, ContentType.VCard));
        if (!succeeded(response, TestStep.CreateData, "Creating " + fileName)) return null;
        String location = response.header("Location");
        // A Location header replaces the requested name and is made absolute against the address
        // book url.
        return new PutNewResult(MultiStatus.absolute(url(), location != null ? location : name), ETAGHelper.convertWeakIntoStrongEtag(response.header("ETag")));
    }

    @Override
    public String PutUpdateVCardObject(final String vcard, String uri, final String etagOrNull) {
        Response response = execute(uri, u -> generator.GetPutUpdateMethod(vcard, u, etagOrNull, ContentType.VCard));
        // Null means the update failed, and it also comes back when a successful response carries
        // no ETag.
        return succeeded(response, TestStep.UpdateData, "Updating " + uri) ? ETAGHelper.convertWeakIntoStrongEtag(response.header("ETag")) : null;
    }

    /** A vCard that is already gone (404) counts as deleted. */
    @Override
    public void DeleteVCardObject(String uri, final String etag) {
        Response response = execute(uri, u -> generator.GetDeleteMethod(u, etag));
        // A 404 is recorded directly as a successful DeleteData step instead of going through
        // succeeded.
        if (response != null && response.status == 404) testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DeleteData));
        else succeeded(response, TestStep.DeleteData, "Deleting " + uri);
    }

    /** The vCard's lines with its ETag and uri before END:VCARD, where the parser hands them on (ExtractCardDavInfo). */
    private static List<String> withCardDavInfo(String[] lines, String uri, String etag) {
        List<String> result = new ArrayList<String>();
        for (String line : lines) {
            // The two X- lines go before every END:VCARD, so a body holding several vCards has
            // each one tagged; [BEGIN, FN:x, END] becomes [BEGIN, FN:x, ETag line, uri line, END].
            if (line.trim().equalsIgnoreCase("END:VCARD"))
                result.addAll(Arrays.asList("X-ETAG-CALNETRO:" + etag, "X-VCARDOBJECTURI-CALNETRO:" + uri));
            result.add(line);
        }
        return result;
    }

    private static String pathOf(String uri) {
        try {
            // Only the path is sent as href, and a uri that URI.create rejects is sent unchanged.
            return URI.create(uri).getRawPath();
        } catch (Exception e) {
            return uri;
        }
    }

    private static String encodeSegment(String name) {
        try {
            // The path form of the URI constructor quotes characters that are illegal in a path,
            // and an unparsable name is used unencoded.
            return new URI(null, null, name, null).toASCIIString();
        } catch (Exception e) {
            return name;
        }
    }

    private static String escapeXml(String text) {
        // & is replaced first so the entities added afterwards are not escaped a second time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
