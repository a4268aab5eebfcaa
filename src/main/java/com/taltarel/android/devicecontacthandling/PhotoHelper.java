/*
 * Turns vCard photo properties into image bytes for the device contacts database, and moves
 * full-size photos between the app and that database. GetPhotoAsBytes either downloads the photo
 * value through DownloadPhotoHttp or Base64-decodes it. It then applies an optional crop and
 * shrinks the result with reizePhoto to the size read by getMaxContactPhotoSize, returning both
 * the raw and the processed bytes. The format converters decode with BitmapFactory and re-encode
 * through GetBytesFromBitmap. The two MinApi14 methods read and write a raw contact's display
 * photo through a file descriptor on the contacts provider, and do nothing below API 14.
 */
package com.taltarel.android.devicecontacthandling;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.messageLog.MessageType;
import com.messageLog.MyLogger;
import com.draritra.Tuple;
import com.valretor.HashCalculator;
import com.valretor.StringUtilsNew;
import com.taltarel.android.appdatabase.DBAppWebContactEntry;
import com.taltarel.android.appstate.AppState;
import com.taltarel.helper.Base64Helper;
import com.taltarel.helper.StreamHelper;
import com.taltarel.helper.iCloudHelper;
import com.calnetro.container.IIterator;
import com.calnetro.enums.ElementType;
import com.calnetro.enums.ValueEnum;
import com.calnetro.vcardparam.vCardParamValue;
import com.calnetro.vcardparam.vCardParamXPhotoCrop;
import com.calnetro.vcardphoto.vCardPhoto;
import com.talbenia.nonewebdav.HTTPAccess;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoHelper {
	/**
	 * Scales so the longer side becomes maxContactSize while the other side keeps the aspect
	 * ratio, multiplying before the integer division to limit rounding loss. For 300 by 200 with a
	 * maximum of 96, the height is 96*200/300 = 64, giving 96 by 64. Its only caller, reizePhoto,
	 * calls it just when a side exceeds the maximum, so in practice it only shrinks.
	 */
	private static Tuple<Integer,Integer> CalculateNewSize(int width, int heigth, int maxContactSize)
	{
		int newWidth = 0;
		int newHeigth = 0;
		if(width>heigth)
		{
			newHeigth = maxContactSize * heigth / width;
			newWidth = maxContactSize;	
		}
		else if(width<heigth)
		{
			newHeigth = maxContactSize;	
			newWidth=width * maxContactSize / heigth;			
		}
		else if(width==heigth)
		{
			newHeigth = maxContactSize;	
			newWidth = maxContactSize;
		}
		return new Tuple<Integer,Integer>(newWidth, newHeigth);
	}
	
	/**
	 * Decodes any format BitmapFactory understands and re-encodes it as JPEG, with the quality
	 * clamped to 0..100 by GetBytesFromBitmap. Null input, or an exception, returns the input
	 * unchanged; a decode that returns null yields null.
	 */
	public static byte[] ConvertImageToJpeg(byte[] photoBytes, int jpegQuality)
	{
		byte[] newBytes = photoBytes;
		
		try
		{
			
			if(photoBytes!=null)
			{
				Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
				newBytes = GetBytesFromBitmap(bitmap, false, jpegQuality);
			}
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error during converstion to jpeg!");
		}
		
		return newBytes;
	}
	
	/**
	 * Same path as ConvertImageToJpeg but PNG output, where the quality value has no effect on the
	 * lossless encoding.
	 */
	public static byte[] ConvertImageToPng(byte[] photoBytes)
	{
		byte[] newBytes = photoBytes;
		
		try
		{
			
			if(photoBytes!=null)
			{
				Bitmap bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
				newBytes = GetBytesFromBitmap(bitmap, true, 100);
			}
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error during converstion to png!");
		}
		
		return newBytes;
	}
	
	/**
	 * For an iCloud server account, a login token is fetched first and passed to the download;
	 * otherwise HTML quote entities in the URL are replaced and a plain HTTP download is made.
	 * Every failure is logged and yields null.
	 */
	private static byte[] DownloadPhotoHttp(String photoUrl, DBAppWebContactEntry webTbl)
	{
		byte[] photoBytes = null;

		iCloudHelper iCloudHelp = new iCloudHelper();
		if(iCloudHelp.IsAppleiCloudServer(webTbl))
		{
			String loginToken = iCloudHelp.GetiCloudLoginToken(webTbl);
			photoBytes = iCloudHelp.DownloadExternallyStorediCloudPhoto(photoUrl, webTbl, loginToken);
			if(photoBytes==null)
			{
				MyLogger.Log(MessageType.Error, "There has been a error during the download of the APPLE contact photo. URI:"+ photoUrl);
			}
			
		}
		else
		{
			String photoUri = StringUtilsNew.ReplaceHTMLQuotes(photoUrl);
		
			IHTTPAccess httAcces = new HTTPAccess(Build.VERSION.SDK_INT);
			photoBytes = httAcces.DownloadBinaryFromUrl(photoUri, null, null);
			if(httAcces.get_haveErrorsOccured() || photoBytes==null)
			{
				photoBytes = null;
				MyLogger.Log(MessageType.Error, "There has been a error during the download of the contact photo. URI:"+photoUri);
					
			}
		}
		
		return photoBytes;
	}
	
	/**
	 * A null bitmap, as produced by a failed BitmapFactory decode upstream, gives null. Quality is
	 * clamped into 0..100 before compressing; for PNG, Android ignores it.
	 */
	public static byte[] GetBytesFromBitmap(Bitmap bitmap, boolean isPngFormat, int jpegQualityParm)
	{
		byte[] outBytes = null;
		if(bitmap!=null)
		{
			if(jpegQualityParm<0)
			{
				jpegQualityParm=0;
			}
			else if(jpegQualityParm>100)
			{
				jpegQualityParm=100;
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream(); 
			if(isPngFormat)
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, jpegQualityParm, stream);
			}
			else
			{
				bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQualityParm, stream);	
			}
			
			outBytes = stream.toByteArray();
		}
		
		return outBytes;
	}
	
	public static String getHashFromPhotoBytes(byte[] photoBytes)
	{
		return HashCalculator.MD5(photoBytes);
	}
	
	/**
	 * Reads the largest display photo dimension, in pixels, that the contacts provider stores.
	 * Below API 14, or if the query or reading the row fails, the default of 96 is returned.
	 */
	private static int getMaxContactPhotoSize(Context ctx)
	{
		int displayMaxDimensions = 96;
		
		try{
			           
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	            Uri profileContentUri = ContactsContract.DisplayPhoto.CONTENT_MAX_DIMENSIONS_URI;
	        
	            String[] projection = {ContactsContract.DisplayPhoto.DISPLAY_MAX_DIM};
	    
	            Cursor c = ctx.getContentResolver().query(profileContentUri, projection, null, null, null);
	            try{
	                // An empty cursor makes getInt throw; the inner catch keeps the default, and
	                // finally still closes the cursor.
	                c.moveToFirst();
	                displayMaxDimensions = c.getInt(0);
	            }catch(Exception e){
	            	MyLogger.Log(e, "Error getting maximum contact photo size.");
	            }finally{
	                c.close();
	            }
	        
			}
       }catch(Exception e){
    	   MyLogger.Log(e, "Error getting maximum contact photo size.");
       }
		
		MyLogger.Debug("Max Photos size:"+displayMaxDimensions);
		return displayMaxDimensions;
	}
	
	/**
	 * The raw value is replaced by the payload of a parsed data media type when one was found. A
	 * value marked as a URI by its last VALUE parameter, or starting with HTTP in any letter case,
	 * is downloaded only when allowDownload is true; anything else is Base64-decoded. Errors at
	 * each stage are logged, and the result holds whatever bytes were reached, possibly null.
	 */
	public static PhotoDataExtraction GetPhotoAsBytes(vCardPhoto vCardPhotoData, boolean allowDownload, DBAppWebContactEntry webTbl)
	{
		String photoBase64Content = vCardPhotoData.getValue();
        if(vCardPhotoData.getParsedDataMediaType()!=null && vCardPhotoData.getParsedDataMediaType().hasFoundData() )
        {
        	photoBase64Content = vCardPhotoData.getParsedDataMediaType().getData();
        }
        byte[] photoBytes = null;
        byte[] photoBytesOriginal = null;
        

        
        try{
	        
            if(!StringUtilsNew.IsNullOrEmpty(photoBase64Content))
            { 
  	  			boolean isHttpUri = false;
  	  			IIterator params = vCardPhotoData.getParams().GetIterator(ElementType.ParamValue);
  	  			while(params.hasNext()){
  	  				vCardParamValue  param = params.next(vCardParamValue.class);
  	  				// the last VALUE parameter decides
  	  				if(param.getValue()==ValueEnum.uri)
  	  				{
  	  					isHttpUri = true;
  	  				}
  	  				else
  	  				{
  	  					isHttpUri = false;
  	  				}
  	  			}
  	  		
  	  			// With downloading disallowed, a URL value falls through to Base64 decoding.
  	  			if((isHttpUri || photoBase64Content.toUpperCase().startsWith("HTTP")) && allowDownload)
  	  			{
  	  				photoBytes = PhotoHelper.DownloadPhotoHttp(photoBase64Content, webTbl);
  	  			}
  	  			else
  	  			{
  	  				photoBytes = Base64Helper.DecodeBase64(photoBase64Content);
  	  			}
              
            }
            else
            { 
       
              MyLogger.Warn("Photo value was empty!");
            }
            
            // Captured before crop and resize, so the original stays exactly as decoded or
            // downloaded.
            photoBytesOriginal = photoBytes;
            if(photoBytes!=null)
            {
	            try{
		            // Only the first X photo clip parameter is used, and the cropped image is
		            // re-encoded as PNG whatever the source format was. A crop failure keeps the
		            // uncropped bytes for resizing.
		            if(vCardPhotoData.getParams().HasElement(ElementType.ParamXPhotoClip))
		            {
		            	
			            	vCardParamXPhotoCrop photoCrop = vCardPhotoData.getParams().GetIterator(ElementType.ParamXPhotoClip).next(vCardParamXPhotoCrop.class);
			            	
			            	Bitmap bitmapImage = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
			            	Bitmap croppedBitmapImage = Bitmap.createBitmap(bitmapImage, photoCrop.getX(), photoCrop.getY(), photoCrop.getWidth(), photoCrop.getLength());
			            
			            	photoBytes = GetBytesFromBitmap(croppedBitmapImage,true, 100);
		            	
		            }
	            }catch(Exception e)
	            {
	            	MyLogger.Log(e, "Error cropping photo. Photo Value:" + photoBase64Content);
	            }
            }

            if(photoBytes!=null)
            {
	            try{
	            	// Photos already within the provider's maximum dimension pass through
	            	// unchanged.
	            	photoBytes = reizePhoto(photoBytes, getMaxContactPhotoSize(AppState.getInstance().getRunningState().getApplicationContext()));
	            }catch(Exception e)
	            {
	            	MyLogger.Log(e, "Error resizing photo.");
	            }
            }
         	
            
        }
        catch(Exception e)
        {
      	  MyLogger.Log(e, "Error getting photo as bytes. Photo Value:" + photoBase64Content);
        }
        
        return new PhotoDataExtraction(photoBytes, photoBytesOriginal);
	}
	
	/**
	 * Compares the first two bytes, as hex text and ignoring case, with the JPEG start-of-image
	 * marker.
	 */
	public static boolean isJpeg(byte[] data)
	{
		if(data==null)
		{
			return false;
		}
		else
		{
			String jpegHeaderCode = "ffd8";
			String dataHeaderCode = StringUtilsNew.bytesToHexString(data, 2);
			if(StringUtilsNew.EqualsIgnoreCaseAndNull(jpegHeaderCode, dataHeaderCode))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	} 

	/**
	 * Compares the first eight bytes, as hex text, with the standard PNG file signature.
	 */
	public static boolean isPng(byte[] data)
	{
		if(data==null)
		{
			return false;
		}
		else
		{
			String pngHeaderCode = "89504e470d0a1a0a";
			String dataHeaderCode = StringUtilsNew.bytesToHexString(data, 8);
			if(StringUtilsNew.EqualsIgnoreCaseAndNull(pngHeaderCode, dataHeaderCode))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	} 
	
	/**
	 * Reads the display photo of the raw contact with this id through a read-only descriptor. It
	 * returns null below API 14, when no photo is stored, or on any error.
	 */
	public static byte[] openDisplayPhotoMinAPI14(long id)
    {
    	byte[] returnValue=null;
    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    	{
    		
	        try
	        {
	        	Uri contentUri = ContactsContract.RawContacts.CONTENT_URI;
	    	    Uri pconCon = ContentUris.withAppendedId(contentUri, id);
	    	    Uri photoUri = Uri.withAppendedPath(pconCon, "display_photo");
	    	    AssetFileDescriptor afd = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().openAssetFileDescriptor(photoUri, "r");
	    	    InputStream photoData =  afd.createInputStream() ;
	    	    returnValue = StreamHelper.getBytesFromInputStream(photoData);
	    	    photoData.close();
	
	        } 
        	catch (FileNotFoundException e) 
        	{ 
        		// no large photo stored for this contact
        	} 
	        catch (Exception e)
	        {
	        	MyLogger.Log(e, "Error during opening large photo!");
	        }

    	}
		
		return returnValue;
    }
	
	/**
	 * Images whose width or height exceeds maxSize are scaled via CalculateNewSize and re-encoded
	 * as PNG. Null input, a non-positive maxSize or an image already within bounds returns the
	 * input unchanged. Undecodable bytes make this throw, which GetPhotoAsBytes catches around its
	 * call.
	 */
	private static byte[] reizePhoto(byte[] photoBytes, int maxSize)
	{
		
        if(photoBytes!=null && maxSize>0)
        {

        	Bitmap bitmapImage = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
        	if(bitmapImage.getHeight()>maxSize || bitmapImage.getWidth()>maxSize)
        	{
	        	Tuple<Integer,Integer> newSize = CalculateNewSize(bitmapImage.getWidth(), bitmapImage.getHeight(), maxSize);
	        	
	        	Bitmap newBitmap = Bitmap.createScaledBitmap(bitmapImage, newSize.getElement1(), newSize.getElement2(), true);
	        	
	        	photoBytes = GetBytesFromBitmap(newBitmap,true, 100);
        	}
        }
        
        return photoBytes;
	}	
     
	/**
	 * Uses 96 pixels, the same bound getMaxContactPhotoSize falls back to.
	 */
	public static byte[] resizePhotoToAndroidThumbnail(byte[] photoBytes)
	{
		return reizePhoto(photoBytes, 96);
	}
	
    /**
     * Opens the raw contact's display photo file in rw mode and writes the bytes through it. Null
     * bytes or API below 14 do nothing, and write failures are only logged.
     */
    public static void writeLargeDisplayPhotoMinApi14(long id, byte[] contactPhoto)
    {
    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    	{
    		if(contactPhoto!=null)
    		{
		    	
		    	Uri photoUri;
		    	Uri contentUri;
		    	Uri pconCon;
		    	contentUri = ContactsContract.RawContacts.CONTENT_URI;
	    	    pconCon = ContentUris.withAppendedId(contentUri, id);
	    	    photoUri = Uri.withAppendedPath(pconCon, "display_photo");
		    	 
		        try
		        {
		        	AssetFileDescriptor afd = AppState.getInstance().getRunningState().getApplicationContext().getContentResolver().openAssetFileDescriptor(photoUri, "rw");
		        	OutputStream os = afd.createOutputStream();
		 
		        	os.write(contactPhoto);
		        	
		        	// The stream is flushed and closed before the descriptor so every byte is
		        	// written out first.
		        	os.flush();
		        	os.close();
		        	afd.close();
	
		        } 
		        catch (Exception e)
		        {
		        	MyLogger.Log(e, "Error during writing of large Contact photo!");
	        	
		        }
    		}
    	}
    }
	
}
