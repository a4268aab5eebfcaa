/*
 * Drives the FTP client returned by FTPClientFactory against a vsftpd process on loopback that
 * allows anonymous login with upload, rename and delete in a writable pub folder. The same test
 * body runs once over plain ftp and once over explicit TLS (ftpes), so both paths must return the
 * same content and leave the server's files in the same state. Setup creates a self-signed
 * certificate for the TLS side and a sample vCard; null credentials make the client log in
 * anonymously. A second test checks that a named login is refused and that a missing file gives an
 * empty result with a failed download step.
 */
package com.talbenia.nonewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbenia.connectiontesting.TestStep;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;
import com.talbenia.testsupport.LoopbackServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** FTP and explicit FTPS (ftpes://) against Debian's vsftpd on loopback, with the app's anonymous login (no credentials). */
public class FtpAccessVsftpdTest {
    private static LoopbackServer vsftpd;
    private static File pub;
    private static int port;

    @BeforeClass
    public static void startVsftpd() throws Exception {
        File dir = LoopbackServer.openDir("vsftpd");
        port = LoopbackServer.freePort();
        LoopbackServer.selfSignedCertificate(dir);
        File root = new File(dir, "root");
        root.mkdirs();
        // pub is opened for writing by everyone because the server writes uploads as a different
        // account than the test's.
        pub = LoopbackServer.open(new File(root, "pub"));
        LoopbackServer.write(new File(pub, "contacts.vcf"), "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:f1\r\nFN:Ftp Öne\r\nEND:VCARD\r\n");
        // The config below names this folder as secure_chroot_dir, and it has to exist before the
        // server starts.
        new File("/var/run/vsftpd/empty").mkdirs();
        // The force_anon_*_ssl=NO settings let plain and TLS sessions share one port, and
        // local_enable=NO refuses every named user, which the failed-login test relies on.
        LoopbackServer.write(new File(dir, "vsftpd.conf"), "listen=YES\nlisten_address=127.0.0.1\nlisten_port=" + port + "\nbackground=NO\nanonymous_enable=YES\n"
                + "no_anon_password=YES\nanon_root=" + root + "\nwrite_enable=YES\nanon_upload_enable=YES\nanon_other_write_enable=YES\nlocal_enable=NO\n"
                + "secure_chroot_dir=/var/run/vsftpd/empty\nseccomp_sandbox=NO\nssl_enable=YES\nallow_anon_ssl=YES\nforce_anon_logins_ssl=NO\n"
                + "force_anon_data_ssl=NO\nrequire_ssl_reuse=NO\nrsa_cert_file=" + dir + "/cert.pem\nrsa_private_key_file=" + dir + "/key.pem\n");
        vsftpd = LoopbackServer.start(dir, port, "/usr/sbin/vsftpd", dir + "/vsftpd.conf");
    }

    @AfterClass
    public static void stopVsftpd() {
        if (vsftpd != null) vsftpd.close();
    }

    @Test
    public void downloadsUploadsRenamesListsAndDeletes() throws Exception {
        for (String scheme : new String[]{"ftp", "ftpes"}) {
            String base = scheme + "://127.0.0.1:" + port + "/pub/";
            IFTPAccess ftp = FTPClientFactory.GetFTPClient(base);
            // The download comes back as lines without their CRLF endings; the non-ASCII name
            // shows the text is decoded as UTF-8.
            assertEquals(Arrays.asList("BEGIN:VCARD", "VERSION:3.0", "UID:f1", "FN:Ftp Öne", "END:VCARD"), ftp.DownloadFromUrl(base + "contacts.vcf", null, null));
            // Plain FTP has no certificate, so no fingerprint is recorded.
            if (scheme.equals("ftp")) assertNull(ftp.getLastOperationServerCertFingerprint());
            else assertNotNull("FTPES records the server certificate", ftp.getLastOperationServerCertFingerprint());
            assertTrue(ftp.UploadToUrl(base + "up.vcf", null, null, "FN:Jürgen\r\n"));
            // Reads the uploaded bytes straight from disk to confirm they are UTF-8 and that CRLF
            // is kept.
            assertEquals("FN:Jürgen\r\n", new String(Files.readAllBytes(new File(pub, "up.vcf").toPath()), StandardCharsets.UTF_8));
            assertTrue(ftp.RenameFile(base + "up.vcf", base + "up2.vcf", null, null));
            List<String> listed = new ArrayList<String>();
            for (SimpleNetworkFile file : ftp.GetFilesAndFolders(base, null, null)) listed.add(file.getFullPath());
            // The listing holds full URLs including the base; the list itself is the failure
            // message.
            assertTrue(listed.toString(), listed.contains(base + "up2.vcf"));
            ftp.DeleteFile(base + "up2.vcf", null, null);
            assertFalse(new File(pub, "up2.vcf").exists());
            assertFalse(scheme, ftp.getHasErrorOccured());
            // Closes the session before the next scheme gets its own client.
            ftp.Disconnect();
        }
    }

    @Test
    public void refusedLoginAndMissingFileFail() {
        String base = "ftp://127.0.0.1:" + port + "/pub/";
        // A named login is refused by the server, so the LogIn step is unsuccessful.
        assertTrue(FTPClientFactory.GetFTPClient(base).TestConnection(base, "bob", "pw", null).containUnsucessfullTestStep(TestStep.LogIn));
        IFTPAccess ftp = FTPClientFactory.GetFTPClient(base);
        // A missing file yields an empty list rather than null, and the failure is filed under the
        // download step.
        assertTrue(ftp.DownloadFromUrl(base + "missing.vcf", null, null).isEmpty());
        assertTrue(ftp.getRawTestResultStore().containUnsucessfullTestStep(TestStep.DownlodInitalTestData));
    }
}
