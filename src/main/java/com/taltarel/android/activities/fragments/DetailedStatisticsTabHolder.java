/*
 * Supplies the shared detailed statistics tab with a ConSyncActivityStrategy, creating a new
 * instance on every call instead of caching one.
 */
package com.taltarel.android.activities.fragments;

import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.statistics.BaseDetailedStatisticsTabHolder;
import com.taltarel.android.activitiesnew.support.ConSyncActivityStrategy;

public class DetailedStatisticsTabHolder extends BaseDetailedStatisticsTabHolder{
    @Override
    public IActivityStrategy getActivityStrategy() {
        return new ConSyncActivityStrategy();
    }

}
