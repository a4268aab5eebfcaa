package com.taltarel.android.testsupport;

import com.talbenia.testsupport.LoopbackServer;

import java.io.File;

/** File servers on loopback (Debian's vsftpd, apache2 with mod_dav, OpenSSH sshd) serving one folder each, set up as H2's tests do. */
public final class FileServers {
	private FileServers() {
	}

	/** vsftpd, anonymous login (no credentials); root/pub is world-writable, root itself must not be. */
	public static LoopbackServer vsftpd(File root) throws Exception {
		File dir = LoopbackServer.openDir("vsftpd");
		int port = LoopbackServer.freePort();
		// Write permission is first removed for everyone, then given back to the owner alone, so
		// others cannot write to root.
		root.setWritable(false, false);
		root.setWritable(true, true);
		LoopbackServer.open(new File(root, "pub"));
		// secure_chroot_dir in the config names this folder, so it must exist before vsftpd
		// starts.
		new File("/var/run/vsftpd/empty").mkdirs();
		// background=NO keeps vsftpd in the foreground of the started process; anon_root makes
		// root the folder that anonymous users see.
		LoopbackServer.write(new File(dir, "vsftpd.conf"), "listen=YES\nlisten_address=127.0.0.1\nlisten_port=" + port + "\nbackground=NO\nanonymous_enable=YES\n"
				+ "no_anon_password=YES\nanon_root=" + root + "\nwrite_enable=YES\nanon_upload_enable=YES\nanon_other_write_enable=YES\nlocal_enable=NO\n"
				+ "secure_chroot_dir=/var/run/vsftpd/empty\nseccomp_sandbox=NO\n");
		return LoopbackServer.start(dir, port, "/usr/sbin/vsftpd", dir + "/vsftpd.conf");
	}

	/** apache2: files at / without login, and as a WebDAV folder at /dav/ with Basic login user:password. */
	public static LoopbackServer apache(File files, String user, String password) throws Exception {
		File dir = LoopbackServer.openDir("apache");
		int port = LoopbackServer.freePort();
		LoopbackServer.open(files);
		LoopbackServer.open(new File(dir, "lock"));
		// One line in Apache's {SHA} password format: the Base64 text of the SHA-1 digest of the
		// UTF-8 password.
		LoopbackServer.write(new File(dir, "basic"), user + ":{SHA}" + java.util.Base64.getEncoder().encodeToString(
				java.security.MessageDigest.getInstance("SHA-1").digest(password.getBytes("UTF-8"))) + "\n");
		// ServerRoot makes the relative modules/mod_*.so paths of the LoadModule lines resolve
		// under /usr/lib/apache2.
		StringBuilder conf = new StringBuilder("ServerRoot /usr/lib/apache2\nServerName 127.0.0.1\nListen 127.0.0.1:" + port + "\nPidFile " + dir
				+ "/httpd.pid\nErrorLog " + dir + "/error.log\nUser www-data\nGroup www-data\n");
		// E.g. "dav" becomes "LoadModule dav_module modules/mod_dav.so".
		for (String module : new String[]{"mpm_event", "authz_core", "authn_core", "authn_file", "authz_user", "auth_basic", "dav", "dav_fs", "alias"})
			conf.append("LoadModule ").append(module).append("_module modules/mod_").append(module).append(".so\n");
		// The same files folder is served twice: at / to anyone through DocumentRoot, and through
		// the Alias at /dav, where the Location block turns on WebDAV and requires a Basic login
		// checked against the basic file. DavLockDB keeps its locks in the lock folder opened
		// above.
		conf.append("DavLockDB ").append(dir).append("/lock/DavLock\nDocumentRoot ").append(files).append("\n<Directory ").append(files)
				.append(">\nRequire all granted\n</Directory>\nAlias /dav ").append(files).append("\n<Location /dav>\nDav On\nAuthType Basic\nAuthName dav\n")
				.append("AuthBasicProvider file\nAuthUserFile ").append(dir).append("/basic\nRequire valid-user\n</Location>\n");
		LoopbackServer.write(new File(dir, "httpd.conf"), conf.toString());
		// -DFOREGROUND keeps apache2 attached to the started process.
		return LoopbackServer.start(dir, port, "/usr/sbin/apache2", "-f", dir + "/httpd.conf", "-DFOREGROUND");
	}

	/** sshd with SFTP for the system user (created if missing, password set); its files are in /home/user. */
	public static LoopbackServer sshd(String user, String password) throws Exception {
		File dir = LoopbackServer.openDir("sshd");
		int port = LoopbackServer.freePort();
		try {
			// An IllegalStateException from run on "id" is taken as a missing user, who is then
			// created with a home folder (-m).
			LoopbackServer.run("id", user);
		} catch (IllegalStateException noSuchUser) {
			LoopbackServer.run("useradd", "-m", user);
		}
		// The password is set on every start, so an existing user also ends up with this one.
		LoopbackServer.run("sh", "-c", "echo '" + user + ":" + password + "' | chpasswd");
		LoopbackServer.run("ssh-keygen", "-q", "-t", "ed25519", "-N", "", "-f", dir + "/hostkey");
		// sshd will not start without its privilege separation folder /run/sshd.
		new File("/run/sshd").mkdirs();
		LoopbackServer.write(new File(dir, "sshd_config"), "Port " + port + "\nListenAddress 127.0.0.1\nHostKey " + dir + "/hostkey\nPasswordAuthentication yes\n"
				+ "KbdInteractiveAuthentication no\nUsePAM yes\nPidFile " + dir + "/sshd.pid\nSubsystem sftp internal-sftp\n");
		// -D keeps sshd in the foreground, and -e sends its log to standard error.
		return LoopbackServer.start(dir, port, "/usr/sbin/sshd", "-D", "-e", "-f", dir + "/sshd_config");
	}
}
