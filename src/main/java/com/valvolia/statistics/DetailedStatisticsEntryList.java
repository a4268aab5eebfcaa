/*
 * Collects the detailed entries of a sync. Every method locks the list, so several threads may add
 * entries while readers only get copies.
 */
package com.valvolia.statistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Detailed entries collected during a sync; T names the kind of source object (informational). */
public class DetailedStatisticsEntryList<T> implements Serializable {
	private static final long serialVersionUID = 1510367401275518839L;
	private final ArrayList<BaseDetailedStatisticEntry<?>> entries = new ArrayList<BaseDetailedStatisticEntry<?>>();

	public synchronized void AddDetailedEntries(BaseDetailedStatisticEntry<?> entry) {
		if (entry != null)
			entries.add(entry);
	}

	public synchronized void AddDetailedEntries(DetailedStatisticsEntryList<?> other) {
		// Adding a list to itself is ignored, which keeps entries from doubling.
		if (other != null && other != this)
			entries.addAll(other.getEntries());
	}

	public synchronized List<BaseDetailedStatisticEntry<?>> getEntries() {
		// Returns a read-only snapshot, so later additions do not change a list already handed
		// out.
		return Collections.unmodifiableList(new ArrayList<BaseDetailedStatisticEntry<?>>(entries));
	}

	public synchronized int size() {
		return entries.size();
	}
}
