/*
 * Pairs each stored file kind with its extension and MIME type. withExtension builds file names,
 * and BaseNovelStorageAccess uses it for targets and zip entries.
 */
package com.valvolia.calendarcontactsyncui.storage;

/**
 * Kinds of files the app writes and picks, with their main file extension and MIME type.
 */
public enum EStorageMimeType {
    ContactFile(".vcf", "text/x-vcard"),
    ZipFile(".zip", "application/zip"),
    TextFile(".txt", "text/plain"),
    NormalWebContactBackup(".wcb", "application/octet-stream"),
    TrialToProWebContactBackup(".cpt", "application/octet-stream"),
    TrialToProSettingsBackup(".cps", "application/octet-stream");

    public final String MAIN_FILE_EXTENSION;
    public final String MIME_TYPE;

    EStorageMimeType(String mainFileExtension, String mimeType) {
        this.MAIN_FILE_EXTENSION = mainFileExtension;
        this.MIME_TYPE = mimeType;
    }

    /**
     * The name with this type's extension appended unless it already ends with it.
     */
    public String withExtension(String name) {
        String base = name == null ? "" : name;
        // Only the name is lowercased, which works because every extension is lowercase. For
        // example, "Contacts.VCF" stays, "contacts" becomes "contacts.vcf", and null becomes
        // ".vcf".
        return base.toLowerCase().endsWith(MAIN_FILE_EXTENSION) ? base : base + MAIN_FILE_EXTENSION;
    }
}
