/*
 * What BaseDisplayStatistics needs to show per-entry details: the source name and its new and
 * updated entries.
 */
package com.valvolia.statistics;

import java.io.Serializable;

/** Per-entry details of one sync of one data source (new and updated entries). */
public interface IDetailedStatistics extends Serializable {
	String getDisplayName();

	DetailedStatisticsEntryList<?> getNewAppointmentDetails();

	DetailedStatisticsEntryList<?> getUpdatedAppointmentDetails();
}
