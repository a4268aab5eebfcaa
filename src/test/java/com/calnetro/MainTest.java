/*
 * Tests the command-line entry point main.main against a file named jabber.vcf in the user's home
 * directory. Each test redirects System.out, System.err and the user.home property to buffers and
 * a temporary folder. Afterwards restore puts the originals back, so other tests see the real
 * streams and home.
 */
package com.calnetro;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The manual command parses ~/jabber.vcf and prints the log; a missing file is reported. */
public class MainTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    /**
     * Saved in redirect and put back in restore.
     */
    private PrintStream oldOut, oldErr;
    private String oldHome;

    @Before
    public void redirect() {
        oldOut = System.out;
        oldErr = System.err;
        oldHome = System.getProperty("user.home");
        // Autoflush makes the output visible in the buffers as soon as it is printed.
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        // Points user.home at the empty temporary folder, so the tests decide whether jabber.vcf
        // exists.
        System.setProperty("user.home", home.getRoot().getPath());
    }

    @After
    public void restore() {
        System.setOut(oldOut);
        System.setErr(oldErr);
        System.setProperty("user.home", oldHome);
    }

    @Test
    public void parsesTheHomeFolderFileAndPrintsWhatItFound() throws Exception {
        Files.write(new File(home.getRoot(), "jabber.vcf").toPath(),
                "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Jabber User\r\nIMPP:xmpp:user@jabber.example\r\nEND:VCARD\r\n".getBytes(StandardCharsets.UTF_8));
        main.main(new String[0]);
        assertTrue(out.toString(), out.toString().contains("Parsed vcard element count:1"));
    }

    @Test
    public void missingFileIsReportedNotThrown() {
        // No file is written here, so main must print an error that names the file and must not
        // throw.
        main.main(new String[0]);
        assertTrue(err.toString(), err.toString().contains("jabber.vcf"));
    }
}
