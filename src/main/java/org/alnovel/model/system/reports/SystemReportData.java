/*
 * Carries data for a system report: the groups and transfer types available, period preselector
 * options, saved report preferences, a today DateTime and two flags. Each value is a plain field
 * with an accessor pair.
 */
package org.alnovel.model.system.reports;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.transfertypes.TransferTypeWithCurrencyVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.utils.PeriodPreselectorOptionData;
import org.alnovel.utils.DateTime;

/**
 * Data of system report.
 */
public class SystemReportData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Both flags are primitive booleans and read false until set.
     */
    private boolean allowMultipleReports;
    /**
     * The lists are stored as passed and stay null until set, so callers must handle null as well
     * as empty.
     */
    private List<BasicGroupVO> groups;
    private boolean hasUserAccounts;
    private List<PeriodPreselectorOptionData> periodPreselectorOptions;
    /**
     * Typed as SystemReportPreferencesVO, whose shown body adds no fields beyond EntityVO.
     */
    private List<SystemReportPreferencesVO> preferences;
    /**
     * Filled in by whoever builds this object; nothing here keeps it current.
     */
    private DateTime today;
    /**
     * Typed as TransferTypeWithCurrencyVO, while SystemReportQuery holds plain TransferTypeVO
     * values in its transferTypes list.
     */
    private List<TransferTypeWithCurrencyVO> transferTypes;

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public List<PeriodPreselectorOptionData> getPeriodPreselectorOptions() {
        return periodPreselectorOptions;
    }

    public List<SystemReportPreferencesVO> getPreferences() {
        return preferences;
    }

    public DateTime getToday() {
        return today;
    }

    public List<TransferTypeWithCurrencyVO> getTransferTypes() {
        return transferTypes;
    }

    public boolean isAllowMultipleReports() {
        return allowMultipleReports;
    }

    public boolean isHasUserAccounts() {
        return hasUserAccounts;
    }

    public void setAllowMultipleReports(final boolean allowMultipleReports) {
        this.allowMultipleReports = allowMultipleReports;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setHasUserAccounts(final boolean hasUserAccounts) {
        this.hasUserAccounts = hasUserAccounts;
    }

    public void setPeriodPreselectorOptions(final List<PeriodPreselectorOptionData> periodPreselectorOptions) {
        this.periodPreselectorOptions = periodPreselectorOptions;
    }

    public void setPreferences(final List<SystemReportPreferencesVO> preferences) {
        this.preferences = preferences;
    }

    public void setToday(final DateTime today) {
        this.today = today;
    }

    public void setTransferTypes(final List<TransferTypeWithCurrencyVO> transferTypes) {
        this.transferTypes = transferTypes;
    }
}
