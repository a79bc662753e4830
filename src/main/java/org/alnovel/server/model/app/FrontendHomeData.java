/*
 * Gathers the data for a home page: dashboard accounts, dashboard or guest content, the latest ads
 * and users, quick access entries, passwords needing attention and several flags. It is a plain
 * bean whose setters store values and getters return them, with no rule linking a flag to its
 * list, so showLatestAds can be true while latestAds is null or empty.
 */
package org.alnovel.server.model.app;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.access.passwords.PasswordData;
import org.alnovel.model.contentmanagement.staticcontents.FrontendContentVO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendDashboardContentVO;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.model.utils.QuickAccessDTO;

/**
 * Data of frontend home.
 */
public class FrontendHomeData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each entry is a FrontendDashboardAccountVO, so every account brings its own balance, balance
     * history and last transfers.
     */
    private List<FrontendDashboardAccountVO> accounts;
    /**
     * Both dashboardContent and guestHomePage can be held at once; nothing here makes them
     * exclusive, so a reader decides which to use.
     */
    private FrontendDashboardContentVO dashboardContent;
    private FrontendContentVO guestHomePage;
    private List<BasicAdVO> latestAds;
    private List<UserWithFieldsVO> latestUsers;
    /**
     * Primitive flags default to false, so any flag the caller never sets reads as off rather than
     * unknown.
     */
    private boolean mergeAccounts;
    /**
     * An empty list and null are both possible here and are not told apart by anything in this
     * class.
     */
    private List<PasswordData> passwordsNeedingAttention;
    /**
     * pendingSecurityQuestion and pendingTotp are independent booleans, so both may be true
     * together.
     */
    private boolean pendingSecurityQuestion;
    private boolean pendingTotp;
    private List<QuickAccessDTO> quickAccess;
    private boolean showLatestAds;
    /**
     * Pairs with latestUsers in the same loose way: the flag and the list are set separately and
     * never checked against each other.
     */
    private boolean showLatestUsers;

    public List<FrontendDashboardAccountVO> getAccounts() {
        return accounts;
    }

    public FrontendDashboardContentVO getDashboardContent() {
        return dashboardContent;
    }

    public FrontendContentVO getGuestHomePage() {
        return guestHomePage;
    }

    public List<BasicAdVO> getLatestAds() {
        return latestAds;
    }

    public List<UserWithFieldsVO> getLatestUsers() {
        return latestUsers;
    }

    public List<PasswordData> getPasswordsNeedingAttention() {
        return passwordsNeedingAttention;
    }

    public List<QuickAccessDTO> getQuickAccess() {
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

    public void setAccounts(final List<FrontendDashboardAccountVO> accounts) {
        this.accounts = accounts;
    }

    public void setDashboardContent(final FrontendDashboardContentVO dashboardContent) {
        this.dashboardContent = dashboardContent;
    }

    public void setGuestHomePage(final FrontendContentVO guestHomePage) {
        this.guestHomePage = guestHomePage;
    }

    public void setLatestAds(final List<BasicAdVO> latestAds) {
        this.latestAds = latestAds;
    }

    public void setLatestUsers(final List<UserWithFieldsVO> latestUsers) {
        this.latestUsers = latestUsers;
    }

    public void setMergeAccounts(final boolean mergeAccounts) {
        this.mergeAccounts = mergeAccounts;
    }

    public void setPasswordsNeedingAttention(final List<PasswordData> passwordsNeedingAttention) {
        this.passwordsNeedingAttention = passwordsNeedingAttention;
    }

    public void setPendingSecurityQuestion(final boolean pendingSecurityQuestion) {
        this.pendingSecurityQuestion = pendingSecurityQuestion;
    }

    public void setPendingTotp(final boolean pendingTotp) {
        this.pendingTotp = pendingTotp;
    }

    public void setQuickAccess(final List<QuickAccessDTO> quickAccess) {
        this.quickAccess = quickAccess;
    }

    public void setShowLatestAds(final boolean showLatestAds) {
        this.showLatestAds = showLatestAds;
    }

    public void setShowLatestUsers(final boolean showLatestUsers) {
        this.showLatestUsers = showLatestUsers;
    }
}
