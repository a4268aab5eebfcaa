/*
 * Read side of a changelog entry: build number and texts per change type.
 */
package com.valvolia.activities.support;

import java.util.List;

/** The changes of one build, grouped by ChangeType. */
public interface IChangeHandler {
	int getBuildNumber();

	List<String> getChanges(ChangeType type);
}
