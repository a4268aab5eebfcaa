/*
 * Checks plain HTTP file access and WebDAV listing against an apache2 process on loopback. It
 * serves one folder through two aliases, /digest and /basic, each with mod_dav and its own auth
 * type and user file for the same user and password. Setup writes a Digest file holding the MD5 of
 * user:realm:password and a Basic file holding a {SHA} hash, then builds httpd.conf module by
 * module. The tests download and upload through both aliases, run the content-checking connection
 * test with a regex, check failures for a bad password and an unused port, and list and test a
 * WebDAV folder. Both aliases map to the same files folder, so an upload through either lands in
 * one file.
 */
package com.talbenia.nonewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.testsupport.LoopbackServer;
import com.talbenia.webdavbase.WebDavBase;
import com.talbenia.webdavbase.WebDavSettings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** HTTP file download/upload (Basic and Digest) and WebDAV listing against Debian's apache2 with mod_dav on loopback. */
public class HttpAccessApacheTest {
    private static LoopbackServer apache;
    private static File files;
    private static String base;

    /**
     * Pattern handed to TestConnection; the lazy .*? stops each match at the first END:VCARD, so
     * every card matches on its own.
     */
    private static final DownloadContentCompare VCARDS = new DownloadContentCompare() {
        @Override
        public String getExpectedDataRegexPattern() {
            return "BEGIN:VCARD(.*?)END:VCARD";
        }
    };

    @BeforeClass
    public static void startApache() throws Exception {
        File dir = LoopbackServer.openDir("apache");
        int port = LoopbackServer.freePort();
        files = LoopbackServer.open(new File(dir, "files"));
        LoopbackServer.open(new File(files, "sub"));
        // mod_dav needs a writable folder for its lock database, named by DavLockDB below.
        LoopbackServer.open(new File(dir, "lock"));
        LoopbackServer.write(new File(files, "contacts.vcf"), "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:h1\r\nFN:Http One\r\nEND:VCARD\r\n");
        // A Digest user file stores the hex MD5 of "user:realm:password"; the realm "dav" must
        // equal AuthName below, and %032x pads to 32 digits so leading zero bytes are kept.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("bob:dav:pw".getBytes(StandardCharsets.UTF_8))));
        LoopbackServer.write(new File(dir, "digest"), "bob:dav:" + md5 + "\n");
        // The {SHA} form is the Base64 of the SHA-1 digest of the password.
        LoopbackServer.write(new File(dir, "basic"), "bob:{SHA}" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest("pw".getBytes(StandardCharsets.UTF_8))) + "\n");
        // Running as www-data is why the folders are made writable by everyone.
        StringBuilder conf = new StringBuilder("ServerRoot /usr/lib/apache2\nServerName 127.0.0.1\nListen 127.0.0.1:" + port + "\nPidFile " + dir + "/httpd.pid\nErrorLog " + dir + "/error.log\nUser www-data\nGroup www-data\n");
        // Each name becomes a line such as "LoadModule dav_module modules/mod_dav.so", resolved
        // against ServerRoot.
        for (String module : new String[]{"mpm_event", "authz_core", "authn_core", "authn_file", "authz_user", "auth_basic", "auth_digest", "dav", "dav_fs", "alias"})
            conf.append("LoadModule ").append(module).append("_module modules/mod_").append(module).append(".so\n");
        conf.append("DavLockDB ").append(dir).append("/lock/DavLock\nDocumentRoot ").append(files).append("\n<Directory ").append(files).append(">\nRequire all granted\n</Directory>\n");
        // Produces one block per kind; for example "Digest" gives Alias /digest, AuthType Digest,
        // AuthDigestProvider file and AuthUserFile dir/digest.
        for (String kind : new String[]{"Digest", "Basic"})
            conf.append("Alias /").append(kind.toLowerCase()).append(" ").append(files).append("\n<Location /").append(kind.toLowerCase()).append(">\nDav On\nAuthType ").append(kind)
                    .append("\nAuthName \"dav\"\nAuth").append(kind).append("Provider file\nAuthUserFile ").append(dir).append("/").append(kind.toLowerCase()).append("\nRequire valid-user\n</Location>\n");
        LoopbackServer.write(new File(dir, "httpd.conf"), conf.toString());
        // -DFOREGROUND keeps apache as the child process, so close() can stop it.
        apache = LoopbackServer.start(dir, port, "/usr/sbin/apache2", "-f", dir + "/httpd.conf", "-DFOREGROUND");
        base = "http://127.0.0.1:" + port + "/";
    }

    @AfterClass
    public static void stopApache() {
        if (apache != null) apache.close();
    }

    @Test
    public void downloadsAndUploadsWithDigestAndBasic() throws Exception {
        for (String kind : new String[]{"digest", "basic"}) {
            // A fresh HTTPAccess for each auth kind keeps one round's errors out of the next.
            HTTPAccess http = new HTTPAccess(28);
            assertEquals(Arrays.asList("BEGIN:VCARD", "VERSION:3.0", "UID:h1", "FN:Http One", "END:VCARD"), http.DownloadTextFromUrl(base + kind + "/contacts.vcf", "bob", "pw"));
            assertTrue(http.UploadToUrl(base + kind + "/up.vcf", "bob", "pw", "BEGIN:VCARD\r\nFN:Jürgen\r\nEND:VCARD\r\n", false));
            // Both rounds write files/up.vcf; the second round's upload passes false and
            // overwrites it.
            assertEquals("BEGIN:VCARD\r\nFN:Jürgen\r\nEND:VCARD\r\n", new String(Files.readAllBytes(new File(files, "up.vcf").toPath()), StandardCharsets.UTF_8));
            assertTrue(http.DoesFileExist(base + kind + "/up.vcf", "bob", "pw"));
            assertFalse(http.DoesFileExist(base + kind + "/missing.vcf", "bob", "pw"));
            // The error flag is checked before the last upload because that upload is expected to
            // fail.
            assertFalse(kind, http.get_haveErrorsOccured());
            assertFalse("If-None-Match: * does not overwrite", http.UploadToUrl(base + kind + "/up.vcf", "bob", "pw", "x", true));
        }
    }

    @Test
    public void connectionTestChecksTheContent() {
        GeneralTestResult result = new HTTPAccess(28).TestConnection(base + "digest/contacts.vcf", "bob", "pw", VCARDS);
        assertTrue(result.containsSucessfullTestStep(TestStep.LogIn));
        assertTrue(result.containsSucessfullTestStep(TestStep.ValidateDownloadedData));
        assertFalse(result.hasAnyTestStepFailed());
    }

    @Test
    public void wrongPasswordAndMissingServerFail() throws Exception {
        HTTPAccess http = new HTTPAccess(28);
        // A bad password gives an empty list, and the failure is stored under the LogIn step.
        assertTrue(http.DownloadTextFromUrl(base + "digest/contacts.vcf", "bob", "bad").isEmpty());
        assertTrue(http.get_haveErrorsOccured());
        assertTrue(http.getRawTestResultStore().containUnsucessfullTestStep(TestStep.LogIn));
        // A fresh free port has no listener, so the connection is refused and FindServer fails.
        GeneralTestResult down = new HTTPAccess(28).TestConnection("http://127.0.0.1:" + LoopbackServer.freePort() + "/x.vcf", null, null, VCARDS);
        assertTrue(down.containUnsucessfullTestStep(TestStep.FindServer));
    }

    @Test
    public void listsAndTestsAWebDavFolder() {
        List<String> names = new ArrayList<String>();
        // Folders get a " (folder)" suffix so one list can check files and folders together.
        for (SimpleNetworkFile file : new WebDavBase(new WebDavSettings(base + "basic/", "bob", "pw")).GetFilesAndFolders(base + "basic/"))
            names.add(file.getFullPath() + (file.isFile() ? "" : " (folder)"));
        assertTrue(names.toString(), names.contains(base + "basic/contacts.vcf"));
        assertTrue(names.toString(), names.contains(base + "basic/sub/ (folder)"));
        // The listing must leave out the server's entry for the requested folder itself.
        assertFalse("the folder itself is not listed", names.contains(base + "basic/ (folder)"));
        // The feature test goes through the Digest alias, while the listing above used Basic.
        GeneralTestResult result = new WebDavBase(new WebDavSettings(base + "digest/", "bob", "pw")).TestWebDavConnection(WebDavBase.FeatureCheckMode.WebDAVFeatures);
        assertTrue(result.containsSucessfullTestStep(TestStep.SupportsAllTheNecessaryOperations));
        assertFalse(result.hasAnyTestStepFailed());
    }
}
