package com.talbenia.nonewebdav;

import com.evnotec.CertificateHelper;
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
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

public class FTPAccess implements IFTPAccess
{

    /**
     * Mode used after the first failure. IsInConnectionFallBackMode compares against it, so each
     * operation retries at most once.
     */
    private final ConnectionMode _connectionFallbackMode = ConnectionMode.active;
    /**
     * Two minutes in milliseconds, applied as both the data timeout and the default socket timeout
     * before connect.
     */
    private final int timeoutMilliseconds = 1000*120; //2min

    /**
     * Created once, so test steps pile up across operations until TestConnection clears them.
     * getRawTestResultStore and TestConnection hand out this same instance.
     */
    private final GeneralTestResult testResultStore;

    public FTPAccess()
    {
        testResultStore = new GeneralTestResult();
    }

    /**
     * A new instance and every ResetConnection start in passive mode; only
     * SetToConnectionFallBackModeAndReset switches to active.
     */
    private ConnectionMode _connectionMode = ConnectionMode.passive;// Force to have passive mode
    /**
     * Sticky: once true, DeleteFile, RenameFile and UploadToUrl skip their work and
     * DownloadFromUrl returns an empty list. Only ResetConnection clears it.
     */
    private boolean _hasErrorOccured = false;
    /**
     * Null until the first operation; replaced by CreateConnection and set back to null by
     * ResetConnection.
     */
    private FTPClient _ftpClient = null;
    /**
     * Cleared at the start of each connect and filled by the FTPS trust manager during the TLS
     * handshake, so it stays null for plain FTP.
     */
    private String mostRecentServerFingeprint = null;

    public static boolean isApplicable(String url)
    {
        return StringUtilsNew.StartWithIgnoreCase(url, "ftp");
    }

    private enum ConnectionMode
    {
        passive, active
    }


    /**
     * Connects, negotiates data encryption for explicit TLS, then logs in, recording FindServer
     * and LogIn steps. It never throws: every failure sets the error flag and is recorded instead.
     */
    private void CreateConnection(String url, String userName, String password)
    {
        // Stays the whole URL when no known scheme prefix matches, so a bare host is used with
        // port 21 over plain FTP.
        String domainOrIP = url;
        MyLogger.Log(MessageType.Debug, "Try to create FTP connection to:" + url);
        try
        {
            //Reset fingerprint
            this.mostRecentServerFingeprint = null;

            int defaultPort = 21;
            boolean useFtpsClient;
            boolean implicitTls;
            if (url.toUpperCase().startsWith("FTP://")) {
                domainOrIP = url.substring(6);
                useFtpsClient = false;
                implicitTls = false;
            } else if (url.toUpperCase().startsWith("FTPS://")) { //Implicit TLS
                domainOrIP = url.substring(7);
                // Implicit TLS defaults to port 990. Explicit TLS keeps 21 because it upgrades an
                // ordinary control connection.
                defaultPort = 990;
                useFtpsClient = true;
                implicitTls = true;
            } else if (url.toUpperCase().startsWith("FTPES://")) { //Explicit TLS
                domainOrIP = url.substring(8);
                useFtpsClient = true;
                implicitTls = false;
            } else {
                useFtpsClient = false;
                implicitTls = false;
            }

            // A port written in the host part overrides defaultPort; otherwise defaultPort is
            // used.
            FTPHelper.PortAndHost portAndHost = FTPHelper.extractPortAndDomainOrIP(domainOrIP, defaultPort, testResultStore);
            domainOrIP = portAndHost.host;
            int port = portAndHost.port;

            MyLogger.Log(MessageType.Debug, "Using host:" + domainOrIP);
            MyLogger.Log(MessageType.Debug, "Using port:" + port);

            if (useFtpsClient) {
                MyLogger.Log(MessageType.Debug, "Using FTPS client.");
                // The flag picks implicit TLS, where the handshake happens right on connect,
                // rather than an upgrade after connecting.
                _ftpClient = new FTPSClient(implicitTls);
                FTPSClient ftpsClient = (FTPSClient) _ftpClient;
                ftpsClient.setRemoteVerificationEnabled(false);
                ftpsClient.setTrustManager(new X509TrustManager() {
                    public void checkClientTrusted(
                            java.security.cert.X509Certificate[] certs, String authType) throws CertificateException {
                    }

                    // Called during the handshake. It stores the fingerprint of the presented
                    // chain so callers can read it through getLastOperationServerCertFingerprint.
                    public void checkServerTrusted(
                            java.security.cert.X509Certificate[] certs, String authType) throws CertificateException {
                        //Remember the fingerprint of the server certificate
                        mostRecentServerFingeprint = CertificateHelper.tryGetFingerprint(certs);
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }
                });

            } else {
                MyLogger.Log(MessageType.Debug, "Using FTP client.");
                _ftpClient = new FTPClient();
            }

            // Set before connect so the timeouts apply to the socket being opened.
            _ftpClient.setDataTimeout(timeoutMilliseconds);
            _ftpClient.setDefaultTimeout(timeoutMilliseconds);
            _ftpClient.connect(domainOrIP, port);

            // The server's greeting decides acceptance. A non-2xx code sets the error flag but
            // leaves the socket open, so later calls see isConnected as true and do not reconnect.
            int reply = _ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply))
            {
                MyLogger.Log(MessageType.Error, "FTP Server refused connection!");
                _hasErrorOccured = true;
                testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.FindServer , "Server refused the connection, reply code: "+reply ));
            }
            else
            {
                //For explicit FTPS switch on encryption of the data connection
                if(_ftpClient instanceof FTPSClient && implicitTls == false)
                {
                    // Only explicit TLS needs PBSZ 0 and PROT P after connecting; without PROT P,
                    // data transfers would run unencrypted while the control channel is encrypted.
                    MyLogger.Info("Trying to enable data flow encryption!");
                    try
                    {
                        FTPSClient ftpsClient = (FTPSClient)_ftpClient;
                        ftpsClient.execPBSZ(0);
                        MyLogger.Debug("Reply code for trying PBSZ:" +  _ftpClient.getReplyCode());

                        ftpsClient.execPROT("P"); //P is Private encryption of data link
                        MyLogger.Debug("Reply code for trying PROT P:" +  _ftpClient.getReplyCode());
                    }
                    catch (Exception e)
                    {
                        MyLogger.Log(e,"Error checking PROP P and BPSZ for explicit FTP to encrypt data connection.");
                        // A failure here is recorded but does not set the error flag, so login is
                        // still tried. The addAndReplaceTestStep call that follows then records
                        // FindServer as successful.
                        testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.FindServer ,"Server refused the connection with explicit TLS, reply code: "+reply ));
                    }
                }

                testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer , true));

                boolean isAnonymousLogin = false;
                String username;
                String passwort;
                // Anonymous login is used only when both the username and the password are null or
                // empty. For example, a password without a username is sent with that empty
                // username.
                if (StringUtilsNew.IsNullOrEmpty(userName) && StringUtilsNew.IsNullOrEmpty(password))
                {
                    //Try using anonymous login!
                    MyLogger.Log(MessageType.Info, "No login information have been defined using anonymouse login!");

                    username = "Anonymous";
                    passwort = "Anonymous";
                    isAnonymousLogin = true;
                } else
                {
                    username = userName;
                    passwort = password;
                }

                // Covers a username with a null password: the password becomes an empty string, so
                // login never receives null.
                if (!StringUtilsNew.IsNullOrEmpty(username) && StringUtilsNew.IsNullOrEmpty(passwort))
                {
                    //Username without password, use an empty password
                    passwort = "";
                    MyLogger.Log(MessageType.Info, "Only the username was set!");
                }

                MyLogger.Log(MessageType.Confidential, "Ftp Username:" + username);
                // The password itself is never logged, only whether it is empty.
                MyLogger.Log(MessageType.Confidential, "Ftp Password:" + (StringUtilsNew.IsNullOrEmpty(passwort) ? "<empty>" : "***"));

                // After rejected credentials the session is logged out but not disconnected. The
                // error flag then stops later operations until a reset.
                if (!_ftpClient.login(username, passwort))
                {
                    _ftpClient.logout();
                    _hasErrorOccured = true;

                    //Notify that login has failed but a ftp server has been found
                    WebNotificationPublisher.PUBLISH.publishNotification(new LoginFailedNotify(domainOrIP, username));

                    String logintMessage = "Login (User/Password) has been incorrect!";
                    if (isAnonymousLogin)
                    {
                        logintMessage += " Note, as no credentials were entered we tried the anonymous login instead.";
                    }

                    testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn , logintMessage));
                    MyLogger.Log(MessageType.Error, "Login (User/Password) has been incorrect!");
                }
                else
                {
                    testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn , true));
                    MyLogger.Log(MessageType.Debug, "Login (User/Password) has been correct!");
                }
            }
        } catch (Exception e)
        {
            // Any exception from URL parsing, connecting or login ends up here. Closing the socket
            // makes the next operation call CreateConnection again.
            testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.FindServer , e));
            MyLogger.Log(e, "Error during FTP connection.");
            setHasErrorOccured(true);

            try
            {
                if (_ftpClient != null && _ftpClient.isConnected())
                {
                    _ftpClient.disconnect();
                }
            } catch (Exception e2)
            {
                MyLogger.Log(e2, "Error during FTP connection exception handling cleanup.");
            }
        }
    }

    /**
     * Deletes a file using a ftp connection!
     *
     * @param filePath The ftp url of the file
     * @param userName The username
     * @param password The password
     */
    @Override
    public void DeleteFile(String filePath, String userName, String password)
    {
        //Check if connection has been before
        if (_ftpClient == null || (!_ftpClient.isConnected()))
        {
            // A live connection is reused without checking that it was opened for the same host or
            // credentials.
            CreateConnection(filePath, userName, password);
        }

        if (!_hasErrorOccured)
        {
            boolean deleteSucessful = false;
            try
            {
                // Reduces the full URL to the path used in the FTP command.
                String relativeFilePathUrl = FTPHelper.getCorrectFileAndFolderPath(filePath);
                //Try to delete file
                SetConnectionMode();
                deleteSucessful = _ftpClient.deleteFile(relativeFilePathUrl);
                // Checks the reply code as well: a non-positive reply sets the error flag even if
                // deleteFile returned true.
                LogLastReplayCode(TestStep.DeleteData);
            } catch (Exception e)
            {
                // On the first failure, reset and retry once in active mode. The retry reconnects
                // because ResetConnection set the client to null.
                if (!IsInConnectionFallBackMode())
                {
                    MyLogger.Log( e, "Error during FTP delete (passive mode). Retrying in active mode!");
                    SetToConnectionFallBackModeAndReset();

                    //retry by calling again recusivley
                    DeleteFile(filePath,userName,password);
                    // The recursive call returns nothing, so success is inferred from the error
                    // flag it left behind.
                    deleteSucessful = !_hasErrorOccured;
                }
                else
                {
                    testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DeleteData , e));
                    MyLogger.Log( e, "Error during FTP delete (tried active and passive mode). Giving up!");
                    setHasErrorOccured(true);
                }
            } finally
            {
                // Runs after both the direct attempt and the retry. A false result sets the error
                // flag and merges a failed DeleteData step with the file URL.
                String debugDetailedMessage = "FTP file delete:" + filePath;
                if (deleteSucessful)
                {
                    MyLogger.Log(MessageType.Debug, "Sucessfull, " + debugDetailedMessage);
                } else
                {
                    MyLogger.Log(MessageType.Debug, "Failed, " + debugDetailedMessage);
                    setHasErrorOccured(true);
                    testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DeleteData , "Failed, " + debugDetailedMessage));
                }
            }
        } else
        {
            MyLogger.Log(MessageType.Error, "Errors have occured before will not execute FTP File delete.");
        }

    }

    @Override
    public void Disconnect()
    {
        MyLogger.Log(MessageType.Debug, "Disconnecting from FTP server!");
        if (_ftpClient != null && (_ftpClient.isConnected()))
        {
            try
            {
                // Logout is sent before the socket is closed. An exception from either step sets
                // the error flag.
                _ftpClient.logout();
                _ftpClient.disconnect();
            } catch (Exception e)
            {
                MyLogger.Log(e, "Error disconnecting from FTP Server.");
                this.setHasErrorOccured(true);
            }
        }
        // Passes a null step, so the reply of the last command is logged and merged into the store
        // without an owning test step.
        LogLastReplayCode(null);
    }

    /**
     * Downloads a file from ftp url
     *
     * @param url      The ftp url - ftp://url, ftps://url or ftpes://url
     * @param userName The username
     * @param password The password
     * @return The lines of the downloaded file
     */
    @Override
    public ArrayList<String> DownloadFromUrl(String url, String userName, String password)
    {
        //Check if connection has been before
        if (_ftpClient == null || (!_ftpClient.isConnected()))
        {
            CreateConnection(url, userName, password);
        }

        // Returned empty, never null, when the error flag is set or the data stream cannot be
        // opened.
        ArrayList<String> fileContents = new ArrayList<String>();
        BufferedReader bufReader = null;

        try
        {
            if (!_hasErrorOccured)
            {
                String relativeUrl = FTPHelper.getCorrectFileAndFolderPath(url);

                MyLogger.Log(MessageType.Debug,  "Remote system is " + _ftpClient.getSystemType());
                // Binary mode passes the bytes through unchanged. BufferedReader then decodes them
                // as UTF-8 and splits the lines, dropping the terminators.
                _ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                SetConnectionMode();
                // Returns null when the server refuses the transfer. That case is recorded without
                // an exception, so it triggers no active-mode retry and does not set the error
                // flag.
                InputStream istr = _ftpClient.retrieveFileStream(relativeUrl);
                if (istr != null)
                {
                    bufReader = new BufferedReader(new InputStreamReader(istr, "UTF-8"));

                    long downloadedBytes = 0;
                    String nextLine = bufReader.readLine();
                    while (nextLine != null)
                    {
                        fileContents.add(nextLine);

                        //Notify that we have downloaded data
                        if (!StringUtilsNew.IsNullOrEmpty(nextLine))
                        {
                            // Counts characters of non-empty lines, not bytes, and leaves out line
                            // terminators. For example, lines "abc" and "de" report 3 and then 5.
                            downloadedBytes += nextLine.length();
                            WebNotificationPublisher.PUBLISH.publishNotification(new DownloadedDataNotify(downloadedBytes));
                        }
                        nextLine = bufReader.readLine();
                    }
                    bufReader.close();
                    // Set to null after closing so the finally block does not close it again.
                    bufReader = null;
                    // Reading the transfer's closing reply keeps the control connection in step;
                    // skipping it would misalign the replies of the next command.
                    _ftpClient.completePendingCommand(); //finish the transfer, so the connection can take further commands

                    testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData ));
                    MyLogger.Debug("Download finished!");
                }
                else
                {
                    String diagnosticErrorMessage = "Data stream for file download could not be established (data connection error), Code:" +  _ftpClient.getReplyCode() + " Reply String:" +  _ftpClient.getReplyString();
                    MyLogger.Error(diagnosticErrorMessage);
                    testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData , diagnosticErrorMessage ));
                }
            }
        } catch (Exception e)
        {
            if (!IsInConnectionFallBackMode())
            {
                MyLogger.Log(e, "Error during FTP download (passive mode). Retrying in active mode!");
                // ResetConnection sets the client to null, so the recursive call reconnects in
                // active mode, and its list is returned directly.
                SetToConnectionFallBackModeAndReset();

                //retry by calling again recusivley
                return DownloadFromUrl(url,userName,password);
            }
            else
            {
                // After the second failure the DownlodInitalTestData step is replaced with the
                // error text, and an empty or partly filled list is returned.
                testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData ,"The file at the configured url could not be found or downloaded (tried active and passive mode)! Details:"+e.getLocalizedMessage()));
                MyLogger.Log( e, "Error during FTP download (active mode). Giving up!");
                setHasErrorOccured(true);
            }
        } finally
        {
            if (bufReader != null)
            {
                try
                {
                    bufReader.close();
                } catch (Exception e2)
                {
                    MyLogger.Log(e2,  "Error closing bufferreder for ftpdownload.");
                }
            }
        }
        return fileContents;
    }

    @Override
    public List<SimpleNetworkFile> GetFilesAndFolders(String url, String userName, String password)
    {
        MyLogger.Log(MessageType.Info, "Start listing files/folders from" + url);

        //Check if connection has exists
        if (_ftpClient == null || (!_ftpClient.isConnected()))
        {
            CreateConnection(url, userName, password);
        }

        List<SimpleNetworkFile> networkElements = new ArrayList<SimpleNetworkFile>();
        // No error-flag check guards this path. Any exception, including one from a client left
        // unconnected by CreateConnection, leads to the one active-mode retry.
        try
        {

            String relativeUrl = FTPHelper.getCorrectFileAndFolderPath(url);
            SetConnectionMode();

            // Hidden entries are left out of the listing.
            _ftpClient.setListHiddenFiles(false);

            long sizeBytes;
            Date modifiedDate;

            //We have the returned folder.
            FTPFile[] filesFolders = _ftpClient.listFiles(relativeUrl);
            for (FTPFile nextFileFolder : filesFolders)
            {
                // Each entry's path joins the listed URL and the entry name with "/". A missing
                // timestamp becomes a null date, and the size is passed on as reported.
                sizeBytes = nextFileFolder.getSize();
                Calendar dateCal = nextFileFolder.getTimestamp();
                modifiedDate = (dateCal != null) ? dateCal.getTime() : null;
                networkElements.add(new SimpleNetworkFile(StringUtilsNew.CombineFilePathParts(url,nextFileFolder.getName() ,"/"), nextFileFolder.isFile(), modifiedDate, sizeBytes));
            }
        } catch (Exception e)
        {
            if (!IsInConnectionFallBackMode())
            {
                MyLogger.Log(e, "Error during FTP GetFilesAndFolders (passive mode). Retrying in active mode!");
                // The recursive call's result replaces whatever this attempt had collected.
                SetToConnectionFallBackModeAndReset();

                //retry by calling again recusivley
                networkElements = GetFilesAndFolders(url, userName, password);
            }
            else
            {
                // After the second failure, the entries collected before the exception are
                // returned, possibly none.
                MyLogger.Log( e, "Error during FTP GetFilesAndFolders (tried active and passive mode). Giving up!");
                setHasErrorOccured(true);
            }
        }
        return networkElements;
    }

    @Override
    public boolean getHasErrorOccured()
    {
        return _hasErrorOccured;
    }

    private void setHasErrorOccured(boolean hasErrorOccred)
    {
        _hasErrorOccured = hasErrorOccred;
    }


    @Override
    public String getLastOperationServerCertFingerprint() {
        return this.mostRecentServerFingeprint;
    }

    @Override
    public IReadableTestResult getRawTestResultStore() {
        return this.testResultStore;
    }

    private boolean IsInConnectionFallBackMode()
    {
        // True once the mode is active, which happens only after a failure. Each public operation
        // uses this to allow a single retry.
        return _connectionMode == _connectionFallbackMode;
    }

    private void LogLastReplayCode(TestStep testStep)
    {
        // Judges the outcome by the last server reply, not by the caller's return value. A reply
        // other than 2xx sets the error flag and merges testStep with the reply text; a positive
        // reply merges a plain testStep. testStep may be null, as Disconnect and the upload
        // failure path pass.
        try
        {
            if (_ftpClient != null)
            {
                int ftpReplyCode = _ftpClient.getReplyCode();
                String ftpReplyMessage = "FtpReplyCode:" + ftpReplyCode + " Reply string:" + _ftpClient.getReplyString();
                MyLogger.Log(MessageType.Debug, ftpReplyMessage);

                // Check the error code
                if (!FTPReply.isPositiveCompletion(ftpReplyCode))
                {
                    //We have some error occoured!
                    MyLogger.Log(MessageType.Debug, "FtpReplyCode is not positive. A error has occured.");
                    setHasErrorOccured(true);
                    testResultStore.addAndMergeTestStep(new SingleTestInformation(testStep , ftpReplyMessage ));
                }
                else
                {
                    testResultStore.addAndMergeTestStep(new SingleTestInformation(testStep ));
                }
            } else
            {

                MyLogger.Log(MessageType.Debug, "FtpReplyCode not available. FTPClient is null.");
            }
        } catch (Exception e)
        {
            MyLogger.Log(e,"Error logging FTP reply code!");
            // Reached only if reading the reply throws. The step is recorded as failed but the
            // error flag is left unchanged.
            testResultStore.addAndMergeTestStep(new SingleTestInformation(testStep ,"Could not even read the ftp reply code"));
        }
    }

    @Override
    public boolean RenameFile(String oldFileName, String newFileName, String userName, String password)
    {
        //Check if connection has been before
        if (_ftpClient == null || (!_ftpClient.isConnected()))
        {
            // Connects using the old URL, so host, port and scheme come from it; only the path of
            // newFileName is used.
            CreateConnection(oldFileName, userName, password);
        }

        boolean renamingSuccess = false;

        if (!_hasErrorOccured)
        {
            MyLogger.Log(MessageType.Debug, "FTP Reanaming Old URL" + oldFileName);
            MyLogger.Log(MessageType.Debug, "FTP Reanaming New URL:" + newFileName);

            try
            {

                String oldFileNameRelativeUrl = FTPHelper.getCorrectFileAndFolderPath(oldFileName);
                String newFileNameRelativeUrl = FTPHelper.getCorrectFileAndFolderPath(newFileName);
                SetConnectionMode();
                renamingSuccess = _ftpClient.rename(oldFileNameRelativeUrl, newFileNameRelativeUrl);
                // A non-positive reply to the rename sets the error flag even when rename returned
                // true.
                LogLastReplayCode(TestStep.RenamingFile);
            } catch (Exception e)
            {
                if (!IsInConnectionFallBackMode())
                {
                    MyLogger.Log(e, "Error during FTP file rename (passive mode). Retrying in active mode!");
                    SetToConnectionFallBackModeAndReset();

                    //retry by calling again recusivley
                    renamingSuccess = RenameFile(oldFileName, newFileName,userName,password);
                }
                else
                {
                    MyLogger.Log( e, "Error during FTP file rename (tried active and passive mode). Giving up!");
                    setHasErrorOccured(true);
                    testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.RenamingFile  ,"Error during FTP file rename (tried active and passive mode). Giving up! Details: " + e.getLocalizedMessage()));
                }
            } finally
            {
                // Runs after both attempts. A false result sets the error flag, which blocks later
                // operations on this instance.
                if (renamingSuccess)
                {
                    MyLogger.Log(MessageType.Debug, "FTP file rename sucessfull.");
                } else
                {
                    MyLogger.Log(MessageType.Debug, "FTP file rename failed.");
                    setHasErrorOccured(true);
                }
            }
        } else
        {
            MyLogger.Log(MessageType.Error, "Errors have occured before will not execute FTP File rename.");
        }
        return renamingSuccess;
    }

    /**
     * Order matters: Disconnect runs while the client still exists, then the flag, mode and client
     * are cleared so the next operation reconnects in passive mode.
     */
    private void ResetConnection()
    {
        //Logout, disconnect and remove the old objects!
        Disconnect();

        _hasErrorOccured = false;
        _connectionMode = ConnectionMode.passive;
        _ftpClient = null;
    }

    private void SetConnectionMode()
    {
        if (_ftpClient != null)
        {
            // New Commons Net clients default to active mode, so this call is what makes the first
            // attempt passive.
            if (_connectionMode == ConnectionMode.passive)
            {
                _ftpClient.enterLocalPassiveMode();
                MyLogger.Log(MessageType.Debug, "Connection mode is set to passiv!");
            } else
            {
                _ftpClient.enterLocalActiveMode();
                MyLogger.Log(MessageType.Debug, "Connection mode is set to active!");
            }
        }
    }

    /**
     * Active mode is assigned only after ResetConnection, which itself sets passive; swapping the
     * two steps would leave the retry in passive mode.
     */
    private void SetToConnectionFallBackModeAndReset()
    {
        try
        {
            MyLogger.Info( "Resetting connection!");
            ResetConnection();
            _connectionMode = _connectionFallbackMode;
        } catch (Exception e3)
        {
            MyLogger.Log(e3, "Error resetting the connection for fallback mode!");
            _hasErrorOccured = true;
        }
    }

    @Override
    public GeneralTestResult TestConnection(String ftpUrl, String userName, String password, DownloadContentCompare contentTester)
    {

        // Starts every test from a fresh connection and an empty store. A leftover error flag from
        // earlier calls would otherwise block the probe.
        ResetConnection();
        testResultStore.ClearOldSteps();

        // Without a content tester the test only connects and logs in; with one it downloads the
        // file and checks its lines.
        if(contentTester == null)
        {
            CreateConnection(ftpUrl,userName,password);
        }
        else
        {
            ArrayList<String> downloadedContent = DownloadFromUrl(ftpUrl, userName, password);

            // DownloadFromUrl never returns null, so validation runs even on an empty list and
            // records a ValidateDownloadedData result.
            if(contentTester != null && downloadedContent != null)
            {
                boolean containsInfo = contentTester.checkIfContainsRequiredInfo(downloadedContent);

                //Add result
                testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData , containsInfo));
            }
        }
        // Returns the shared store itself, so later operations on this instance keep adding to
        // what the caller holds.
        return testResultStore;
    }

    @Override
    public boolean UploadToUrl(String url, String userName, String password, String content)
    {

        MyLogger.Log(MessageType.Info,"Start upload (FTP) to following url:" + url);
        MyLogger.Log(MessageType.Debug,"Uploading:" + content);

        //Check if connection has exists
        if (_ftpClient == null || (!_ftpClient.isConnected()))
        {
            // The connection uses this URL's host and credentials only when no live connection
            // exists.
            CreateConnection(url, userName, password);
        }

        boolean uploadSucessful = false;

        if (!_hasErrorOccured)
        {
        ByteArrayInputStream inputStream = null;
            try
            {
                //strip of domain from url
                String relativeUrl = FTPHelper.getCorrectFileAndFolderPath(url);
                SetConnectionMode();
                _ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                // The text is encoded as UTF-8 and stored in binary mode, so these bytes reach the
                // server unchanged.
                inputStream = new ByteArrayInputStream(content.getBytes("UTF-8"));
                uploadSucessful = _ftpClient.storeFile(relativeUrl, inputStream);
                // The reply check can set the error flag even when storeFile returned true.
                LogLastReplayCode(TestStep.UpdateData);
                inputStream.close();
            } catch (Exception e)
            {
                // Records the reply of the failing command before the connection is reset for the
                // retry.
                LogLastReplayCode(null);
                if (!IsInConnectionFallBackMode())
                {
                    MyLogger.Log(e, "Error during FTP file upload (passive mode). Retrying in active mode!");
                    SetToConnectionFallBackModeAndReset();

                    //retry by calling again recusivley
                    uploadSucessful =  UploadToUrl(url, userName, password, content);
                }
                else
                {
                    MyLogger.Log(e, "Error during FTP file upload (tried active and passive mode). Giving up!");
                    setHasErrorOccured(true);
                    testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.UpdateData ,"Error during FTP file upload (tried active and passive mode). Giving up! Details: " + e.getLocalizedMessage()));
                }
            } finally
            {
                // Runs after both attempts. A false result sets the error flag, so later
                // operations on this instance are skipped.
                if (uploadSucessful)
                {
                    MyLogger.Log(MessageType.Debug, "FTP file upload sucessfull:" + url);
                } else
                {
                    MyLogger.Log(MessageType.Debug, "FTP file upload failed:" + url);
                    setHasErrorOccured(true);
                }
            }
        } else
        {
            MyLogger.Log(MessageType.Error, "Errors have occured before will not execute FTP File upload.");
        }
        return uploadSucessful;
    }

}
