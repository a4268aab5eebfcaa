/*
 * Runs the CardDAV client against a radicale server on a free loopback port, with Basic
 * authentication from a plain htpasswd file that holds one user and one pre-created address book.
 * Class setup writes the users file, the collection's properties and the config, then starts the
 * server and keeps its root URL. Each test builds a fresh client through client() and vCard text
 * through card(). Together the tests cover discovery from the server root, the built-in connection
 * test, a rejected password, and a full create/list/download/update/delete cycle guarded by ETags.
 * All tests share one server and one collection, so cards a test leaves behind stay visible to the
 * others.
 */
package com.talbenia.carddav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.testsupport.LoopbackServer;
import com.talbenia.webdavbase.PutNewResult;
import com.talbenia.webdavbase.TestConnectionMode;
import com.talbenia.webdavbase.WebDAVObjectBase;
import com.talbenia.webdavbase.WebDavServerCollection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** CardDAV jobs against Debian's radicale on loopback (Basic authentication, htpasswd). */
public class CardDavRadicaleTest {
    private static LoopbackServer radicale;
    private static String root;

    @BeforeClass
    public static void startRadicale() throws Exception {
        File dir = LoopbackServer.openDir("radicale");
        int port = LoopbackServer.freePort();
        LoopbackServer.write(new File(dir, "users"), "alice:secret\n");
        // The props file marks the folder as an address book with a display name; the discovery
        // test expects exactly this one collection and this name.
        LoopbackServer.write(new File(dir, "collections/collection-root/alice/book/.Radicale.props"), "{\"tag\": \"VADDRESSBOOK\", \"D:displayname\": \"Alice Book\"}");
        // owner_only lets the user reach only collections under their own path, and plain
        // encryption matches the cleartext password in users; the same port goes into the config
        // and into root.
        LoopbackServer.write(new File(dir, "config"), "[server]\nhosts = 127.0.0.1:" + port + "\n[auth]\ntype = htpasswd\nhtpasswd_filename = " + dir
                + "/users\nhtpasswd_encryption = plain\n[storage]\nfilesystem_folder = " + dir + "/collections\n[rights]\ntype = owner_only\n");
        radicale = LoopbackServer.start(dir, port, "radicale", "--config", dir + "/config");
        // root ends with a slash, so tests append collection paths such as "alice/book/" directly.
        root = "http://127.0.0.1:" + port + "/";
    }

    @AfterClass
    public static void stopRadicale() {
        // radicale stays null when setup failed before start returned, so there is nothing to
        // close.
        if (radicale != null) radicale.close();
    }

    private static CardDAVBase client(String url, String password) {
        // Every client uses the same user name and the General provider; only the URL and password
        // vary, and the second constructor argument is always null here.
        return new CardDAVBase(new CardDAVSettings(url, "alice", password, CardDAVProvider.General), null);
    }

    private static String card(String uid, String name) {
        // Lines end in CRLF, N repeats the name followed by four empty components, and the UID
        // keeps cards apart on the server.
        return "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:" + uid + "\r\nFN:" + name + "\r\nN:" + name + ";;;;\r\nEND:VCARD\r\n";
    }

    @Test
    public void findsTheUsersAddressBooksFromTheServerRoot() {
        CardDAVBase dav = client(root, "secret");
        dav.Connect();
        // Discovery starts at the server root rather than the collection URL, so the client has to
        // find the user's address books itself.
        List<WebDavServerCollection> books = dav.GetUserAddressboook();
        assertFalse(dav.get_haveErrorsOccured());
        assertEquals(1, books.size());
        // The expected URL is root plus the collection path, trailing slash included.
        assertEquals(root + "alice/book/", books.get(0).getCollectionUrl());
        assertEquals("Alice Book", books.get(0).getCollectionName());
    }

    @Test
    public void connectionTestCreatesUpdatesAndDeletesATestCard() {
        // This URL has no trailing slash, unlike the other tests, so the connection test must
        // accept either form.
        GeneralTestResult result = client(root + "alice/book", "secret").TestCardDAVServer(TestConnectionMode.CheckDataEditOperationsAndAllFeatures);
        // Each step is asserted with its name as the message, so a failure reports which step was
        // missing.
        for (TestStep step : new TestStep[]{TestStep.FindServer, TestStep.LogIn, TestStep.FindPlaceToStoreData, TestStep.SupportsAllTheNecessaryOperations,
                TestStep.DownlodInitalTestData, TestStep.CreateData, TestStep.UpdateData, TestStep.DeleteData})
            assertTrue(step.name(), result.containsSucessfullTestStep(step));
        assertFalse(result.hasAnyTestStepFailed());
    }

    @Test
    public void wrongPasswordFailsTheLogin() {
        CardDAVBase dav = client(root + "alice/book/", "wrong");
        GeneralTestResult result = dav.TestCardDAVServer(TestConnectionMode.CheckAllFeatures);
        // The rejected password is recorded as an unsuccessful LogIn step, and the client's error
        // flag is set as well.
        assertTrue(result.containUnsucessfullTestStep(TestStep.LogIn));
        assertTrue(dav.get_haveErrorsOccured());
    }

    @Test
    public void uploadsListsDownloadsUpdatesAndDeletesByEtag() {
        CardDAVBase dav = client(root + "alice/book/", "secret");
        dav.Connect();
        // The CTag is read before any change so that the later comparison shows the upload altered
        // the collection.
        String ctag = dav.getAdressbookCollectionCTag();

        PutNewResult created = dav.PutNewVCardObject(card("u1", "Ann One"), "u1.vcf");
        String uri = created.getNewLocation();
        // The new location is root plus collection path plus the file name passed in.
        assertEquals(root + "alice/book/u1.vcf", uri);
        assertNotNull(created.getEtag());
        // A second upload under the same name returns null instead of a result.
        assertNull(dav.PutNewVCardObject(card("u1", "Ann One"), "u1.vcf"));
        assertTrue("If-None-Match: * refuses to overwrite", dav.hasLastOperationErrorOccured());
        assertNotEquals(ctag, dav.getAdressbookCollectionCTag());

        boolean listed = false;
        for (WebDAVObjectBase object : dav.GetAllContactObjectsBase())
            listed |= object.get_uri().equals(uri) && object.get_etag().equals(created.getEtag());
        assertTrue(listed);
        List<CardDAVObjectBase> downloaded = dav.GetSpecificVCardObjectsComplexBasedOnUriRaw(Arrays.asList(uri)).getResult();
        assertTrue(downloaded.get(0).get_VCardObjectMainContent().contains("FN:Ann One"));

        // The update sends the creation ETag as its precondition and returns the card's new ETag.
        String newEtag = dav.PutUpdateVCardObject(card("u1", "Ann Two"), uri, created.getEtag());
        assertNotNull(newEtag);
        // After the update the creation ETag no longer matches, so this second update returns
        // null.
        assertNull(dav.PutUpdateVCardObject(card("u1", "Ann Three"), uri, created.getEtag()));
        assertTrue("a stale If-Match is refused", dav.hasLastOperationErrorOccured());
        assertTrue(dav.GetAllVCardObjects().contains("FN:Ann Two"));

        // Deleting with the outdated ETag must fail and leave the card in place; only the current
        // ETag removes it.
        dav.DeleteVCardObject(uri, created.getEtag());
        assertTrue("a stale If-Match is refused", dav.hasLastOperationErrorOccured());
        dav.DeleteVCardObject(uri, newEtag);
        assertFalse(dav.hasLastOperationErrorOccured());
        // After the successful delete, no listed object may still have the old URI.
        for (WebDAVObjectBase object : dav.GetAllContactObjectsBase()) assertNotEquals(uri, object.get_uri());

        // a file name with non-ASCII characters is sent percent-encoded as UTF-8 and found again
        PutNewResult named = dav.PutNewVCardObject(card("u2", "J\u00fcrgen \u00d6z"), "J\u00fcrgen \u00d6z.vcf");
        // ü and Ö each become two UTF-8 bytes (%C3%BC and %C3%96), and the space becomes %20.
        assertEquals(root + "alice/book/J%C3%BCrgen%20%C3%96z.vcf", named.getNewLocation());
        downloaded = dav.GetSpecificVCardObjectsComplexBasedOnUriRaw(Arrays.asList(named.getNewLocation())).getResult();
        assertTrue(downloaded.size() == 1 && downloaded.get(0).get_VCardObjectMainContent().contains("FN:J\u00fcrgen \u00d6z"));
    }
}
