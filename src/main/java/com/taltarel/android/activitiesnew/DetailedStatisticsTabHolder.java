/*
 * Statistics tab screen that plugs the app's activity strategy into the shared statistics base,
 * returning a new ConSyncActivityStrategy on each call.
 */
package com.taltarel.android.activitiesnew;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.statistics.BaseDetailedStatisticsTabHolder;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;

/**
 * Statistics Activity (Tab-Layout).
 */
public class DetailedStatisticsTabHolder extends BaseDetailedStatisticsTabHolder {

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

}
