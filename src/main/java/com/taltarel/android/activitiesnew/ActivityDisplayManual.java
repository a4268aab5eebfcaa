package com.taltarel.android.activitiesnew;

import com.taltarel.android.activities.ActivityManual;

/** The manual screen of the current generation; it is the existing manual WebView screen. */
public class ActivityDisplayManual extends ActivityManual {
}
