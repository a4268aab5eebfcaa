package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;
import com.valretor.StringUtilsNew;

import java.util.List;

/**
 * Base for rows built from key/value pairs. Subclasses fill each row in visualize, typically
 * through addKeyValue.
 */
public abstract class KeyValueListAdapter<T> extends SelectableListAdapter<T> {
    public KeyValueListAdapter(Context context, List<T> collection) {
        super(context, collection, true, true);
    }
    
    /**
     * Add a new key value pair
     * @param root Root layout
     * @param key Name of the key, will be translated by context
     * @param value Value of this pair. Will be autowrapped by the number of string length
     */
    protected void addKeyValue(final ViewGroup root, int key, String value){
        
        // Null or empty values add no pair at all, not even the key.
        if(StringUtilsNew.IsNullOrEmpty(value)){
            return;
        }
        
        //Add a single key value field for container
        final View newContainerName = getNewEntry();        
        // The entry is attached to the row first, then oriented and filled.
        root.addView(newContainerName);
        String k = getContext().getString(key);
        
        final LinearLayout containerWrap = (LinearLayout)newContainerName.findViewById(R.id.keyValueLinearLayoutWrap);
        
        final int keyLen = k.length();
        final int valueLen = value.length();
        
        // Long pairs stack vertically only when the key is over 10 chars and the value over 15.
        // Key 12/value 20 gives vertical; key 12/value 15 stays horizontal.
        if(keyLen > 10 && valueLen > 15){
            containerWrap.setOrientation(LinearLayout.VERTICAL);
        }else{
            containerWrap.setOrientation(LinearLayout.HORIZONTAL);            
        }
        
        setKey(newContainerName, k);
        setValue(newContainerName, value);
    }
    
    /**
     * Get a new main layout for a list row
     * @return the new view
     */
    private View getMainLayout(){
        return LayoutInflater.from(getContext()).inflate(R.layout.general_selectable_list_entry, null);
    }
    
    /**
     * Get a new default entry for the sub layout
     * @return the new view
     */
    private View getNewEntry(){
        return LayoutInflater.from(getContext()).inflate(R.layout.single_key_value_layout, null);
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // A fresh row is inflated every time and convertView is ignored, because visualize adds
        // child views and a reused row would still hold the previous pairs.
        final View v = getMainLayout();
        visualize((ViewGroup)v.findViewById(R.id.mainContentNextToSelectionIndicator), getItem(position));
        handleSelector(v, position);
        
        return v;
    }
    
    /*
     * Gets the row of this layout, so you can do changes on it
     * For the selector it's important, that handleSelector(View selectedView, int position) is invoked with the complete root View!
     */
    protected abstract void visualize(ViewGroup root, Object data);
    
    /**
     * Fill in the Key TextView element 
     */
    private void setKey(View view, String key){   
        
        // An empty key hides the whole key section. The text is still set on the key view.
        if(StringUtilsNew.IsNullOrEmpty(key)){
            //Remove placeholder for key field at all
            view.findViewById(R.id.keySection).setVisibility(View.GONE);
        }
        
        TextView tv = (TextView)view.findViewById(R.id.key);
        
        if(tv != null){
            tv.setText(key);
        }
    }
    
    /**
     * Fill in the Value TextView element 
     */
    private void setValue(View view, String value){   
        TextView tv = (TextView)view.findViewById(R.id.value);
        
        if(tv != null){
            tv.setText(value);
        }
    }
}
