/*
 * Runs a radicale server through LoopbackServer with a generated config, a plain-text user file
 * and one props file per address book. Tests then add, delete and read cards directly as files
 * under the user's collection folder, not over HTTP. The instance holds the server process until
 * close() stops it.
 */
package com.taltarel.android.testsupport;

import com.talbenia.testsupport.LoopbackServer;

import java.io.Closeable;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Debian's radicale on loopback over TLS (self-signed), user alice:secret. Address books are folders of
 * collection-root/alice with a .Radicale.props; cards are the .vcf files in them, written and read here as
 * another client of the server would change them.
 */
public final class Radicale implements Closeable {
	public static final String USER = "alice", PASSWORD = "secret";
	public final int port;
	/**
	 * collections/collection-root/alice under the working folder; every card path resolves against
	 * it.
	 */
	private final File home;
	private final LoopbackServer server;

	private Radicale(LoopbackServer server, File home) {
		this.server = server;
		this.port = server.port;
		this.home = home;
	}

	/** books: "folder=Display name" each. */
	public static Radicale start(String... books) throws Exception {
		File dir = LoopbackServer.openDir("radicale");
		int port = LoopbackServer.freePort();
		// The config below expects cert.pem and key.pem in dir.
		LoopbackServer.selfSignedCertificate(dir);
		LoopbackServer.write(new File(dir, "users"), USER + ":" + PASSWORD + "\n");
		File home = new File(dir, "collections/collection-root/" + USER);
		for (String book : books)
			LoopbackServer.write(new File(home, book.split("=")[0] + "/.Radicale.props"),
					"{\"tag\": \"VADDRESSBOOK\", \"D:displayname\": \"" + book.split("=")[1] + "\"}");
		// htpasswd_encryption plain matches the clear-text users line; owner_only restricts each
		// user to their own collections.
		LoopbackServer.write(new File(dir, "config"), "[server]\nhosts = 127.0.0.1:" + port + "\nssl = True\ncertificate = " + dir
				+ "/cert.pem\nkey = " + dir + "/key.pem\n[auth]\ntype = htpasswd\nhtpasswd_filename = " + dir
				+ "/users\nhtpasswd_encryption = plain\n[storage]\nfilesystem_folder = " + dir + "/collections\n[rights]\ntype = owner_only\n");
		return new Radicale(LoopbackServer.start(dir, port, "radicale", "--config", dir + "/config"), home);
	}

	public String host() {
		// Always the loopback address, which is the one the config binds to.
		return "127.0.0.1";
	}

	public void putCard(String book, String uid, String name) throws Exception {
		// Writes uid.vcf with the name as both FN and the family part of N; e.g. putCard("work",
		// "c1", "Ann") gives FN:Ann and N:Ann;;;;.
		LoopbackServer.write(new File(home, book + "/" + uid + ".vcf"),
				"BEGIN:VCARD\r\nVERSION:3.0\r\nUID:" + uid + "\r\nFN:" + name + "\r\nN:" + name + ";;;;\r\nEND:VCARD\r\n");
	}

	public void deleteCard(String book, String uid) {
		// The result of delete is ignored, so a missing card is no error.
		new File(home, book + "/" + uid + ".vcf").delete();
	}

	/** All cards of the address book, one after the other. */
	public String cards(String book) throws Exception {
		StringBuilder all = new StringBuilder();
		// A missing folder gives an empty string. listFiles has no fixed order, so cards may be
		// joined in any order.
		File[] files = new File(home, book).listFiles();
		for (File f : files == null ? new File[0] : files)
			if (f.getName().endsWith(".vcf"))
				all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		return all.toString();
	}

	@Override
	public void close() {
		server.close();
	}
}
