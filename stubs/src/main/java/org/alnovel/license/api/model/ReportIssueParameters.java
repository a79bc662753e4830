package org.alnovel.license.api.model;

import java.util.List;

/**
 * Stand-in for the licence server's client model (the licence server's own library, which no
 * registry serves): the parameters to report an issue found by this installation to the licence
 * server.
 */
public class ReportIssueParameters extends AlnovelRequestParameters {

    private IssueReportType type;
    private int inconsistentAccounts;
    private String inconsistentAccountsHash;
    private int accountsBelowLimit;
    private String accountsBelowLimitHash;
    private String dbDiffAsJson;
    private String postgreSQLVersion;
    private List<DatabaseUpgradeData> failedDatabaseUpgrades;

    public IssueReportType getType() {
        return type;
    }

    public void setType(final IssueReportType type) {
        this.type = type;
    }

    public int getInconsistentAccounts() {
        return inconsistentAccounts;
    }

    public void setInconsistentAccounts(final int inconsistentAccounts) {
        this.inconsistentAccounts = inconsistentAccounts;
    }

    public String getInconsistentAccountsHash() {
        return inconsistentAccountsHash;
    }

    public void setInconsistentAccountsHash(final String inconsistentAccountsHash) {
        this.inconsistentAccountsHash = inconsistentAccountsHash;
    }

    public int getAccountsBelowLimit() {
        return accountsBelowLimit;
    }

    public void setAccountsBelowLimit(final int accountsBelowLimit) {
        this.accountsBelowLimit = accountsBelowLimit;
    }

    public String getAccountsBelowLimitHash() {
        return accountsBelowLimitHash;
    }

    public void setAccountsBelowLimitHash(final String accountsBelowLimitHash) {
        this.accountsBelowLimitHash = accountsBelowLimitHash;
    }

    public String getDbDiffAsJson() {
        return dbDiffAsJson;
    }

    public void setDbDiffAsJson(final String dbDiffAsJson) {
        this.dbDiffAsJson = dbDiffAsJson;
    }

    public String getPostgreSQLVersion() {
        return postgreSQLVersion;
    }

    public void setPostgreSQLVersion(final String postgreSQLVersion) {
        this.postgreSQLVersion = postgreSQLVersion;
    }

    public List<DatabaseUpgradeData> getFailedDatabaseUpgrades() {
        return failedDatabaseUpgrades;
    }

    public void setFailedDatabaseUpgrades(final List<DatabaseUpgradeData> failedDatabaseUpgrades) {
        this.failedDatabaseUpgrades = failedDatabaseUpgrades;
    }
}
