/*
 * Provides file access over SFTP through JSch behind IFTPAccess. Every operation first calls
 * createConnectionIfNecessary, which lazily opens a password-authenticated session and an sftp
 * channel to the host and port taken from the URL. The operation then maps the URL to a path from
 * root and runs one channel command. Outcomes are logged and recorded as steps in one shared
 * GeneralTestResult rather than thrown. Any failure sets a sticky error flag that blocks later
 * operations until Disconnect clears it and drops the connection, so callers must Disconnect
 * before retrying.
 */
package com.talbenia.nonewebdav;

import com.evnotec.CertificateHelper;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.nonewebdav.helper.FTPHelper;
import com.talbenia.nonewebdav.helper.IFTPAccess;
import com.talbenia.notifications.DownloadedDataNotify;
import com.talbenia.notifications.LoginFailedNotify;
import com.talbenia.notifications.WebNotificationPublisher;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class SFTPAccess implements IFTPAccess
{
	/**
	 * Channel and session are created together in createConnectionIfNecessary and released
	 * together in Disconnect; if either is null or disconnected, the next operation connects
	 * again.
	 */
	private ChannelSftp sftpChannel = null;
	private Session session = null;
	
	//Fingerprint of the most recently connected server
	private String mostRecentServerFingeprint = null;
	
	//Store last test results:
	private final GeneralTestResult testResultStore = new GeneralTestResult();
	
	//Signals if error has occured with the connection
	private boolean hasErrorOccured = false;
	
	//Signals to system that problems occur, no-operation till reset of connection
	private void errorHasOccurred()
	{
		// Only Disconnect resets the flag. While it is set, RenameFile and UploadToUrl refuse at
		// once, and the other operations return right after the connect step, even when the
		// connection itself is still up.
		this.hasErrorOccured = true;
	}
	
	//Checks if this is a compatible URl for this access way
	public static boolean isApplicable(String url)
	{
		return StringUtilsNew.StartWithIgnoreCase(url,"sftp");
	}
	
	/**
	 * Reconnects only when the session or channel is missing or dropped; otherwise server and
	 * credentials are ignored, so switching to another server or user needs a Disconnect first.
	 */
	private void createConnectionIfNecessary (String server, String username, String password)
	{
		//Check if we have active FTPS Connection
		if(this.session == null || !this.session.isConnected() || this.sftpChannel == null || !this.sftpChannel.isConnected())
		{
			//Fall back to anonymous login if no credentials are given
			boolean useAnonymousLogin = false;
			// Anonymous login applies only when both username and password are empty; if just one
			// is given, both are passed on unchanged.
			if((StringUtilsNew.IsNullOrEmpty(username) && StringUtilsNew.IsNullOrEmpty(password)))
			{
				useAnonymousLogin = true;
				MyLogger.Log(MessageType.Info, "No login information have been defined using anonymouse login!");
				//Mark as anonymous and switch to inbuilt passwords
				username="Anonymous";
				password="Anonymous";
			}
			
			try
			{
				JSch jsch = new JSch();
				
				//Get domain or IP for FTPS server and port
				FTPHelper.PortAndHost host = FTPHelper.extractPortAndDomainOrIP(server, 22, this.testResultStore);
				// The host parsed from server, with 22 given as default port, replaces server
				// here, so the failure log in the catch block names the bare host.
				server = host.host;
				this.session = jsch.getSession(username, server, host.port);
				
				//Build up session settings
				this.session.setPassword(password);
				this.session.setConfig("StrictHostKeyChecking", "no");
				
				//Build up session connection
				this.session.connect();
				
				MyLogger.Log(MessageType.Debug, "Login (User/Password) has been correct!");
				// FindServer and LogIn are both marked as passed only after connect returns, since
				// JSch resolves the host and authenticates within that one call.
				this.testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, true));
				this.testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn, true));
					
				//Open FTPS connection (So we can do some actions).
				Channel channel = this.session.openChannel("sftp");
				channel.connect();
				// The field is assigned only after the channel connects, so if opening fails it
				// keeps its null or disconnected old value, and the next call starts over.
				this.sftpChannel = (ChannelSftp)channel;
				
				//Keep track of last server host key fingerprint
				this.mostRecentServerFingeprint = CertificateHelper.tryGetFingerprint(new HostKey[]{session.getHostKey()});
			}
			catch (JSchException e)
			{
				//Mark access as failed
				this.errorHasOccurred();
				// Only JSchException is caught; any other exception thrown here propagates to the
				// calling operation.
				MyLogger.Log(MessageType.Error, "Connection build up to FTPS failed to:" + server);
				// The message may be null. If it contains "Auth" in any case, e.g. "Auth fail", it
				// counts as a login failure and replaces the LogIn step; otherwise it is merged
				// into FindServer.
				String exceptionMessage = e.getMessage();
				//Show login fail info and trigger events
				if(StringUtilsNew.ContainsIgnoreCaseAndNull(exceptionMessage, "Auth"))
				{
					//Trigger login fail event
					WebNotificationPublisher.PUBLISH.publishNotification(new LoginFailedNotify(server, username));
					String errorString = "Login (User/Password) could not be performed! System Error Message: " + e.getLocalizedMessage();
					// Explains in the result why credentials nobody entered were rejected.
					if(useAnonymousLogin)
						errorString+=" Note, as no credentials were entered we tried the anonymous login instead.";
					this.testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn, errorString));
				}
				//Other connection failures
				else
				{
					this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.FindServer, e));
				}
			}
		}
	}

	/**
	 * Removes the file at the URL's path from root. The finally block runs on every path,
	 * including the early return, so each failure also leaves a "Failed" DeleteData step in
	 * addition to the step written where it failed.
	 */
	@Override
	public void DeleteFile (String url, String username, String password)
	{
		boolean wasDeleted = false;
		try
		{
			createConnectionIfNecessary(FTPHelper.getCorrectURLDomain(url), username, password);
			
			//If connection fails cancel process
			if(this.hasErrorOccured)
			{
				MyLogger.Info("Connection build up to SFTP failed, deleting file terminated.");
				this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, "Connection build up to SFTP failed, deleting file terminated."));
				return;
			}
			
			this.sftpChannel.rm(FTPHelper.getCorrectFileAndFolderPathFromRoot(url));
			wasDeleted = true;
		}
		catch(SftpException e)
		{
			//Error handle failed deletion
			MyLogger.Log(e, "Error deleting file using FTPS from:" + url);
			this.errorHasOccurred();
			this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DeleteData, e));
		}
		finally
		{
			String message = "FTP file delete:"+url;
			if(wasDeleted)
			{
				MyLogger.Log(MessageType.Debug, "Sucessfull, " + message);
				this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DeleteData));
			}
			else
			{
				MyLogger.Log(MessageType.Debug, "Failed, " + message);
				this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DeleteData, "Failed, " + message));
			}
		}
	}

	/**
	 * Clears the error flag, then exits the channel before disconnecting the session that carries
	 * it; both fields are nulled, so a second call does nothing more and the next operation builds
	 * a fresh connection.
	 */
	@Override
	public void Disconnect ()
	{
		this.hasErrorOccured = false;
		//Close FTPS connection
		if(this.sftpChannel != null)
		{
			this.sftpChannel.exit();
			this.sftpChannel = null;
		}
		if(this.session != null)
		{
			this.session.disconnect();
			this.session = null;
		}	
	}

	/**
	 * Returns the file as UTF-8 lines without terminators; on failure it returns the lines read so
	 * far or an empty list, never null.
	 */
	@Override
	public ArrayList<String> DownloadFromUrl (String url, String username, String password)
	{
		ArrayList<String> lines = new ArrayList<>();
		
		//Here are our streams initialized, always close down!
		InputStream i_stream = null;
		BufferedReader i_reader = null;
		
		try
		{
			createConnectionIfNecessary(FTPHelper.getCorrectURLDomain(url), username, password);
			
			//If connection fails cancel process
			if(this.hasErrorOccured)
			{
				MyLogger.Info("Connection build up to SFTP failed, download of file terminated.");
				this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, "Connection build up to SFTP failed, download of file terminated."));
				return lines;
			}
			
			//Open the remote file
			i_stream = this.sftpChannel.get(FTPHelper.getCorrectFileAndFolderPathFromRoot(url));
			
			//Convert to reader
			i_reader = new BufferedReader(new InputStreamReader(i_stream, "UTF-8"));
		    String str;
		    // Counts characters per line, not bytes, and leaves out terminators; lines "ab" and
		    // "cde" publish 2 and then 5.
		    long hasDownloaded = 0;
		    
		    //Read lines and report the downloaded amount
		    while((str = i_reader.readLine()) != null)
			{
		        lines.add(str);
		        hasDownloaded+=str.length();
		        WebNotificationPublisher.PUBLISH.publishNotification(new DownloadedDataNotify(hasDownloaded));
			}
		    
		    this.testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData));
		}
		catch(Exception e)
		{
			//Error handle failed download
			MyLogger.Log(e, "Error downloading text file using FTPS from:" + url);
			// Unlike the other operations this catches every exception, so read errors also set
			// the error flag.
			this.errorHasOccurred();
			this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, e));
		}
		finally
		{
			try
			{
				// Null checks cover the early return and a failed get, where neither stream was
				// opened.
				if(i_stream!=null)
					i_stream.close();
				if(i_reader!=null)
					i_reader.close();
			}
			catch(Exception e1)
			{
				MyLogger.Log(e1, "Error closing streams while downloading text file using FTPS from:" + url);
			}
		}
		
		return lines;
	}
	
	/**
	 * The suppression covers the raw Vector that ChannelSftp.ls returns in JSch.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SimpleNetworkFile> GetFilesAndFolders (String url, String username, String password)
	{
		MyLogger.Log(MessageType.Info, "Start listing files/folders from" + url);
		
		//Initialize listing for results
		List<SimpleNetworkFile> filesAndFolders = new ArrayList<>();
		
		try
		{
			createConnectionIfNecessary(FTPHelper.getCorrectURLDomain(url), username, password);
			
			//If connection fails cancel process
			if(this.hasErrorOccured)
			{
				MyLogger.Info("Connection build up to SFTP failed, loading filed and folder overview terminated.");
				this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.ReadingDataEntryList, "Connection build up to SFTP failed, loading filed and folder overview terminated."));
				return filesAndFolders;
			}
						
			Vector<ChannelSftp.LsEntry>filelist = sftpChannel.ls(FTPHelper.getCorrectFileAndFolderPathFromRoot(url));
			
			//Iterate over files on FTPS server
			for(ChannelSftp.LsEntry entry : filelist)
			{
				String entryFileName = entry.getFilename();
				
				//Skip optional root directory file names
				if(StringUtilsNew.EqualsIgnoreCaseAndNull(entryFileName, "..") || StringUtilsNew.EqualsIgnoreCaseAndNull(entryFileName, "."))
				{continue;}
				
				//Extract entry data
				long size = entry.getAttrs().getSize();
				int modificationDate = entry.getAttrs().getMTime();
				// getMTime is seconds in an int; multiplying by 1000L makes the product long,
				// because e.g. 1,700,000,000 * 1000 would overflow int.
				Date realModificationDate = new Date(modificationDate * 1000L);
				boolean isDirrectory = entry.getAttrs().isDir();
				// The child path is the listed URL joined with the entry name by "/", and the flag
				// is true for files, false for directories.
				SimpleNetworkFile entryObject = new SimpleNetworkFile(StringUtilsNew.CombineFilePathParts(url,  entryFileName, "/"), !isDirrectory, realModificationDate, size);
                filesAndFolders.add(entryObject);
			}
			
			// Only SftpException is caught below; a failure there sets the error flag and returns
			// the entries collected so far, which is none since ls already failed.
			this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.ReadingDataEntryList));
		}
		catch(SftpException e)
		{
			//Error handle failed listing
			MyLogger.Log(e, "Failed to load files and folders overview for FTPS on: " + url);
			this.errorHasOccurred();
			this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.ReadingDataEntryList, e));
		}
		
		return filesAndFolders;
	}

	/**
	 * Returns the fingerprint from the last successful connect, or null before any; Disconnect
	 * does not clear it.
	 */
	@Override
	public String getLastOperationServerCertFingerprint ()
	{
		return this.mostRecentServerFingeprint;
	}

	/**
	 * Refuses at once while the error flag is set. The connection uses only urlOld's host, so
	 * urlNew contributes just its path and must name a file on the same server.
	 */
	@Override
	public boolean RenameFile (String urlOld, String urlNew, String username, String password)
	{
		boolean wasRenamed=false;
		
		//Cancel FAST
		if(this.hasErrorOccured)
		{
			MyLogger.Log(MessageType.Error, "Errors have occured before will not execute SFTP File rename.");
			return wasRenamed;
		}
		
		try
		{
			createConnectionIfNecessary(FTPHelper.getCorrectURLDomain(urlOld), username, password);
			
			//If connection fails cancel process
			if(this.hasErrorOccured)
			{
				MyLogger.Info("Connection build up to SFTP failed, rename operation terminated.");
				this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.RenamingFile, "Connection build up to SFTP failed, rename operation terminated."));
				return wasRenamed;
			}
			
			String oldurlFormatted = FTPHelper.getCorrectFileAndFolderPathFromRoot(urlOld);
			String newurlFormatted = FTPHelper.getCorrectFileAndFolderPathFromRoot(urlNew);
			this.sftpChannel.rename(oldurlFormatted, newurlFormatted);
			wasRenamed=true;
			this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.RenamingFile));
		}
		catch(SftpException e)
		{
			//Error handle failed rename
			MyLogger.Log(e, "Failed to rename file using FTPS from: " + urlOld+ " To: " + urlNew);
			this.errorHasOccurred();
			this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.RenamingFile, "Error during SFTP file rename. Giving up! Details: " + e.getLocalizedMessage()));
		}
		finally
		{
			if(wasRenamed)
				MyLogger.Log(MessageType.Debug,"SFTP file rename sucessfull.");
			else
				MyLogger.Log(MessageType.Debug,"SFTP file rename failed.");
		}
		
		return wasRenamed;
	}

	/**
	 * Clears earlier steps, then either only connects when contentComparer is null, or downloads
	 * the file at server and records whether the comparer finds the required content. server
	 * serves as a full file URL in that case. Because an existing connection and error flag are
	 * reused, a flag left from earlier makes the download return empty without retrying. The
	 * shared store itself is returned.
	 */
	@Override
	public GeneralTestResult TestConnection (String server, String username, String password, DownloadContentCompare contentComparer)
	{
		this.testResultStore.ClearOldSteps();
		
		//Without a comparer only check the connection
		if(contentComparer==null)
		{
			//Log in and see if we can connect to the server:
			createConnectionIfNecessary(server, username, password);
		}
		//Try to download content if compare array is set:
		else
		{
			ArrayList<String> entries = this.DownloadFromUrl(server, username, password);
			if(contentComparer!=null && entries!=null){
				this.testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData, contentComparer.checkIfContainsRequiredInfo(entries)));
			}
		}
		
		return this.testResultStore;
	}

	/**
	 * Refuses at once while the error flag is set; otherwise writes complete, encoded as UTF-8,
	 * from an in-memory stream to the URL's path. Only encoding and SFTP errors are caught and set
	 * the flag.
	 */
	@Override
	public boolean UploadToUrl (String url, String username, String password, String complete)
	{
		boolean hasSuccesfullyDone=false;
		
		//Cancel FAST
		if(this.hasErrorOccured)
		{
			MyLogger.Log(MessageType.Error, "Errors have occured before will not execute SFTP File upload.");
			return hasSuccesfullyDone;
		}
		
		try
		{
			createConnectionIfNecessary(FTPHelper.getCorrectURLDomain(url), username, password);
			
			//If connection fails cancel process
			if(this.hasErrorOccured)
			{
				MyLogger.Info("Connection build up to SFTP failed, upload operation terminated.");
				this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.UpdateData, "Connection build up to SFTP failed, upload operation terminated."));
				return hasSuccesfullyDone;
			}
			
			//Write the string from content to the SFTP connection
			ByteArrayInputStream bis = new ByteArrayInputStream(complete.getBytes("UTF-8"));
			this.sftpChannel.put(bis, FTPHelper.getCorrectFileAndFolderPathFromRoot(url));
			hasSuccesfullyDone=true;
			this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.UpdateData));
		}
		catch (UnsupportedEncodingException | SftpException e)
		{
			//Error handle failed upload
			MyLogger.Log(e, "Failed to file to ftps server to:" + url + "follwoing file should be uploaded:" + complete);
			this.testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.UpdateData, "Error during SFTP file upload- Giving up! Details: " + e.getLocalizedMessage()));
			this.errorHasOccurred();
		}
		finally
		{
			if(hasSuccesfullyDone)
				MyLogger.Log(MessageType.Debug, "SFTP file upload sucessfull:" + url);
			else
				MyLogger.Log(MessageType.Debug, "SFTP file upload failed:" + url);
		}
		
		return hasSuccesfullyDone;
	}

	/**
	 * Returns the live store rather than a copy, so its steps keep changing with later operations.
	 */
	@Override
	public IReadableTestResult getRawTestResultStore ()
	{
		return this.testResultStore;
	}

	/**
	 * Lets callers detect the sticky flag and call Disconnect before retrying.
	 */
	@Override
	public boolean getHasErrorOccured ()
	{
		return this.hasErrorOccured;
	}
}
