/*
 * Carries the timestamps of the last manual and automatic vacuum and analyze runs as plain getters
 * and setters, with no logic of its own.
 */
package org.alnovel.impl.sql;

import java.util.Date;

public class DatabaseVacuumInformation {

    /**
     * Each date stays null until its setter is called, so readers must allow for a run that was
     * never recorded.
     */
    private Date lastAutoVacuumDate;
    private Date lastAutoAnalyzeDate;
    private Date lastVacuumDate;
    private Date lastAnalyzeDate;

    public Date getLastAnalyzeDate() {
        return lastAnalyzeDate;
    }

    public Date getLastAutoAnalyzeDate() {
        return lastAutoAnalyzeDate;
    }

    public Date getLastAutoVacuumDate() {
        return lastAutoVacuumDate;
    }

    public Date getLastVacuumDate() {
        return lastVacuumDate;
    }

    public void setLastAnalyzeDate(final Date lastAnalyzeDate) {
        this.lastAnalyzeDate = lastAnalyzeDate;
    }

    public void setLastAutoAnalyzeDate(final Date lastAutoAnalyzeDate) {
        this.lastAutoAnalyzeDate = lastAutoAnalyzeDate;
    }

    public void setLastAutoVacuumDate(final Date lastAutoVacuumDate) {
        this.lastAutoVacuumDate = lastAutoVacuumDate;
    }

    public void setLastVacuumDate(final Date lastVacuumDate) {
        this.lastVacuumDate = lastVacuumDate;
    }

}
