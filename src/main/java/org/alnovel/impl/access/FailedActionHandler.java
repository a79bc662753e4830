package org.alnovel.impl.access;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Helper to handle failed actions
 */
public interface FailedActionHandler {

    /**
     * Clear registered principal failures for the given principal and action
     */
    void clearGuestFailures(FailedAction action, String principal);

    /**
     * Clear registered password failures
     */
    void clearPasswordFailures(BasicUser user, PasswordType type,
            boolean forgotPassword);

    /**
     * Clear registered pin failures
     */
    void clearPinFailures(Pin pin);

    /**
     * Clear registered failures for the given user and action
     */
    void clearUserFailures(FailedAction action, BasicUser user);

    /**
     * Clears voucher pin failures
     */
    void clearVoucherPinFailures(Voucher voucher);

    /**
     * Returns the number of failures for the given principal and action
     */
    int countGuestFailures(FailedAction action, String principal);

    /**
     * Return total count of password failures
     */
    int countPasswordFailures(BasicUser user, PasswordType type,
            boolean forgotPassword);

    /**
     * Returns the count of failed pin tentatives
     */
    int countPinFailures(Pin pin) throws FrameworkException;

    /**
     * Returns the number of failures for the given user and action
     */
    int countUserFailures(FailedAction action, BasicUser basicuser);

    /**
     * Returns the count of failed pin tentatives against the voucher
     */
    int countVoucherPinFailures(Voucher voucher) throws FrameworkException;

    /**
     * Registers a failure for the given user and returns true if the maximum failures was just reached, blocking the user
     */
    boolean recordAndBlockUserIfMaxReached(final FailedAction action,
            final BasicUser user, final Integer failureLimit,
            UserAlertType alert);

    /**
     * Registers a failure of the given principal and action for the specified duration.<br>
     * Returns true if the maximum failures was just reached
     */
    boolean recordGuestFailure(final FailedAction action,
            final String principal, final UserLocatorVO guest,
            final Integer failureLimit, final TimeInterval duration);

    /**
     * Registers a password failure of the given type. Returns true if the maximum failures was just reached
     */
    boolean recordPasswordFailure(BasicUser user, PasswordType type,
            boolean forgotPassword);

    /**
     * Registers a pin failure for the given maximum failures.<br>
     * Returns true if the maximum failures was just reached, in which case the specified Runnable is executed
     */
    boolean recordPinFailure(final Pin pin, final Integer failureLimit,
            Runnable runOnLimitReached);

    /**
     * Registers a failure of the given user and action.<br>
     * Returns true if the maximum failures was just reached, in which case the specified Runnable is executed
     */
    boolean recordUserFailure(final FailedAction action,
            final BasicUser basicuser, final Integer failureLimit, Runnable runOnLimitReached);

    /**
     * Registers a failure on the voucher pin, for the given maximum failures.<br>
     * Returns true if the maximum failures was just reached, in which case the specified Runnable is executed
     */
    boolean recordVoucherPinFailure(
            final Voucher voucher, Integer failureLimit, Runnable runOnLimitReached);

    boolean recordBlockedUserFailedAction(UserLocatorVO vo);

}
