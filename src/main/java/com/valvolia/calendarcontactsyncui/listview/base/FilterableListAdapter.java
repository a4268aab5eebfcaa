package com.valvolia.calendarcontactsyncui.listview.base;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * Every query scans originalList and replaces filteredList. A new query therefore never narrows
 * the previous result.
 */
public abstract class FilterableListAdapter<T extends IFilterableListEntry> extends SelectableListAdapter<T> implements Filterable
{
	private GenericFilter adapterFilter;

	public FilterableListAdapter(Context context, List<T> options, boolean useMultiSelect, boolean selectAllOnCreate)
	{
		super(context, options, useMultiSelect, selectAllOnCreate);
	}

	@Override
	public Filter getFilter()
	{
		if (adapterFilter == null)
		{
			adapterFilter = new GenericFilter();
		}
		return adapterFilter;
	}

	/**
	 * This method allows to post check for already filtered options for additional constraints
	 * This method allows for specialised implementations to handle edge cases
	 */
	public abstract List<T> postCheckfilterResult(List<T> filterResult);
	
	private class GenericFilter extends Filter
	{

		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			FilterResults results = new FilterResults();

			// A null or empty query restores every entry and bypasses postCheckfilterResult.
			if (constraint == null || constraint.length() == 0)
			{
				// no filter given, we pass copy of the list to the filtered list
				results.values = new ArrayList<T>(originalList);
				results.count = originalList.size();
			}
			else
			{
				List<T> filterResult = new ArrayList<T>();
				String query = constraint.toString();
				for (T value : originalList)
				{
					// Because T is bound to IFilterableListEntry, only null entries reach the else
					// branch, and they are kept.
					if (value instanceof IFilterableListEntry)
					{
						if (((IFilterableListEntry) value).matched(query))
						{
							filterResult.add(value);
						}
					}
					else
					{
						// no filtering available so we pass all values to result list
						filterResult.add(value);
					}
				}
				filterResult = postCheckfilterResult(filterResult);
				results.values = filterResult;
				results.count = filterResult.size();
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// Filter runs performFiltering on a worker thread and this method on the UI thread, so
			// filteredList is only swapped here before notifying.
			filteredList = (List<T>) results.values;
			FilterableListAdapter.this.notifyDataSetChanged();
		}
	}

}
