/*
 * Gathers the logged user's banking permissions: one entry per account, nested beans for
 * authorizations, external payments, payment requests, payments, scheduled payments and tickets,
 * and flags for the general searches and account visibility settings. It only stores and returns
 * what its setters are given; none of its values is derived from another.
 */
package org.alnovel.server.model.access.login;

import java.util.List;

import org.alnovel.model.Bean;

/**
 * The permissions over banking of the logged user.
 */
public class BankingPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * One AccountPermissionsVO for each account; the list is kept and returned by reference, not
     * copied, and is null until set.
     */
    private List<AccountPermissionsVO> accounts;
    /**
     * Nested beans start as null, so a reader must handle null before reading their flags.
     */
    private TransactionAuthorizationsPermissionsVO authorizations;
    private ExternalPaymentsPermissionsVO externalPayments;
    private PaymentRequestsPermissionsVO paymentRequests;
    private PaymentsPermissionsVO payments;
    private ScheduledPaymentsPermissionsVO scheduledPayments;
    /**
     * Each searchGeneral flag starts false and is set on its own; setting one leaves the others
     * unchanged.
     */
    private boolean searchGeneralAuthorizedPayments;
    private boolean searchGeneralBalanceLimits;
    private boolean searchGeneralExternalPayments;
    private boolean searchGeneralPaymentLimits;
    private boolean searchGeneralPaymentRequests;
    private boolean searchGeneralScheduledPayments;
    private boolean searchGeneralTransfers;
    /**
     * Not named like the searchGeneral flags but handled the same way: a plain flag, false until
     * set.
     */
    private boolean searchUsersWithBalances;
    private TicketsPermissionsVO tickets;
    /**
     * A flag false until set, stored apart from the visible flag in each account entry.
     */
    private boolean accountVisibilitySettings;

    /**
     * Returns the stored list itself, so changes made to it alter this object.
     */
    public List<AccountPermissionsVO> getAccounts() {
        return accounts;
    }

    public TransactionAuthorizationsPermissionsVO getAuthorizations() {
        return authorizations;
    }

    /**
     * ExternalPaymentsPermissionsVO carries view, perform and cancel flags; this getter returns
     * the instance held, or null.
     */
    public ExternalPaymentsPermissionsVO getExternalPayments() {
        return externalPayments;
    }

    public PaymentRequestsPermissionsVO getPaymentRequests() {
        return paymentRequests;
    }

    public PaymentsPermissionsVO getPayments() {
        return payments;
    }

    public ScheduledPaymentsPermissionsVO getScheduledPayments() {
        return scheduledPayments;
    }

    public TicketsPermissionsVO getTickets() {
        return tickets;
    }

    public boolean isAccountVisibilitySettings() {
        return accountVisibilitySettings;
    }

    public boolean isSearchGeneralAuthorizedPayments() {
        return searchGeneralAuthorizedPayments;
    }

    public boolean isSearchGeneralBalanceLimits() {
        return searchGeneralBalanceLimits;
    }

    public boolean isSearchGeneralExternalPayments() {
        return searchGeneralExternalPayments;
    }

    public boolean isSearchGeneralPaymentLimits() {
        return searchGeneralPaymentLimits;
    }

    public boolean isSearchGeneralPaymentRequests() {
        return searchGeneralPaymentRequests;
    }

    public boolean isSearchGeneralScheduledPayments() {
        return searchGeneralScheduledPayments;
    }

    public boolean isSearchGeneralTransfers() {
        return searchGeneralTransfers;
    }

    public boolean isSearchUsersWithBalances() {
        return searchUsersWithBalances;
    }

    public void setAccountVisibilitySettings(final boolean accountVisibilitySettings) {
        this.accountVisibilitySettings = accountVisibilitySettings;
    }

    /**
     * Keeps the caller's list; later changes by the caller show through getAccounts.
     */
    public void setAccounts(final List<AccountPermissionsVO> accounts) {
        this.accounts = accounts;
    }

    /**
     * Replaces the authorizations bean; passing null clears it.
     */
    public void setAuthorizations(final TransactionAuthorizationsPermissionsVO authorizations) {
        this.authorizations = authorizations;
    }

    public void setExternalPayments(final ExternalPaymentsPermissionsVO externalPayments) {
        this.externalPayments = externalPayments;
    }

    public void setPaymentRequests(final PaymentRequestsPermissionsVO paymentRequests) {
        this.paymentRequests = paymentRequests;
    }

    public void setPayments(final PaymentsPermissionsVO payments) {
        this.payments = payments;
    }

    public void setScheduledPayments(final ScheduledPaymentsPermissionsVO scheduledPayments) {
        this.scheduledPayments = scheduledPayments;
    }

    /**
     * Setters for the search flags take a primitive boolean, so null cannot be passed.
     */
    public void setSearchGeneralAuthorizedPayments(final boolean searchGeneralAuthorizedPayments) {
        this.searchGeneralAuthorizedPayments = searchGeneralAuthorizedPayments;
    }

    public void setSearchGeneralBalanceLimits(final boolean searchGeneralBalanceLimits) {
        this.searchGeneralBalanceLimits = searchGeneralBalanceLimits;
    }

    public void setSearchGeneralExternalPayments(final boolean searchGeneralExternalPayments) {
        this.searchGeneralExternalPayments = searchGeneralExternalPayments;
    }

    public void setSearchGeneralPaymentLimits(final boolean searchGeneralPaymentLimits) {
        this.searchGeneralPaymentLimits = searchGeneralPaymentLimits;
    }

    public void setSearchGeneralPaymentRequests(final boolean searchGeneralPaymentRequests) {
        this.searchGeneralPaymentRequests = searchGeneralPaymentRequests;
    }

    public void setSearchGeneralScheduledPayments(final boolean searchGeneralScheduledPayments) {
        this.searchGeneralScheduledPayments = searchGeneralScheduledPayments;
    }

    public void setSearchGeneralTransfers(final boolean searchGeneralTransfers) {
        this.searchGeneralTransfers = searchGeneralTransfers;
    }

    public void setSearchUsersWithBalances(final boolean searchUsersWithBalances) {
        this.searchUsersWithBalances = searchUsersWithBalances;
    }

    /**
     * Stores the tickets bean by reference, replacing any earlier one.
     */
    public void setTickets(final TicketsPermissionsVO tickets) {
        this.tickets = tickets;
    }

}
