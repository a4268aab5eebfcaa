package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.helper.Tag;
import com.valvolia.calendarcontactsyncui.listview.base.IFilterableListEntry;
import com.valretor.StringUtilsNew;

/**
 * Vendor entry for a filterable list. A set tag marks a known vendor; no tag means the unknown
 * vendor.
 */
public class KnownVendorDisplayEntity extends Tag implements IFilterableListEntry {
    private final String vendorName;

    /**
     * @param vendorName Name to display
     */
    public KnownVendorDisplayEntity(final String vendorName){
        
        // A null or empty name gets fallback text, so matched never works on null.
        this.vendorName = StringUtilsNew.ReturnStringOrDefault(vendorName, "No vendor name given");
    }

    public String getVendorName() {
        return vendorName;
    }
    
    /**
     * 
     * @return true if no tag is set
     */
    public boolean representsUnknownVendor(){
        return getTag() == null;
    }

    @Override
    public boolean matched(String filterText) {
                
        // No filter text matches every vendor.
        if(StringUtilsNew.IsNullOrEmpty(filterText)){
            return true;
        }
        
        // Case-insensitive substring match using the default locale. Filter "cloud" matches
        // "MyCloud".
        final String lc = filterText.toLowerCase();
        final String vn = vendorName.toLowerCase();
        
        return vn.contains(lc); 
    }  
    
    /**
     * 
     * @return Default instance for the unknown vendor, matching every filter
     */
    public static KnownVendorDisplayEntity getUnknownVendorDefaultEntry(final Context context){
        // The unknown-vendor entry passes every filter so it stays in the list. No tag is set
        // here, so representsUnknownVendor is true until a tag is set.
        return new KnownVendorDisplayEntity(context.getString(R.string.CalDAVGauidedConfigKnownVendorUnknown)){
            //Override the default logic and represent the unknown vendor, do not filter this
            @Override
            public boolean matched(String filterText)
            {
                return true;                
            }            
        };
    }
}
