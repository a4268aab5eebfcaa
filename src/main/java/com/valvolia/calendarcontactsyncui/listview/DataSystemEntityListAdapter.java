/*
 * Lists files and folders with a name and an optional path, date and size, and forwards row
 * selection to an EntiyListEntrySelected listener. getView fills a recycled or inflated row from a
 * DataSystemDisplayEntity, hides each optional field the entity lacks, and decodes URL-encoded
 * names for display. Selection flows from the base adapter's SelectedPosition callback, registered
 * while binding, to the listener given through setSelectedListener. That callback reads the
 * listener field at selection time, so setSelectedListener may be called before or after rows are
 * bound.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelor.ByteUtils;
import com.messageLog.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.base.SelectableListAdapter;
import com.valretor.StringUtilsNew;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.List;

public class DataSystemEntityListAdapter extends SelectableListAdapter<DataSystemDisplayEntity> {
    
    /**
     * This is fixed at construction. When it is false, the folder or file icon is hidden on every
     * row.
     */
    private final boolean multipleEntityTypes;
    private EntiyListEntrySelected listener;
    
    /**
     * useSelection is handed to the base adapter, and the last base argument is always false here.
     */
    public DataSystemEntityListAdapter(Context context, List<DataSystemDisplayEntity> collection, final boolean useSelection, final boolean multipleEntityTypes) {
        super(context, collection, useSelection, false);
        
        this.multipleEntityTypes = multipleEntityTypes; 
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            // inflate UI from XML file
            v = LayoutInflater.from(getContext()).inflate(R.layout.general_file_list_entry, null);

        }
        // get data from array.
        final DataSystemDisplayEntity entr = getItem(position);
        if (entr != null) {
            handleSelector(v, position);
            final TextView textViewFileName = (TextView) v.findViewById(R.id.textViewFileName);
            final TextView textViewPath = (TextView) v.findViewById(R.id.textViewPath);
            final TextView textViewDate = (TextView) v.findViewById(R.id.textViewDate);
            final TextView textViewSize = (TextView) v.findViewById(R.id.textViewSize);
            final ImageView imageViewFileFolder = (ImageView) v.findViewById(R.id.imageViewFileFolder);
            
            if(!this.multipleEntityTypes){
                //Hide icons, it's a single entity type, no need to show extra effort
                imageViewFileFolder.setVisibility(View.GONE);
            }else{
                switch (entr.getType()) {
                    case Folder:
                        imageViewFileFolder.setImageResource(android.R.drawable.sym_contact_card);
                        break;
                    case File:
                        imageViewFileFolder.setImageResource(android.R.drawable.ic_menu_agenda);
                        break;
                }
            }
            
            String name = StringUtilsNew.ReturnStringOrDefault(entr.getName(), "No file name given");
            
            // For example, "Work%20Notes.ics" decodes to "Work Notes.ics". A malformed escape such
            // as "100%" throws; the error is logged and the undecoded name stays on screen.
            if(name.contains("%")){
                try{
                    name = URLDecoder.decode(entr.getName());
                }catch(Exception e){
                    MyLogger.Log(e, "tried decoding url encoded text and failed: " + name);
                }
            }
            
            textViewFileName.setText(name);
            
            if(entr.hasDate()){
                final String dateFormatString = getContext().getString(R.string.LocalDateTime);
                SimpleDateFormat h = new SimpleDateFormat(dateFormatString);
                textViewDate.setText(h.format(entr.getLocalTimeZoneDate()));
                textViewDate.setVisibility(View.VISIBLE);
            }else{
                textViewDate.setVisibility(View.GONE);
            }
            
            // Size shows only for files with a positive size. The default of -1 and a size of 0
            // both hide it, and folders never show one.
            if(entr.hasSize() && entr.getType() == DataSystemDisplayEntity.EntityType.File){
                textViewSize.setText(ByteUtils.formatFileSize(entr.getSizeInByte()));
                textViewSize.setVisibility(View.VISIBLE);
            }else{
                textViewSize.setVisibility(View.GONE);
            }            
            
            // hasPath treats an empty path like a missing one, so both hide the path line.
            if(entr.hasPath()){                
                textViewPath.setText(entr.getPathForDisplay());
                textViewPath.setVisibility(View.VISIBLE);
            }else{                
                textViewPath.setVisibility(View.GONE);
            }
            
            // The callback resolves the entity from the position it is given, not from entr, so it
            // does not depend on which row bound it last. It does nothing until
            // setSelectedListener supplies a listener.
            setSelectedPositionListener(new SelectedPosition() {                
                @Override
                public void actionOccured(int position, boolean defaultSelectionIndicator) {
                    
                    if(listener != null){
                        listener.selectionChanged(getItem(position), defaultSelectionIndicator);
                    }
                    
                }
            });
        }

        return v;
    }
    
    /**
     * Passing null turns selection reporting off, because the callback checks the field for null
     * before use.
     */
    public void setSelectedListener(final EntiyListEntrySelected listener){
        this.listener = listener;
    }
    
    
    /**
     * defaultSelectionIndicator arrives unchanged from the base adapter's SelectedPosition
     * callback.
     */
    public interface EntiyListEntrySelected{
        void selectionChanged(DataSystemDisplayEntity selectedEntity, boolean defaultSelectionIndicator);
    }
    
}
