/*
 * Runs a real server as a child process on a loopback port and stops it on close, with static
 * helpers to pick a free port, make folders everyone can use, write files, run setup commands and
 * create a self-signed certificate. start polls the port until a connection succeeds, the process
 * exits or 20 seconds pass; on failure it throws with the server's own log. Tests first lay out
 * config with openDir, freePort and write, then call start with the same port, and close the
 * server in an AfterClass method or with try-with-resources.
 */
package com.talbenia.testsupport;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** A real server (Debian package) run as a child process on a loopback port for the length of a test class. */
public final class LoopbackServer implements Closeable {
    public final int port;
    public final File dir;
    private final Process process;

    private LoopbackServer(Process process, int port, File dir) {
        this.process = process;
        this.port = port;
        this.dir = dir;
    }

    /** Starts the command (its output goes to dir/server.log) and waits until the port accepts connections. */
    public static LoopbackServer start(File dir, int port, String... command) throws Exception {
        // The working folder is dir, and output and errors both go to dir/server.log, which is
        // read back if startup fails.
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "server.log")).start();
        // Tries every 200 ms for up to 20 s, and each attempt waits at most 500 ms to connect.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 500);
                return new LoopbackServer(process, port, dir);
            } catch (IOException notYet) {
                // Once the process has exited there is nothing to wait for, so the loop ends
                // straight away.
                if (!process.isAlive()) break;
            }
        }
        // Reached on timeout or early exit; the forced kill leaves no child running.
        process.destroyForcibly();
        throw new IllegalStateException(command[0] + " did not start: " + new String(Files.readAllBytes(new File(dir, "server.log").toPath()), StandardCharsets.UTF_8));
    }

    public static int freePort() throws IOException {
        // Port 0 asks the system for any free port; the socket is closed before returning so the
        // server can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** A temp folder everyone may enter and write (servers drop root for www-data, ftp, ...). */
    public static File openDir(String prefix) throws IOException {
        File dir = Files.createTempDirectory(prefix).toFile();
        open(dir);
        return dir;
    }

    public static File open(File dir) {
        dir.mkdirs();
        // The false argument applies each permission to all users, not only the owner.
        dir.setReadable(true, false);
        dir.setWritable(true, false);
        dir.setExecutable(true, false);
        return dir;
    }

    public static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // Made readable by all because the servers read their config under other accounts.
        file.setReadable(true, false);
        return file;
    }

    /** Runs a helper command (useradd, openssl, ...) and fails on a non-zero exit. */
    public static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Output is read to the end before waiting, so the child never blocks on a full pipe.
        byte[] out = readAll(p);
        // On timeout the || short-circuits and exitValue is never called on a running process.
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0)
            throw new IllegalStateException(String.join(" ", command) + ": " + new String(out, StandardCharsets.UTF_8));
    }

    private static byte[] readAll(Process p) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = p.getInputStream().read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Self-signed certificate and key (cert.pem, key.pem) in dir. */
    public static void selfSignedCertificate(File dir) throws Exception {
        // -nodes leaves the key unencrypted so servers load it without a passphrase, and the CN is
        // the loopback address the tests connect to.
        run("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2", "-subj", "/CN=127.0.0.1",
                "-keyout", new File(dir, "key.pem").getPath(), "-out", new File(dir, "cert.pem").getPath());
    }

    @Override
    public void close() {
        // Asks the process to stop first, and kills it forcibly only after 10 s or if interrupted.
        process.destroy();
        try {
            if (!process.waitFor(10, TimeUnit.SECONDS)) process.destroyForcibly();
        } catch (InterruptedException e) {
            process.destroyForcibly();
        }
    }
}
