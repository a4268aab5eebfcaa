/*
 * Tests SFTP access against an OpenSSH sshd process on loopback, using password login for a system
 * account that is created when missing. Setup makes sure the account exists, sets its password,
 * generates a host key, writes a minimal sshd_config with internal-sftp and puts a sample vCard in
 * the account's home, whose absolute path becomes the URL path. One test walks through download,
 * upload, listing and delete and checks the reported host key fingerprint. The other uploads
 * through the archive helper and checks that a wrong password fails the login step.
 */
package com.talbenia.nonewebdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbenia.connectiontesting.TestStep;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;
import com.talbenia.testsupport.LoopbackServer;
import com.valvolia.network.FTPServerClientToServerHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SFTP (sftp:// urls go through FTPClientFactory to SFTPAccess) against Debian's OpenSSH sshd on loopback. */
public class SftpAccessOpensshTest {
    private static final String USER = "h2sftp";
    private static final String PASSWORD = "h2-sftp-pw";
    private static LoopbackServer sshd;
    private static File home;
    private static String base;

    @BeforeClass
    public static void startSshd() throws Exception {
        File dir = LoopbackServer.openDir("sshd");
        int port = LoopbackServer.freePort();
        try {
            // id exits non-zero for an unknown user, which run turns into IllegalStateException;
            // only then is the account added, so later runs reuse it.
            LoopbackServer.run("id", USER);
        } catch (IllegalStateException noSuchUser) {
            LoopbackServer.run("useradd", "-m", USER);
        }
        // The password is set on every run, so an existing account also ends up with the known
        // one.
        LoopbackServer.run("sh", "-c", "echo '" + USER + ":" + PASSWORD + "' | chpasswd");
        home = new File("/home/" + USER);
        // -N "" gives an unencrypted key that sshd loads without a prompt.
        LoopbackServer.run("ssh-keygen", "-q", "-t", "ed25519", "-N", "", "-f", dir + "/hostkey");
        // sshd refuses to start when this runtime folder is missing.
        new File("/run/sshd").mkdirs();
        // Keyboard-interactive is off, so the client has to use plain password authentication,
        // which PAM checks against the chpasswd password.
        LoopbackServer.write(new File(dir, "sshd_config"), "Port " + port + "\nListenAddress 127.0.0.1\nHostKey " + dir + "/hostkey\nPasswordAuthentication yes\n"
                + "KbdInteractiveAuthentication no\nUsePAM yes\nPidFile " + dir + "/sshd.pid\nSubsystem sftp internal-sftp\n");
        LoopbackServer.write(new File(home, "contacts.vcf"), "BEGIN:VCARD\r\nVERSION:3.0\r\nUID:s1\r\nFN:Sftp Öne\r\nEND:VCARD\r\n");
        sshd = LoopbackServer.start(dir, port, "/usr/sbin/sshd", "-D", "-e", "-f", dir + "/sshd_config");
        base = "sftp://127.0.0.1:" + port + home + "/";
    }

    @AfterClass
    public static void stopSshd() {
        if (sshd != null) sshd.close();
    }

    @Test
    public void downloadsUploadsListsAndDeletesWithTheHostKeyFingerprint() throws Exception {
        IFTPAccess sftp = FTPClientFactory.GetFTPClient(base);
        assertEquals(Arrays.asList("BEGIN:VCARD", "VERSION:3.0", "UID:s1", "FN:Sftp Öne", "END:VCARD"), sftp.DownloadFromUrl(base + "contacts.vcf", USER, PASSWORD));
        // The fingerprint comes from the download just made, and the test expects it to be 32
        // characters long.
        assertEquals(32, sftp.getLastOperationServerCertFingerprint().length());
        assertTrue(sftp.UploadToUrl(base + "up.vcf", USER, PASSWORD, "FN:Jürgen\r\n"));
        assertEquals("FN:Jürgen\r\n", new String(Files.readAllBytes(new File(home, "up.vcf").toPath()), StandardCharsets.UTF_8));
        List<String> listed = new ArrayList<String>();
        for (SimpleNetworkFile file : sftp.GetFilesAndFolders(base, USER, PASSWORD)) listed.add(file.getFullPath());
        assertTrue(listed.toString(), listed.contains(base + "up.vcf"));
        sftp.DeleteFile(base + "up.vcf", USER, PASSWORD);
        assertFalse(new File(home, "up.vcf").exists());
        assertFalse(sftp.getHasErrorOccured());
        sftp.Disconnect();
    }

    @Test
    public void archiveUploadHelperAndWrongPassword() {
        // The helper returns false when no error occurred; the file lands as the target name, an
        // underscore, then the name given to the helper.
        assertFalse("no errors", new FTPServerClientToServerHelper("Archive.1.vcf").uploadDataToServer(base + "book.vcf", USER, PASSWORD, "FN:A\r\n", true));
        // delete() returns true only if the file exists under that exact name, and it also removes
        // the file for later runs.
        assertTrue(new File(home, "book.vcf_Archive.1.vcf").delete());
        IFTPAccess sftp = FTPClientFactory.GetFTPClient(base);
        assertTrue(sftp.TestConnection(base, USER, "wrong", null).containUnsucessfullTestStep(TestStep.LogIn));
        // A failed login also sets the client's error flag.
        assertTrue(sftp.getHasErrorOccured());
    }
}
