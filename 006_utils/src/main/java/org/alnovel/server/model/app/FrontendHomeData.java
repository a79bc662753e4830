package org.alnovel.server.model.app;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.accounts.AccountVO;

/**
 * Data of frontend home.
 */
public class FrontendHomeData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<AccountVO> accounts;
    private Object dashboardContent;
    private Object guestHomePage;
    private Object latestAds;
    private Object latestUsers;
    private boolean mergeAccounts;
    private Object passwordsNeedingAttention;
    private boolean pendingSecurityQuestion;
    private boolean pendingTotp;
    private Object quickAccess;
    private boolean showLatestAds;
    private boolean showLatestUsers;

    public List<AccountVO> getAccounts() {
        return accounts;
    }

    public Object getDashboardContent() {
        return dashboardContent;
    }

    public Object getGuestHomePage() {
        return guestHomePage;
    }

    public Object getLatestAds() {
        return latestAds;
    }

    public Object getLatestUsers() {
        return latestUsers;
    }

    public Object getPasswordsNeedingAttention() {
        return passwordsNeedingAttention;
    }

    public Object getQuickAccess() {
        return quickAccess;
    }

    public boolean isMergeAccounts() {
        return mergeAccounts;
    }

    public boolean isPendingSecurityQuestion() {
        return pendingSecurityQuestion;
    }

    public boolean isPendingTotp() {
        return pendingTotp;
    }

    public boolean isShowLatestAds() {
        return showLatestAds;
    }

    public boolean isShowLatestUsers() {
        return showLatestUsers;
    }

    public void setAccounts(final List<AccountVO> accounts) {
        this.accounts = accounts;
    }

    public void setDashboardContent(final Object dashboardContent) {
        this.dashboardContent = dashboardContent;
    }

    public void setGuestHomePage(final Object guestHomePage) {
        this.guestHomePage = guestHomePage;
    }

    public void setLatestAds(final Object latestAds) {
        this.latestAds = latestAds;
    }

    public void setLatestUsers(final Object latestUsers) {
        this.latestUsers = latestUsers;
    }

    public void setMergeAccounts(final boolean mergeAccounts) {
        this.mergeAccounts = mergeAccounts;
    }

    public void setPasswordsNeedingAttention(final Object passwordsNeedingAttention) {
        this.passwordsNeedingAttention = passwordsNeedingAttention;
    }

    public void setPendingSecurityQuestion(final boolean pendingSecurityQuestion) {
        this.pendingSecurityQuestion = pendingSecurityQuestion;
    }

    public void setPendingTotp(final boolean pendingTotp) {
        this.pendingTotp = pendingTotp;
    }

    public void setQuickAccess(final Object quickAccess) {
        this.quickAccess = quickAccess;
    }

    public void setShowLatestAds(final boolean showLatestAds) {
        this.showLatestAds = showLatestAds;
    }

    public void setShowLatestUsers(final boolean showLatestUsers) {
        this.showLatestUsers = showLatestUsers;
    }
}
