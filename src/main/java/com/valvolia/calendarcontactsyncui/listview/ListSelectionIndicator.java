/*
 * A button used as a two-state selection marker that restyles itself on every state change. Both
 * constructors start it Unselected, the View selection flag is mapped onto the same state, and
 * each change repaints the background from theme colours and, on API 17 and up, swaps a start-side
 * drawable.
 */
package com.valvolia.calendarcontactsyncui.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.valvolia.activities.support.ThemeHelper;
import com.valvolia.calendarcontactsyncui.R;

public class ListSelectionIndicator extends Button
{
	/**
	 * Never null: setState ignores null and the field starts Unselected.
	 */
	private SelectedState state = SelectedState.Unselected;

	public enum SelectedState
	{
		Unselected, Selected
	}

	public ListSelectionIndicator(Context context)
	{
		super(context);
		this.initialise(context, null);
	}

	public ListSelectionIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.initialise(context, attrs);
	}

	public SelectedState getState()
	{
		return state;
	}
	
	private void initialise(Context context, AttributeSet attrs)
	{
		this.setState(SelectedState.Unselected);
	}
	
	/**
	 * Routes the platform's selection flag into the indicator, so anything calling setSelected
	 * recolours it too.
	 */
	@Override
	public void setSelected(boolean selected)
	{
		if(selected)
		{
			this.setState(SelectedState.Selected);
		}
		else
		{
			this.setState(SelectedState.Unselected);
		}
	}
	
	public void setState(SelectedState state)
	{
		// A null argument keeps the current state but still reapplies its colours.
		if (state != null)
		{
			this.state = state;
		}
		this.updateColor();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void updateColor()
	{
		boolean needsUpdate = false;
		switch (state)
		{
			case Selected:
				this.setBackgroundColor(ThemeHelper.getColor(getContext(), R.attr.selectionIndicatorSelected));
				needsUpdate = true;
				break;

			case Unselected:
				this.setBackgroundColor(ThemeHelper.getColor(getContext(), R.attr.selectionIndicatorNOTSelected));
				needsUpdate = true;
				break;
		}
		
		// Relative padding and drawables exist only from API 17; older devices get the background
		// colour alone.
		if(android.os.Build.VERSION.SDK_INT >= 17)
		{
			this.setPaddingRelative(0, 0, 0, 0);
			switch (state)
			{
				case Selected:
					this.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.selection_indicator_selected, 0, 0, 0);
					needsUpdate = true;
					break;
					
				case Unselected:
					this.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.selection_indicator_not_selected, 0, 0, 0);
					needsUpdate = true;
					break;
			}
		}
		
		if(needsUpdate)
		{
			this.invalidate();
		}
	}

}
