package com.valvolia.apps;

import android.widget.TextView;

/** Outlined API-17 calls (as D8 emits them), kept because ListSelectionIndicator calls them by this name. */
public final class AppVersion$$ExternalSyntheticApiModelOutline0 {
	public static void m(TextView view, int start, int top, int end, int bottom) {
		view.setPaddingRelative(start, top, end, bottom);
	}

	public static void m$1(TextView view, int start, int top, int end, int bottom) {
		view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
	}
}
