package com.valvolia.calendarcontactsyncui.email;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;

import com.base.Optional;
import com.listutils.ArrayHelper;
import com.listutils.ListHelper;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valretor.StringUtilsNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends mail through the system chooser. Subclasses supply the context that starts the activity
 * and the FileProvider authority used for attachments.
 */
public abstract class BaseEMail {
    
    /**
     * Email the given values. Will create e log entry if anything is going wrong.
     * Attaches the given files
     * @param content Content of mail. You have to htmlcode &lt;br&gt;'s your self
     * @param subject Subject to use
     * @param mailAddress Who to send it to
     * @param filepathUriCollection Optional attachments to send
     */
    public void sendMail(final String content, final String subject, final String mailAddress, final List<Uri> filepathUriCollection){
        // A null or empty list goes to the overload without attachments, so the intent gets no
        // stream extra.
        if(ListHelper.HasValues(filepathUriCollection)){
            sendMail(content, subject, mailAddress, ArrayHelper.toArray(Uri.class, filepathUriCollection));
        }else{
            sendMail(content, subject, mailAddress);
        }        
    }
    
    /**
     * Email the given values. Will create e log entry if anything is going wrong.
     * Attaches the given file
     * @param content Content of mail. You have to htmlcode &lt;br&gt;'s your self
     * @param subject Subject to use
     * @param mailAddress Who to send it to
     * @param filepathUri Optional attachment to send
     */
    public void sendMail(final String content, final String subject, final String mailAddress, final Optional<Uri> filepathUri){
        // An absent Optional sends the mail with no attachment.
        if(Optional.isPresent(filepathUri)) {
            sendMail(content, subject, mailAddress, filepathUri.get());
        }else{                
            sendMail(content, subject, mailAddress);
        }
    }
    
    /**
     * Email the given values. Will create e log entry if anything is going wrong.
     * Attaches the given files
     * @param content Content of mail. You have to htmlcode &lt;br&gt;'s your self
     * @param subject Subject to use
     * @param mailAddress Who to send it to
     * @param filepathUri Optional attachments to send
     */
    public void sendMail(final String content, final String subject, final String mailAddress, final Uri... filepathUri){
        try{   
            // SEND_MULTIPLE is used only for more than one Uri; one Uri or none uses SEND. The
            // stream extra below follows the same split: a list for several, a single Uri for one.
            Intent intent = new Intent(ArrayHelper.HasValues(filepathUri) && filepathUri.length > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            intent.setType("text/plain");

            // EXTRA_EMAIL takes a String array, even for a single recipient.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { StringUtilsNew.ReturnStringOrNothing(mailAddress) });
            intent.putExtra(Intent.EXTRA_SUBJECT, StringUtilsNew.ReturnStringOrNothing(subject));
            intent.putExtra(Intent.EXTRA_TEXT, StringUtilsNew.ReturnStringOrNothing(content));
            
            if(ArrayHelper.HasValues(filepathUri)){
                ArrayList<Parcelable> getList = new ArrayList<Parcelable>();        
                // With the modern storage manager the given Uris are passed on unchanged.
                // Otherwise each Uri's path is read as a local file.
                if(BaseNovelStorageAccess.mustUseModernStorageManager()){
                    for(Uri uri : filepathUri){                   
                        getList.add(uri);
                    }
                }else{
                    for(Uri uriFilePath : filepathUri){
                        File fileLocation = new File(uriFilePath.getPath());
                        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            getList.add(FileProvider.getUriForFile(getContext(), getFileProviderAuthority(), fileLocation));
                        } else {
                            getList.add(Uri.fromFile(fileLocation)); //this method works only for androids api < 24
                        }
                    }
                }

                // Nulls are dropped so the size check below counts only usable attachments. If all
                // are dropped, no stream extra is added.
                ListHelper.removeNullValues(getList);
                
                if(getList.size() > 1){                
                    intent.putExtra(Intent.EXTRA_STREAM, getList);                    
                }else if(!getList.isEmpty()){
                    intent.putExtra(Intent.EXTRA_STREAM, ListHelper.FirstOrNull(getList));                    
                }
            }
            
            // The chooser lets the user pick the mail app. Any exception from building or starting
            // the intent is logged and not rethrown.
            getContext().startActivity(Intent.createChooser(intent, "Send mail"));
        }catch(Exception e){
            MyLogger.Log(e, "Error sending mail.");
        }
    }
    
    /**
     * Get an visual context to display for the user
     */
    protected abstract Context getContext();

    /**
     * Needed for the share function since android Nougat
     * @return Authority identifier for AndroidManifest.xml <br/> <pre>{@code <provider
          android:name="android.support.v4.content.FileProvider"
          android:authorities="com.example.app.fileprovider"
          android:exported="false"
          android:grantUriPermissions="true"> //To share files with other apps
          <meta-data
            android:name="android.support.FILE_PROVIDER_PATHS"
            android:resource="@xml/file_paths" >//Resource file path
          </meta-data>
        </provider>}</pre>
     */
    protected abstract String getFileProviderAuthority();
}
