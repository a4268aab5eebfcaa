/*
 * Serializable statistics entry that holds only a summary, the full text and an error flag, all
 * computed once in the constructor from the synced object.
 */
package com.valvolia.statistics;

import java.io.Serializable;

/**
 * One synced entry in the detailed statistics. The texts are taken from the object when the entry
 * is made, so the (not necessarily serialisable) object itself is not kept.
 */
public abstract class BaseDetailedStatisticEntry<T> implements Serializable {
	private static final long serialVersionUID = -4786409188934722019L;
	private final String summary;
	private final String completeText;
	private final boolean errorOccurred;

	public BaseDetailedStatisticEntry(T object, boolean errorOccurred) {
		// The abstract extractors run inside this constructor, before the subclass's fields are
		// initialised, so they must rely only on their argument. A null object skips them and
		// stores empty texts.
		this.summary = object != null ? extractDataDetailSummary(object) : "";
		this.completeText = object != null ? extractCompleteTextualRepresentation(object) : "";
		this.errorOccurred = errorOccurred;
	}

	protected abstract String extractCompleteTextualRepresentation(T object);

	protected abstract String extractDataDetailSummary(T object);

	public String getSummary() {
		return summary;
	}

	public String getCompleteText() {
		return completeText;
	}

	public boolean isErrorOccurred() {
		return errorOccurred;
	}
}
