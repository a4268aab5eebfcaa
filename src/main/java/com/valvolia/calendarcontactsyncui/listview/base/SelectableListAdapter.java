/*
 * Base adapter for lists whose rows carry a ListSelectionIndicator. It serves rows from
 * filteredList rather than the ArrayAdapter's own storage, keeps originalList for filtering
 * subclasses, and tracks the selection as item objects, so it persists through filtering.
 * Subclasses build rows in getView and call handleSelector on each, which syncs the indicator and
 * installs the click handler that edits the selection and informs the optional listener.
 */
package com.valvolia.calendarcontactsyncui.listview.base;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;

import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ListSelectionIndicator;
import com.valvolia.calendarcontactsyncui.listview.ListSelectionIndicator.SelectedState;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableListAdapter<T> extends ArrayAdapter<T>
{
	
	/**
	 * Checked with contains and remove, so items are compared with equals.
	 */
	private final List<T> selectedItems = new ArrayList<T>();
	protected List<T> originalList;
	protected List<T> filteredList;
	private SelectedPosition listener;
	private final boolean useMultiSelect;
	
	public SelectableListAdapter(Context context, List<T> options, boolean useMultiSelect, boolean selectAllOnCreate)
	{
		// Resource -1 means ArrayAdapter never inflates rows itself; a subclass getView must
		// supply them.
		super(context, -1, options);
		this.originalList = new ArrayList<T>(options);
		this.filteredList = new ArrayList<T>(options);
		this.useMultiSelect = useMultiSelect;
		if (selectAllOnCreate)
		{
			this.addAllPositionsAsSelected();
		}
	}

	private void addAllPositionsAsSelected()
	{
		selectedItems.clear();
		// Only the currently visible, filtered items are selected; clearing first prevents
		// duplicates.
		for (int i = 0; i < this.getCount(); i++)
		{
			selectedItems.add(filteredList.get(i));
		}
	}

	@Override
	public int getCount()
	{
		return this.filteredList.size();
	}

	@Override
	public T getItem(int position)
	{
		return this.filteredList.get(position);
	}

	public List<T> getSelectedItems()
	{
		// A copy, so callers cannot change the internal selection.
		List<T> selection = new ArrayList<T>();
		for (T item : this.selectedItems)
		{
			selection.add(item);
		}
		return selection;
	}
	
	/**
	 * This method augments the given view to handle list selections
	 */
	protected void handleSelector(View selectableView, final int position)
	{
		final ListSelectionIndicator selector = (ListSelectionIndicator) selectableView.findViewById(R.id.selectionIndicator);
		if (selector == null)
		{
			// Layouts without an indicator get no click handler.
			return;
		}

		// initialise button correctly
		if (this.selectedItems.contains(this.getItem(position)))
		{
			selector.setState(SelectedState.Selected);
		}
		else
		{
			selector.setState(SelectedState.Unselected);
		}
		selector.setVisibility(View.VISIBLE);

		selectableView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// from the pick list: the ListView's keyboard highlight also sets the indicator (setSelected)
				SelectedState currentState = selectedItems.contains(SelectableListAdapter.this.getItem(position)) ? SelectedState.Selected : SelectedState.Unselected;
				// The state is read from selectedItems at click time, not from the indicator.
				switch (currentState)
				{
					case Selected:
						selectedItems.remove(SelectableListAdapter.this.getItem(position));
						selector.setState(SelectedState.Unselected);
						break;

					case Unselected:						
						// Single-select example: with A selected, tapping B clears A and adds B,
						// and the notify redraws A's row as Unselected; tapping B again empties
						// the selection.
						if(!useMultiSelect)
						{
							//unselect all
							selectedItems.clear();
						}
						selector.setState(SelectedState.Selected);
						
						selectedItems.add(SelectableListAdapter.this.getItem(position));
						
						if(!useMultiSelect)
						{
							//notify list for selection that was removed
							notifyDataSetChanged();
						}
						break;
				}

				if (listener != null)
				{
					// The flag is true when this tap selected the item.
					listener.actionOccured(position, currentState == SelectedState.Unselected);
				}
			}
		});
	}

	public void selectAll()
	{
		this.addAllPositionsAsSelected();
		this.notifyDataSetChanged();
	}

	public void setSelectedPositionListener(SelectedPosition listener)
	{
		this.listener = listener;
	}

	public void unselectAll()
	{
		this.selectedItems.clear();
		this.notifyDataSetChanged();
	}

	public interface SelectedPosition
	{
		public void actionOccured(int position, boolean selected);
	}
}
