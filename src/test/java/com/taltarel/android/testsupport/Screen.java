/*
 * Turns a view tree into text lines and finds views by the text they show. It walks children
 * depth-first and skips any view that is not VISIBLE, together with its whole subtree. lines() is
 * the base that button(), dialogShows(), dialogWith(), clickRow() and dump() match against.
 * Dialogs come from Robolectric's ShadowDialog record, filtered to those still showing.
 */
package com.taltarel.android.testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Reads what a screen shows: visible texts and buttons (with enabled state) of the activity and its open dialogs. */
public final class Screen {
	private Screen() {
	}

	/** One line per visible text view: "Button[enabled] text", "TextView text". */
	public static List<String> lines(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView) {
			// Whitespace is collapsed, so "Save\n  all" reads "Save all".
			String text = ((TextView) v).getText().toString().trim().replaceAll("\\s+", " ");
			// Clickable text views and compound buttons count as buttons, so they are listed even
			// with no text, e.g. "CheckBox[disabled] ".
			boolean button = v.isClickable() || v instanceof CompoundButton;
			if (text.length() > 0 || button)
				out.add(v.getClass().getSimpleName() + (button ? (v.isEnabled() ? "[enabled]" : "[disabled]") : "") + " " + text);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** The visible buttons under root, in screen order. */
	public static List<Button> buttons(View root) {
		// Parents come before their children. CompoundButton extends Button, so check boxes and
		// the like are included.
		List<Button> out = new ArrayList<Button>();
		if (root.getVisibility() != View.VISIBLE)
			return out;
		if (root instanceof Button)
			out.add((Button) root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(buttons(((ViewGroup) root).getChildAt(i)));
		return out;
	}

	/** The visible button under root that shows this text. */
	public static Button button(View root, String text) {
		// The match is exact, without trimming, and the first button in screen order wins.
		for (Button b : buttons(root))
			if (text.equals(b.getText().toString()))
				return b;
		throw new AssertionError("no button " + text + " in " + lines(root));
	}

	/** Dialogs open now, oldest first. */
	public static List<Dialog> openDialogs() {
		List<Dialog> open = new ArrayList<Dialog>();
		// The shown-dialogs record keeps dialogs that were shown earlier; isShowing drops those
		// already dismissed.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				open.add(d);
		return open;
	}

	/** Whether an open dialog shows this text. */
	public static boolean dialogShows(String text) {
		for (Dialog d : openDialogs())
			for (String line : lines(d.getWindow().getDecorView()))
				if (line.endsWith(" " + text.trim().replaceAll("\\s+", " ")))
					return true;
		return false;
	}

	/** The open dialog whose text contains text, or null. */
	public static Dialog dialogWith(String text) {
		for (Dialog d : openDialogs())
			if (lines(d.getWindow().getDecorView()).toString().contains(text))
				return d;
		return null;
	}

	/** Taps the row of the screen's list that shows text, as the user does. */
	public static void clickRow(ListActivity list, String text) {
		for (int i = 0; i < list.getListAdapter().getCount(); i++) {
			// With a null convertView, the adapter builds a fresh row. performClick acts on that
			// row view, so only listeners set on the row itself run.
			View row = list.getListAdapter().getView(i, null, list.getListView());
			for (String line : lines(row))
				if (line.endsWith(" " + text)) {
					row.performClick();
					return;
				}
		}
		throw new AssertionError("no row " + text);
	}

	/** Types text into the screen's text field. */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The activity's screen followed by each dialog open on it. */
	public static String dump(Activity activity) {
		StringBuilder sb = new StringBuilder("== " + activity.getClass().getName() + " ==\n");
		for (String line : lines(activity.getWindow().getDecorView()))
			sb.append("  ").append(line).append('\n');
		for (Dialog d : openDialogs()) {
			Context c = d.getContext();
			// A dialog's context may wrap its activity; it is unwrapped to the activity, so only
			// dialogs shown on this activity are dumped.
			while (!(c instanceof Activity) && c instanceof ContextWrapper)
				c = ((ContextWrapper) c).getBaseContext();
			if (c != activity)
				continue;
			sb.append("-- dialog --\n");
			for (String line : lines(d.getWindow().getDecorView()))
				sb.append("  ").append(line).append('\n');
		}
		return sb.toString();
	}
}
