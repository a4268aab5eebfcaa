/*
 * Spinner adapter for sync modes that builds both the closed spinner view and its drop-down rows
 * from one layout. Each mode maps to its long label from the enum and a description string chosen
 * here, and the "select me" hint shows only in the closed view. Rendering any drop-down row
 * records that the choices have been opened, which callers read through
 * hasDisplayedSelectionOptions.
 */
package com.valvolia.calendarcontactsyncui.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import java.util.List;

public class DataAccessModeAdapter extends SpinnerArrayAdapter<ESyncMode>
{
	/**
	 * Set once and never reset for the adapter's lifetime.
	 */
	private boolean hasDisplayedSelectionOptions = false;

	public DataAccessModeAdapter(Context context, List<ESyncMode> items, EKnownApps forAppType)
	{
		super(context, items, forAppType);
	}

	@Override
	public View createView(int position, View convertView, SpinnerViewType viewType)
	{
		if (viewType == SpinnerViewType.DropDown)
		{
			// remember that user has already seen the list of choices
			this.hasDisplayedSelectionOptions = true;
		}

		// Recycled views are reused as they are; for a non-null entry both texts and the hint are
		// set again below, so no stale values remain.
		if (convertView == null)
		{
			// get the layout inflater
			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			convertView = inflater.inflate(R.layout.single_data_access_mode_spinner_item, null);
		}

		ESyncMode entity = (ESyncMode) this.getItem(position);
		if (entity != null)
		{
			int rid = -1;
			int description = -1;

			// The label comes from the enum's long translation id, the description from a resource
			// picked per mode in this switch.
			switch (entity)
			{
				case CalDAV:
					rid = ESyncMode.CalDAV.getTranslationStringID_Long();
					description = R.string.AccessModeCalDAVDesc;
					break;

				case CardDAV:
					rid = ESyncMode.CardDAV.getTranslationStringID_Long();
					description = R.string.AccessModeCardDAVDesc;
					break;

				case Cloud:
					rid = ESyncMode.Cloud.getTranslationStringID_Long();
					description = R.string.AccessModeCloud_StorageDesc;
					break;

				case File:
					rid = ESyncMode.File.getTranslationStringID_Long();
					description = R.string.AccessModeLocal_calendar_fileDesc;
					break;
					
				case HTTP:
					rid = ESyncMode.HTTP.getTranslationStringID_Long();
					description = R.string.AccessModeWebDAV_WebCalendar_WebsiteDesc;
					break;
					
				case FTP:
					rid = ESyncMode.FTP.getTranslationStringID_Long();
					description = R.string.AccessModeFTPDesc;
					break;
					
				case Transfair:
					rid = ESyncMode.Transfair.getTranslationStringID_Long();
					description = R.string.AccessModeWebDAV_Transfair;
					break;
					
				default:
					//do nothing
					break;
			}

			TextView entryText = (TextView) convertView.findViewById(R.id.accessMode);
			TextView entryDescr = (TextView) convertView.findViewById(R.id.accessModeDescription);
			entryText.setText(rid);
			entryDescr.setText(description);
			
			//Don't show "select me" if this is a drop down entry
			convertView.findViewById(R.id.selectHint).setVisibility(viewType == SpinnerViewType.DropDown ? View.GONE : View.VISIBLE);
		}
		return convertView;

	}
	
	public boolean hasDisplayedSelectionOptions()
	{
		return this.hasDisplayedSelectionOptions;
	}

}
