/*
 * Pairs one exported vCard with its contact-type tag and its matching app-database entry; the
 * setters are private, so the three-argument constructor fixes all fields, and the no-argument
 * constructor leaves all three null. ExportHelper joins the type and the entry's device id into a
 * key to match results across a re-export in another version.
 */
package com.taltarel.android.devicecontacthandling.exporting;

import com.taltarel.android.appdatabase.DBAppVCardEntry;
import com.taltarel.android.appdatabase.DBEntryContactType;
import com.calnetro.vCard;

public class ExportResult
{
    private vCard exportedvCard;
    private DBEntryContactType typeOfvCard;
    private DBAppVCardEntry matchingDBAppEntry;

    public ExportResult() {
    }

    public ExportResult(vCard exportedvCard, DBEntryContactType typeOfvCard, DBAppVCardEntry matchingDBEnry) {
        setExportedvCard(exportedvCard);
        setTypeOfvCard(typeOfvCard);
        setMatchingDBAppEntry(matchingDBEnry);
    }

    /**
     * A null entry or an app-database id of -1 both count as no match.
     */
    public boolean hasFoundMatchingAppDBEnry() {
        return getMatchingDBAppEntry() != null && getMatchingDBAppEntry().getAppDbID() != -1;
    }

    /**
     * Group results in ExportHelper are only kept and notified when this is true.
     */
    public boolean hasvCardElementBeenFound() {
        return exportedvCard != null;
    }

    public vCard getExportedvCard() {
        return exportedvCard;
    }

    private void setExportedvCard(vCard exportedvCard) {
        this.exportedvCard = exportedvCard;
    }

    public DBEntryContactType getTypeOfvCard() {
        return typeOfvCard;
    }

    private void setTypeOfvCard(DBEntryContactType typeOfvCard) {
        this.typeOfvCard = typeOfvCard;
    }

    public DBAppVCardEntry getMatchingDBAppEntry() {
        return matchingDBAppEntry;
    }

    private void setMatchingDBAppEntry(DBAppVCardEntry matchingDBAppEntry) {
        this.matchingDBAppEntry = matchingDBAppEntry;
    }
}
