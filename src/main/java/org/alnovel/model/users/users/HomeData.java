/*
 * Collects what a user's home page is given in one bean: last login time, license, quick access
 * entries, dashboard counters per status link type, visible accounts, three lists of password
 * types, a security-question flag, a TOTP flag and home content. Every getter returns its field as
 * stored and every setter replaces it, so collections are shared with whoever set them. Reference
 * fields start null, including the map and the lists, and the two flags start false.
 */
package org.alnovel.model.users.users;

import java.util.List;
import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.MapProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.banking.accounts.AccountWithStatusVO;
import org.alnovel.model.contentmanagement.staticcontents.HomeContentVO;
import org.alnovel.model.system.licensing.LicenseVO;
import org.alnovel.model.users.dashboard.DashboardStatusLinkType;
import org.alnovel.model.utils.QuickAccessDTO;
import org.alnovel.utils.DateTime;

/**
 * Data for a home.
 */
public class HomeData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs a field name below with its value type; list fields use ListProperty
     * with the element type, and the map field uses MapProperty.
     */
    public static final Property<DateTime, HomeData> LAST_LOGIN = new Property<>(HomeData.class, "lastLogin", DateTime.class);
    public static final Property<LicenseVO, HomeData> LICENSE = new Property<>(HomeData.class, "license", LicenseVO.class);
    public static final ListProperty<QuickAccessDTO, HomeData> QUICK_ACCESS = new ListProperty<>(HomeData.class, "quickAccess", QuickAccessDTO.class);
    /**
     * Unlike the others, this constant's type arguments are the key and value types,
     * DashboardStatusLinkType and Integer, rather than a value type and HomeData; the owner
     * appears only as the first constructor argument.
     */
    public static final MapProperty<DashboardStatusLinkType, Integer> DASHBOARD_STATUS_COUNTERS = new MapProperty<>(HomeData.class, "dashboardStatusCounters", DashboardStatusLinkType.class, Integer.class);
    public static final ListProperty<AccountWithStatusVO, HomeData> VISIBLE_ACCOUNTS = new ListProperty<>(HomeData.class, "visibleAccounts", AccountWithStatusVO.class);
    /**
     * The three password lists share the element type PasswordTypeVO but are separate fields, so
     * one password type can appear in more than one of them, and nothing here checks for overlap.
     */
    public static final ListProperty<PasswordTypeVO, HomeData> PENDING_PASSWORDS = new ListProperty<>(HomeData.class, "pendingPasswords", PasswordTypeVO.class);
    public static final ListProperty<PasswordTypeVO, HomeData> EXPIRED_PASSWORDS = new ListProperty<>(HomeData.class, "expiredPasswords", PasswordTypeVO.class);
    public static final ListProperty<PasswordTypeVO, HomeData> RESET_PASSWORDS = new ListProperty<>(HomeData.class, "resetPasswords", PasswordTypeVO.class);
    public static final Property<Boolean, HomeData> PENDING_SECURITY_QUESTION = new Property<>(HomeData.class, "pendingSecurityQuestion", Boolean.class);
    public static final Property<HomeContentVO, HomeData> HOME_CONTENT = new Property<>(HomeData.class, "homeContent", HomeContentVO.class);
    public static final Property<Boolean, HomeData> PENDING_TOTP = new Property<>(HomeData.class, "pendingTotp", Boolean.class);

    private DateTime lastLogin;
    private LicenseVO license;
    private List<QuickAccessDTO> quickAccess;
    /**
     * Map values are boxed Integer, so a link type with no entry gives null from get rather than
     * zero, and a key may also be mapped to null explicitly.
     */
    private Map<DashboardStatusLinkType,Integer> dashboardStatusCounters;
    private List<AccountWithStatusVO> visibleAccounts;
    private List<PasswordTypeVO> pendingPasswords;
    private List<PasswordTypeVO> expiredPasswords;
    private List<PasswordTypeVO> resetPasswords;
    /**
     * Both flags are primitive booleans, so they read false until their setters run, even though
     * their Property constants type them as Boolean.
     */
    private boolean pendingSecurityQuestion;
    private HomeContentVO homeContent;
    private boolean pendingTotp;

    public Map<DashboardStatusLinkType,Integer> getDashboardStatusCounters() {
        return dashboardStatusCounters;
    }

    public List<PasswordTypeVO> getExpiredPasswords() {
        return expiredPasswords;
    }

    public HomeContentVO getHomeContent() {
        return homeContent;
    }

    public DateTime getLastLogin() {
        return lastLogin;
    }

    public LicenseVO getLicense() {
        return license;
    }

    public List<PasswordTypeVO> getPendingPasswords() {
        return pendingPasswords;
    }

    public List<QuickAccessDTO> getQuickAccess() {
        return quickAccess;
    }

    public List<PasswordTypeVO> getResetPasswords() {
        return resetPasswords;
    }

    public List<AccountWithStatusVO> getVisibleAccounts() {
        return visibleAccounts;
    }

    public boolean isPendingSecurityQuestion() {
        return pendingSecurityQuestion;
    }

    public boolean isPendingTotp() {
        return pendingTotp;
    }

    /**
     * Stores the map reference itself, so later puts by the caller show through
     * getDashboardStatusCounters.
     */
    public void setDashboardStatusCounters(final Map<DashboardStatusLinkType,Integer> dashboardStatusCounters) {
        this.dashboardStatusCounters = dashboardStatusCounters;
    }

    public void setExpiredPasswords(final List<PasswordTypeVO> expiredPasswords) {
        this.expiredPasswords = expiredPasswords;
    }

    public void setHomeContent(final HomeContentVO homeContent) {
        this.homeContent = homeContent;
    }

    public void setLastLogin(final DateTime lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setLicense(final LicenseVO license) {
        this.license = license;
    }

    public void setPendingPasswords(final List<PasswordTypeVO> pendingPasswords) {
        this.pendingPasswords = pendingPasswords;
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

    public void setResetPasswords(final List<PasswordTypeVO> resetPasswords) {
        this.resetPasswords = resetPasswords;
    }

    public void setVisibleAccounts(final List<AccountWithStatusVO> visibleAccounts) {
        this.visibleAccounts = visibleAccounts;
    }
}
