/*
 * Base list adapter that keeps the selected item positions in a set of indexes and draws each
 * row's selection indicator from that set. Subclasses call handleSelector while building a row
 * view. A click on that row then toggles its index; in single-select mode it also clears the other
 * indexes and redraws the list. Each click is reported to an optional listener.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.valvolia.calendarcontactsyncui.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SelectableListAdapter<T> extends ArrayAdapter<T> {

	private SelectedPosition listener;
	private final int itemCount;
	private final boolean useMultiSelect;
	/**
	 * Indexes into the adapter's items; a set, so selecting the same row twice stores it once.
	 */
	private final Set<Integer> selectedPositions = new HashSet<Integer>();

	public SelectableListAdapter(Context context, List<T> items, boolean useMultiSelect, boolean selectByDefault) {
		super(context, -1, items);
		// Captured once, so items added to the adapter later are not covered by default selection
		// or selectAll.
		this.itemCount = items.size();
		this.useMultiSelect = useMultiSelect;

		if (selectByDefault) {
			addAllPositionsAsSelected();
		}

	}

	private void addAllPositionsAsSelected() {
		for (int i = 0; i < itemCount; i++) {
			selectedPositions.add(i);
		}
	}

	public List<T> getSelectedItems() {
		List<T> filesForAdapted = new ArrayList<T>();
		// The result follows HashSet iteration order, not the order of the list.
		for (Integer eachPosition : selectedPositions) {
			filesForAdapted.add(getItem(eachPosition));
		}
		return filesForAdapted;
	}

	protected void handleSelector(View mainEntryView, final int position) {
		// Find the selector view; a click on the whole entry toggles it
		final ListSelectionIndicator selector = (ListSelectionIndicator) mainEntryView
				.findViewById(R.id.selectionIndicator);
		// Rows whose layout lacks a selectionIndicator view get no click handler and are never
		// toggled.
		if (selector != null) {
			if (selectedPositions.contains(position)) {
				selector.setState(ListSelectionIndicator.SelectedState.Selected);
			} else {
				selector.setState(ListSelectionIndicator.SelectedState.Unselected);
			}
			selector.setVisibility(View.VISIBLE);

			mainEntryView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ListSelectionIndicator.SelectedState state = selector.getState();
					switch (state) {
					case Selected:
						selectedPositions.remove(position);
						selector.setState(ListSelectionIndicator.SelectedState.Unselected);
						break;
					case Unselected:
						// Single select: drop the previous choice, then redraw so the other rows'
						// indicators show Unselected.
						if (!useMultiSelect)
							selectedPositions.clear();

						selector.setState(ListSelectionIndicator.SelectedState.Selected);
						selectedPositions.add(position);
						if (!useMultiSelect)
							notifyDataSetChanged();

						break;
					default:
						break;
					}
					// state was read before toggling, so Unselected there means this click
					// selected the row.
					if (listener != null) {
						// tell whether the entry is now selected (for multiselect)
						listener.actionOccured(position, state == ListSelectionIndicator.SelectedState.Unselected);
					}
				}
			});

		}
	}

	public void selectAll() {
		addAllPositionsAsSelected();
		notifyDataSetChanged();
	}

	public interface SelectedPosition {
		void actionOccured(int position, boolean wasSelected);
	}

	public void setSelectedPositionListener(SelectedPosition listener) {
		this.listener = listener;
	}

	public void unselectAll() {
		selectedPositions.clear();
		notifyDataSetChanged();
	}
}
