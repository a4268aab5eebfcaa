/*
 * Possible outcomes of syncing one new contact: skipped as corrupt, failed, or fine.
 */
package com.taltarel.android.network.directsync.carddav;

public enum ENewContactSyncState {

    ContactIgnoredBecauseItWasCorrupt,
    ErrorOccuredDuringSync,
    EveryhtingWasFine
}
