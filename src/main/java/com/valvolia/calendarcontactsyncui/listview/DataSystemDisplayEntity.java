package com.valvolia.calendarcontactsyncui.listview;

import com.valvolia.calendarcontactsyncui.helper.Tag;
import com.valretor.StringUtilsNew;

import java.util.Date;

/**
 * File or folder entry for list display. Only name and type are required; path, date and size are
 * optional.
 */
public class DataSystemDisplayEntity extends Tag implements Comparable<DataSystemDisplayEntity> {
    
    public enum EntityType{
        Folder,
        File
    }
    
    private final String name;
    private String path = null;
    /**
     * Null means no date is known. It also controls sort order in compareTo.
     */
    private Date localTimeZoneDate = null;
    /**
     * -1 marks an unknown size. hasSize also treats 0 as unknown.
     */
    private long sizeInByte = -1;
    private final EntityType type;
    
    public DataSystemDisplayEntity(final String name, final EntityType type){
        this.name = name;
        this.type = type;
    }
    
    public DataSystemDisplayEntity(final String name, final String path, final EntityType type){
        this.name = name;
        this.path = path;
        this.type = type;
    }
    
    public DataSystemDisplayEntity(final String name, final String path, final long sizeInByte, final EntityType type){
        this.name = name;
        this.path = path;
        this.sizeInByte = sizeInByte;
        this.type = type;
    }
    
    public DataSystemDisplayEntity(final String name, final String path, final Date localTimeZoneDate, final EntityType type){
        this.name = name;
        this.path = path;
        this.localTimeZoneDate = localTimeZoneDate;
        this.type = type;
    }
    
    public DataSystemDisplayEntity(final String name, final String path, final Date localTimeZoneDate, final long sizeInByte,  final EntityType type){
        this.name = name;
        this.path = path;
        this.localTimeZoneDate = localTimeZoneDate;
        this.sizeInByte = sizeInByte;
        this.type = type;
    }
    
    /**
     * 
     * @return The date in local timezone. null => no date known
     * @see #hasDate to check if a date is available
     */
    public Date getLocalTimeZoneDate() {
        return localTimeZoneDate;
    }

    public String getName() {
        return name;
    }

    /**
     * 
     * @return The path for display. May be null
     * @see #hasPath to check for existance
     */
    public String getPathForDisplay() {
        return path;
    }
    
    public long getSizeInByte() {
        return sizeInByte;
    }

    /**
     * @return The type of this entity 
     */
    public EntityType getType() {
        return type;
    }

    /**
     * 
     * @return true if a date is available to use
     */
    public boolean hasDate(){
        return this.localTimeZoneDate != null;
    }

    /**
     * 
     * @return true if a non null or empty path is available to use 
     */
    public boolean hasPath()
    {
        return !StringUtilsNew.IsNullOrEmpty(this.path);
    }
    
    /**
     * 
     * @return true if a size of larger than 0 is available to use 
     */
    public boolean hasSize()
    {
        // Zero-byte sizes count as absent, so the list hides the size for empty files.
        return this.sizeInByte > 0;
    }

    /**
     * Compare this entity to another. If not the same, the latest will be listed before the first.
     */
    @Override
    public int compareTo(DataSystemDisplayEntity another) {
         //We want a reverse sort, latest date as first item
        
        //A null entity is sorted after this one
        if(another == null){
            // A null argument sorts after this entry.
            return -1;
        }
        
        /**
         * We have the first date on the left side, which means everything with a date is more than nothing
         */
        if(this.localTimeZoneDate == null && another.localTimeZoneDate != null){
            // Entries without a date sort before dated ones. Example: [Jan 1, none, Jan 5] sorts
            // to [none, Jan 5, Jan 1].
            return -1;
        }
        
        /**
         * We have the first date on the left side, which means something with a date is more than something with no date
         */
        if(this.localTimeZoneDate != null && another.localTimeZoneDate == null){
            return 1;
        }
        
        /**
         * Nothing has a date, no important order, so same for now
         */
        if(this.localTimeZoneDate == null && another.localTimeZoneDate == null){
            return 0;
        }
        
        // The operands are swapped to get newest first: this=Jan 1, another=Jan 5 gives a positive
        // result, so this sorts after.
        return another.localTimeZoneDate.compareTo(this.localTimeZoneDate);
    }
}
