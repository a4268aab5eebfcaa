/*
 * Holds the photo bytes to import together with the original bytes and the original's image
 * format. All of these are fixed at construction, since every setter is private.
 */
package com.taltarel.android.devicecontacthandling;

import com.taltarel.android.appdatabase.PhotoDataFormat;

public class PhotoDataExtraction {
    private byte[] photoDataForImport = null;
    private PhotoDataFormat photoDataFormat = PhotoDataFormat.Unknown;
    private byte[] originalPhotoData = null;


    /**
     * The photo format is detected from originPhotoData only; photoData contains the data that has to be imported.
     * @param photoData
     * @param originPhotoData The original photo data.
     */
    public PhotoDataExtraction(byte[] photoData, byte[] originPhotoData) {
        setPhotoDataForImport(photoData);
        setOriginalPhotoData(originPhotoData);

        // JPEG is tested before PNG; data matching neither keeps the Unknown format.
        if (PhotoHelper.isJpeg(originPhotoData)) {
            setPhotoDataFormat(PhotoDataFormat.JPEG);
        } else if (PhotoHelper.isPng(originPhotoData)) {
            setPhotoDataFormat(PhotoDataFormat.PNG);
        }
    }

    /**
     * Requires both arrays to be non-null; the format may still be Unknown for data that counts as
     * valid here.
     */
    public boolean isValidPhotoData() {
        return (getPhotoDataForImport() != null && getOriginalPhotoData() != null);
    }

    public PhotoDataFormat getPhotoDataFormatOriginalPhoto() {
        return photoDataFormat;
    }

    private void setPhotoDataFormat(PhotoDataFormat photoDataFormat) {
        this.photoDataFormat = photoDataFormat;
    }

    public byte[] getPhotoDataForImport() {
        return photoDataForImport;
    }

    private void setPhotoDataForImport(byte[] photoDataForImport) {
        this.photoDataForImport = photoDataForImport;
    }

    public byte[] getOriginalPhotoData() {
        return originalPhotoData;
    }

    private void setOriginalPhotoData(byte[] originalPhotoData) {
        this.originalPhotoData = originalPhotoData;
    }
}
