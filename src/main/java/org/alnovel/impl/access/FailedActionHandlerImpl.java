/*
 * Counts and records failed access attempts (passwords, device pins, voucher pins, per-user
 * actions and per-address guest actions) and, when a maximum is reached, clears the stored
 * failures and applies a consequence such as blocking an IP address, a user or a password. Each
 * record method first counts the existing failure rows, then decides right away whether this
 * failure reaches the limit. The write itself is deferred to a transaction end listener that runs
 * under a system session: it either persists a new log row or clears the rows and runs the
 * consequence. The mappings table built in initialize links each FailedAction to its log entity
 * subclass; counting, clearing and instantiating logs all depend on it. Clear methods run inline
 * in a read-write transaction or are submitted to a parallel one.
 */
package org.alnovel.impl.access;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.alnovel.entities.access.FailedAccessClientActivationLog;
import org.alnovel.entities.access.FailedActionLog;
import org.alnovel.entities.access.FailedBlockedUserLog;
import org.alnovel.entities.access.FailedDeviceActivationLog;
import org.alnovel.entities.access.FailedDeviceConfirmationLog;
import org.alnovel.entities.access.FailedDevicePinLog;
import org.alnovel.entities.access.FailedEmailVerificationAsGuestLog;
import org.alnovel.entities.access.FailedPasswordLog;
import org.alnovel.entities.access.FailedPhoneVerificationAsGuestLog;
import org.alnovel.entities.access.FailedPhoneVerificationLog;
import org.alnovel.entities.access.FailedPrincipalLog;
import org.alnovel.entities.access.FailedSecurityAnswerLog;
import org.alnovel.entities.access.FailedTokenActivationLog;
import org.alnovel.entities.access.FailedTotpActivationLog;
import org.alnovel.entities.access.FailedTotpLog;
import org.alnovel.entities.access.FailedUserLocationLog;
import org.alnovel.entities.access.FailedVoucherInfoLog;
import org.alnovel.entities.access.FailedVoucherPinLog;
import org.alnovel.entities.access.FailedVoucherRedeemingLog;
import org.alnovel.entities.access.ForgotPasswordRequestLog;
import org.alnovel.entities.access.GuestFailedActionLog;
import org.alnovel.entities.access.Password;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.QFailedActionLog;
import org.alnovel.entities.access.QFailedDevicePinLog;
import org.alnovel.entities.access.QFailedPasswordLog;
import org.alnovel.entities.access.QFailedVoucherPinLog;
import org.alnovel.entities.access.QGuestFailedActionLog;
import org.alnovel.entities.access.QUserFailedActionLog;
import org.alnovel.entities.access.UserFailedActionLog;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.system.IpAddress;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.system.IpAddressServiceLocal;
import org.alnovel.impl.users.UserLocatorHandler;
import org.alnovel.impl.users.UserStatusServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.system.ipaddresses.IpAddressStatus;
import org.alnovel.model.users.users.ChangeUserStatusParams;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.ITimeInterval;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.server.utils.DateHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Implementation for {@link FailedActionHandler}
 */
@Component
public class FailedActionHandlerImpl extends BaseNetworkedHandlerImpl implements FailedActionHandler {

    /**
     * Consequence applied when a guest address reaches its failure limit: it optionally raises a
     * system alert carrying the failure count and address, then blocks the address for blockTime.
     */
    private class IpBlockRunnable implements Runnable {

        private SystemAlertType alertType;
        private String remoteAddress;
        private TimeInterval blockTime;
        private int failures;

        public IpBlockRunnable(final SystemAlertType alertType, final String remoteAddress, final TimeInterval blockTime, final int failures) {
            this.alertType = alertType;
            this.remoteAddress = remoteAddress;
            this.blockTime = blockTime;
            this.failures = failures;
        }

        @Override
        public void run() {
            // Runs under a system session rather than the current one, and creates the alert
            // before blocking the address.
            invokerHandler.runAs(SessionDataFactory.system(), () -> {
                if (alertType != null) {
                    // failures holds the configured maximum passed in by recordGuestFailure, not a
                    // freshly counted number.
                    alertService.create(alertType, failures, remoteAddress);
                }
                ipAddressService.block(remoteAddress, blockTime);
                return null;
            });
        }
    }

    @Autowired
    private IpAddressServiceLocal ipAddressService;
    @Autowired
    private AlertServiceLocal alertService;
    @Autowired
    private UserStatusServiceLocal userStatusService;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    /**
     * Filled once in initialize and only read afterwards; every FailedAction-based count, clear
     * and log instantiation looks up the entity subclass here.
     */
    private Map<FailedAction, Class<? extends FailedActionLog>> mappings;

    /**
     * Deletes every guest log row of the action's subclass for this address, with no date limit,
     * so rows older than the counting window are removed too.
     */
    public void clearGuestFailures(final FailedAction action, final String remoteAddress) {
        runInReadWriteOrSubmit(() -> {
            QGuestFailedActionLog log = QGuestFailedActionLog.guestFailedActionLog;
            Class clazz = mappings.get(action);
            delete(log).where(log.remoteAddress.eq(remoteAddress), log.instanceOf(clazz)).execute();
        });
    }

    @Override
    public void clearPasswordFailures(final BasicUser user, final PasswordType type, final boolean forgot) {
        runInReadWriteOrSubmit(() -> {
            QFailedPasswordLog log = QFailedPasswordLog.failedPasswordLog;
            delete(log).where(log.user().eq(user), log.passwordType().eq(type),
                    forgot ? log.forgot.isTrue() : log.forgot.isNull().or(log.forgot.isFalse()))
                    .execute();
        });
    }

    @Override
    public void clearPinFailures(final Pin pin) {
        runInReadWriteOrSubmit(() -> {
            QFailedDevicePinLog log = QFailedDevicePinLog.failedDevicePinLog;
            delete(log).where(log.pin().eq(pin)).execute();
        });
    }

    @Override
    public void clearUserFailures(final FailedAction action, BasicUser user) {
        // A null user falls back to the logged user, resolved before the lambda so the deferred
        // delete targets the caller's user.
        final BasicUser finalUser = user == null ? getLoggedBasicUser() : user;
        runInReadWriteOrSubmit(() -> {
            QUserFailedActionLog log = QUserFailedActionLog.userFailedActionLog;
            Class clazz = mappings.get(action);
            delete(log).where(log.user().eq(finalUser), log.instanceOf(clazz)).execute();
        });
    }

    @Override
    public void clearVoucherPinFailures(Voucher voucher) {
        runInReadWriteOrSubmit(() -> {
            QFailedVoucherPinLog log = QFailedVoucherPinLog.failedVoucherPinLog;
            delete(log).where(log.voucher().eq(voucher)).execute();
        });
    }

    /**
     * Queries the base log type restricted by instanceOf, counting rows for the address strictly
     * after now minus action.countInterval(); for a one-hour interval, only rows younger than one
     * hour count.
     */
    public int countGuestFailures(final FailedAction action, final String remoteAddress) {
        QFailedActionLog log = QFailedActionLog.failedActionLog;
        DBQuery query = from(log)
                .where(log.remoteAddress.eq(remoteAddress),
                        log.instanceOf(mappings.get(action)));
        Date since = DateHelper.subtract(new Date(), action.countInterval());
        query.where(log.date.after(since));
        return query.count(log.id);
    }

    public int countPasswordFailures(final BasicUser user, final PasswordType type, final boolean forgot) {
        // Password failures use a fixed one-day window that includes its start (goe), while the
        // other windowed counts use a strict after.
        Date yesterday = DateHelper.subtract(DateHelper.now(), TimeInterval.ONE_DAY);
        QFailedPasswordLog log = QFailedPasswordLog.failedPasswordLog;
        DBQuery query = from(log).where(
                log.user().eq(user), log.passwordType().eq(type),
                forgot ? log.forgot.isTrue() : log.forgot.isNull().or(log.forgot.isFalse()));
        if (QueryHelper.useParameter(yesterday)) {
            query.where(log.date.goe(yesterday));
        }
        return query.count(log.id);
    }

    public int countPinFailures(final Pin pin) {
        QFailedDevicePinLog log = QFailedDevicePinLog.failedDevicePinLog;
        // Only pin failures from the last day count, so older failures expire on their own even if
        // never cleared.
        Date yesterday = DateHelper.subtract(new Date(), TimeInterval.ONE_DAY);
        DBQuery query = from(log).where(
                log.pin().eq(pin),
                log.date.after(yesterday));
        return query.count(log.id);
    }

    public int countUserFailures(final FailedAction action, final BasicUser user) {
        QUserFailedActionLog log = QUserFailedActionLog.userFailedActionLog;
        Class clazz = mappings.get(action);

        Date since = DateHelper.subtract(new Date(), action.countInterval());
        DBQuery query = from(log).where(log.user().eq(user), log.instanceOf(clazz), log.date.after(since));
        return query.count(log.id);
    }

    /**
     * No time window applies, so voucher pin failures accumulate until the limit is reached and
     * they are cleared.
     */
    public int countVoucherPinFailures(final Voucher voucher) throws FrameworkException {
        QFailedVoucherPinLog log = QFailedVoucherPinLog.failedVoucherPinLog;
        DBQuery query = from(log).where(
                log.voucher().eq(voucher));
        return query.count(log.id);
    }

    /**
     * Runs after injection; a missing or mismatched mapping aborts bean creation with
     * IllegalStateException instead of failing later at query time.
     */
    @PostConstruct
    public void initialize() {
        mappings = new HashMap<>();
        mappings.put(FailedAction.BLOCKED_USER, FailedBlockedUserLog.class);
        mappings.put(FailedAction.FAILED_EMAIL_VERIFICATION_AS_GUEST, FailedEmailVerificationAsGuestLog.class);
        mappings.put(FailedAction.FAILED_PHONE_VERIFICATION_AS_GUEST, FailedPhoneVerificationAsGuestLog.class);
        mappings.put(FailedAction.FAILED_PRINCIPAL, FailedPrincipalLog.class);
        mappings.put(FailedAction.FAILED_VOUCHER_INFO, FailedVoucherInfoLog.class);
        mappings.put(FailedAction.FORGOT_PASSWORD_REQUEST, ForgotPasswordRequestLog.class);
        mappings.put(FailedAction.FAILED_SECURITY_ANSWER, FailedSecurityAnswerLog.class);
        mappings.put(FailedAction.FAILED_TOKEN_ACTIVATION, FailedTokenActivationLog.class);
        mappings.put(FailedAction.FAILED_ACCESS_CLIENT_ACTIVATION, FailedAccessClientActivationLog.class);
        mappings.put(FailedAction.FAILED_VOUCHER_REDEEM, FailedVoucherRedeemingLog.class);
        mappings.put(FailedAction.FAILED_VOUCHER_PIN, FailedVoucherPinLog.class);
        mappings.put(FailedAction.FAILED_USER_LOCATION, FailedUserLocationLog.class);
        mappings.put(FailedAction.FAILED_DEVICE_CONFIRMATION, FailedDeviceConfirmationLog.class);
        mappings.put(FailedAction.FAILED_DEVICE_ACTIVATION, FailedDeviceActivationLog.class);
        mappings.put(FailedAction.FAILED_PHONE_VERIFICATION, FailedPhoneVerificationLog.class);
        mappings.put(FailedAction.FAILED_TOTP_ACTIVATION, FailedTotpActivationLog.class);
        mappings.put(FailedAction.FAILED_TOTP, FailedTotpLog.class);

        // Keys are enum constants, so a map size equal to the number of constants proves every
        // action has exactly one entry.
        if (mappings.size() != FailedAction.values().length) {
            throw new IllegalStateException("Not all failed actions were mapped");
        }
        mappings.forEach((k, v) -> {
            // The XOR rejects a mismatch in either direction: a guest action mapped to a non-guest
            // log, or a user action mapped to a guest log. newFailedActionLogInstance relies on
            // this when its result is assigned to GuestFailedActionLog or UserFailedActionLog.
            if (k.isForGuest() ^ GuestFailedActionLog.class.isAssignableFrom(v)) {
                throw new IllegalStateException(String.format("The guest failed action %s is not a subclass of %s", k, GuestFailedActionLog.class));
            }
        });
    }

    @Override
    public boolean recordAndBlockUserIfMaxReached(final FailedAction action, BasicUser user, final Integer maxFailures, final UserAlertType type) {
        final BasicUser finalUser = user == null ? getLoggedBasicUser() : user;
        return recordUserFailure(action, finalUser, maxFailures, () -> {
            // Re-fetch the user before changing its status
            BasicUser refetched = rawEntityManagerHandler.find(BasicUser.class, finalUser.getId());
            // Only the user's id goes into the status change parameters; the re-fetched entity
            // also supplies the user for the alert.
            ChangeUserStatusParams params = new ChangeUserStatusParams();
            params.setUser(new UserVO(refetched.getId()));
            params.setStatus(UserStatus.BLOCKED);
            userStatusService.changeStatus(params);
            alertService.create(refetched.getUser(), type);
        });
    }

    @Override
    public boolean recordBlockedUserFailedAction(final UserLocatorVO vo) {
        SessionData sessionData = getSessionData();
        if (sessionData.getLoggedBasicUser() != null) {
            throw new IllegalActionException();
        }
        final Integer maxBlockedUsers = sessionData.getConfiguration().getMaxBlockedUsers();
        final TimeInterval remoteAddressBlockTimeByBlockedUsers = sessionData.getConfiguration().getRemoteAddressBlockTimeByBlockedUsers();
        return recordGuestFailure(FailedAction.BLOCKED_USER, getRemoteAddress(), vo, maxBlockedUsers, remoteAddressBlockTimeByBlockedUsers);
    }

    @Override
    public boolean recordGuestFailure(final FailedAction action, final String remoteAddress, final UserLocatorVO vo,
            final Integer maxFailures, final TimeInterval blockTime) {
        // A null or zero maximum, or an invalid block time, turns recording off: nothing is stored
        // and false is returned.
        if (maxFailures == null || maxFailures == 0 || !ITimeInterval.isValid(blockTime)) {
            // Failure recording is disabled
            return false;
        }

        // Do not allow blocking trusted and denied IPs
        try {
            // Addresses with a fixed status are never counted or blocked here: a DENIED address
            // reports true as if the limit were reached, any other fixed status reports false. An
            // unknown address raises EntityNotFoundException, which is ignored so recording goes
            // on.
            IpAddress address = ipAddressService.findByAddress(remoteAddress);
            if (address.getStatus().isFixed()) {
                return address.getStatus() == IpAddressStatus.DENIED;
            }
        } catch (EntityNotFoundException e) {
        }

        // The +1 counts the current failure. With maxFailures 3 and two rows in the window, 2 + 1
        // >= 3 reaches the limit, so the third failure is never stored; instead the rows are
        // cleared and the address is blocked.
        final boolean limitReached = countGuestFailures(action, remoteAddress) + 1 >= maxFailures;
        // A runnable is built only when the limit is reached, which is the only branch that runs
        // it.
        final IpBlockRunnable runnable = !limitReached ? null : new IpBlockRunnable(action.alertType(), remoteAddress, blockTime, maxFailures);
        // The decision above is fixed now, but the listener persists the log or clears and blocks
        // later, at transaction end, under a system session; the returned flag is known before
        // that work happens.
        InvocationContext
                .get()
                .addTransactionEndListener(
                        true,
                        status -> invokerHandler.runAs(SessionDataFactory.system(), () -> {
                            if (limitReached) {
                                clearGuestFailures(action, remoteAddress);
                                runnable.run();
                            } else {
                                // Creates the action's mapped subclass; initialize guarantees it
                                // is a guest log for guest actions.
                                GuestFailedActionLog log = newFailedActionLogInstance(action);
                                log.setDate(DateHelper.now());
                                log.setRemoteAddress(remoteAddress);
                                // The attempted principal is stored as text from the locator,
                                // alongside the address.
                                log.setPrincipal(UserLocatorHandler.asString(vo));
                                persist(log);
                            }
                            return null;
                        }));
        return limitReached;
    }

    @Override
    public boolean recordPasswordFailure(final BasicUser user, final PasswordType type, final boolean forgot) {
        final Integer invalidAttempts = type.getInvalidAttempts();
        // Types without an attempt limit, and SCRIPT-mode types, never count failures and always
        // return false.
        if (invalidAttempts == null || invalidAttempts == 0 || type.getPasswordMode() == PasswordMode.SCRIPT) {
            // No limit of invalid attempts applies to this type
            return false;
        }
        // Same +1 rule as for guests: with invalidAttempts 3 and two failures in the last day,
        // this third one reaches the limit.
        final boolean limitReached = countPasswordFailures(user, type, forgot) + 1 >= invalidAttempts;
        // The remote address and invocation context are read now, in the caller's invocation, and
        // captured by the deferred listener.
        final String remoteAddress = getRemoteAddress();
        final InvocationContext context = InvocationContext.get();
        context.addTransactionEndListener(true,
                status -> invokerHandler.runAs(SessionDataFactory.system(), () -> {
                    if (limitReached) {
                        clearPasswordFailures(user, type, forgot);

                        // Block or remove the password
                        PasswordServiceLocal passwordService = context.applicationContext().getBean(PasswordServiceLocal.class);
                        Password password = passwordService.getPasswordAndStatus(user, type).getFirst();
                        if (password != null) {
                            // When a password exists, OTP passwords are removed and other modes
                            // are blocked by tries; when none exists, only the failure rows are
                            // cleared.
                            if (type.getPasswordMode() == PasswordMode.OTP) {
                                remove(password);
                            } else {
                                passwordService.blockByTries(password);
                            }
                        }
                    } else {
                        FailedPasswordLog log = new FailedPasswordLog();
                        log.setDate(DateHelper.now());
                        log.setUser(user);
                        log.setRemoteAddress(remoteAddress);
                        log.setPasswordType(type);
                        log.setForgot(forgot);
                        persist(log);
                    }
                    return null;
                }));
        return limitReached;
    }

    @Override
    public boolean recordPinFailure(final Pin pin, final Integer maxFailures, final Runnable runnable) {
        if (maxFailures == null || maxFailures == 0) {
            return false;
        }
        final boolean limitReached = countPinFailures(pin) + 1 >= maxFailures;
        final String remoteAddress = getRemoteAddress();
        InvocationContext.get().addTransactionEndListener(true,
                status -> invokerHandler.runAs(SessionDataFactory.system(), () -> {
                    if (limitReached) {
                        clearPinFailures(pin);
                        if (runnable != null) {
                            runnable.run();
                        }
                    } else {
                        FailedDevicePinLog log = new FailedDevicePinLog();
                        log.setDate(DateHelper.now());
                        log.setPin(pin);
                        log.setRemoteAddress(remoteAddress);
                        persist(log);
                    }
                    return null;
                }));
        return limitReached;
    }

    @Override
    public boolean recordUserFailure(final FailedAction action, BasicUser user, final Integer maxFailures, final Runnable runnable) {
        if (maxFailures == null || maxFailures == 0) {
            return false;
        }
        final boolean limitReached = countUserFailures(action, user) + 1 >= maxFailures;
        final String remoteAddress = getRemoteAddress();
        InvocationContext
                .get()
                .addTransactionEndListener(
                        true,
                        status -> invokerHandler.runAs(SessionDataFactory.system(), () -> {
                            if (limitReached) {
                                clearUserFailures(action, user);
                                if (runnable != null) {
                                    runnable.run();
                                }
                            } else {
                                UserFailedActionLog log = newFailedActionLogInstance(action);
                                log.setDate(DateHelper.now());
                                log.setUser(user);
                                log.setRemoteAddress(remoteAddress);
                                persist(log);
                            }
                            return null;
                        }));
        return limitReached;
    }

    @Override
    public boolean recordVoucherPinFailure(final Voucher voucher, final Integer maxFailures, final Runnable runnable) {
        if (maxFailures == null || maxFailures == 0) {
            return false;
        }
        final boolean limitReached = countVoucherPinFailures(voucher) + 1 >= maxFailures;
        final String remoteAddress = getRemoteAddress();
        InvocationContext
                .get()
                .addTransactionEndListener(
                        true,
                        status -> invokerHandler.runAs(SessionDataFactory.system(), () -> {
                            if (limitReached) {
                                clearVoucherPinFailures(voucher);
                                if (runnable != null) {
                                    runnable.run();
                                }
                            } else {
                                FailedVoucherPinLog log = new FailedVoucherPinLog();
                                log.setDate(DateHelper.now());
                                log.setVoucher(voucher);
                                log.setRemoteAddress(remoteAddress);
                                persist(log);
                            }
                            return null;
                        }));
        return limitReached;
    }

    @SuppressWarnings("unchecked")
    private <T extends FailedActionLog> T newFailedActionLogInstance(final FailedAction action) {
        return (T) ClassHelper.instantiate(mappings.get(action));
    }

    /**
     * Runs the delete inline when the current invocation is already read-write; otherwise it is
     * handed to invokerHandler to run in a parallel read-write transaction with the same session
     * data. InvocationContext.ensure gives a context to inspect either way.
     */
    private void runInReadWriteOrSubmit(final Runnable runnable) {
        InvocationContext context = InvocationContext.ensure();
        if (context.getTransactionLevel() == TransactionLevel.READ_WRITE) {
            runnable.run();
        } else {
            invokerHandler.submitAsInParallelTransaction(context.sessionData(), TransactionLevel.READ_WRITE, status -> { runnable.run(); });
        }
    }

}
