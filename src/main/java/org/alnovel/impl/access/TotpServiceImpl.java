/*
 * Drives a user's time-based one-time password secret through its lifecycle. A logged user without
 * an active secret first requests a one-time code, and verifyActivationCode checks it, creates or
 * replaces the secret, and returns its provisioning URI. activate then confirms a first TOTP code
 * against the pending secret and stamps the activation date. Status comes only from the entity: no
 * secret bytes means NEVER_CREATED, bytes without an activation date mean PENDING, and anything
 * else is ACTIVE. check verifies codes of active secrets and counts failures toward blocking the
 * user, and remove deletes the secret.
 */
package org.alnovel.impl.access;

import com.bastiaanjansen.otp.SecretGenerator;
import com.bastiaanjansen.otp.TOTP;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.access.QTotpSecret;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.TotpSecret;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.InvalidTotpException;
import org.alnovel.model.access.passwords.OtpResult;
import org.alnovel.model.access.passwords.OtpType;
import org.alnovel.model.access.passwords.SendOtpParams;
import org.alnovel.model.access.totps.RemoveTotpSecretConfirmationField;
import org.alnovel.model.access.totps.RemoveTotpSecretParams;
import org.alnovel.model.access.totps.TotpSecretData;
import org.alnovel.model.access.totps.TotpSecretStatus;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.SendMedium;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TotpServiceImpl extends BaseServiceImpl implements TotpServiceLocal {

    /**
     * Query root for TotpSecret, used only to register the path from a secret to its user's
     * network.
     */
    private static final QTotpSecret $ = QTotpSecret.totpSecret;
    /**
     * Fixed limit passed to the failed-action handler for wrong activation codes. It does not
     * depend on configuration, unlike the login limit used in check.
     */
    private static final int MAX_ATTEMPTS_TO_ACTIVATE_TOTP = 10;
    @Autowired
    private OtpHandler otpHandler;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private FailedActionHandler failedActionHandler;

    public void activate(@NotNull String code) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final BasicUser loggedUser = sessionData.getLoggedBasicUser();
        if (loggedUser == null) {
            throw new IllegalActionException("Must be logged-in to activate a TOTP");
        }
        final TotpSecret totpSecret = loggedUser.getTotpSecret();
        // Only a PENDING secret can be activated, so verifyActivationCode must have generated one
        // first. Setting the date right after a valid code is what turns the status to ACTIVE.
        doCheck(totpSecret, TotpSecretStatus.PENDING, code);
        totpSecret.setActivationDate(new Date());

        final Session session = sessionData.getSession();
        // When the login confirmation for this channel is itself a TOTP, activating one also
        // satisfies the pending confirmation of the current session.
        if (session != null && session.isPendingLoginConfirmation()) {
            if (sessionData.getChannelAccessAccessor().getLoginConfirmation().isTotp()) {
                session.setPendingLoginConfirmation(false);
            }
        }
    }

    @Override
    public void check(final BasicUser user, final String code) throws InvalidTotpException {
        try {
            doCheck(user.getTotpSecret(), TotpSecretStatus.ACTIVE, code);
        } catch (final InvalidTotpException e) {
            final ConfigurationAccessor accessAccessor = configurationHandler.getAccessAccessor(user);
            final Integer maxAttempts = accessAccessor.getInvalidTotpAttempts();
            // A null or non-positive configured limit means wrong codes are never recorded, so the
            // user can't be blocked by them. For example, with a limit of 3 the exception reports
            // blocked once the handler counts the third failure.
            if (maxAttempts != null && maxAttempts > 0) {
                final boolean blocked = failedActionHandler.recordAndBlockUserIfMaxReached(FailedAction.FAILED_TOTP, user, maxAttempts, UserAlertType.MAX_TOTP_ATTEMPTS_REACHED);
                e.setBlockedByTries(blocked);
            }
            // The same exception is rethrown, now carrying the blocked flag for the caller.
            throw e;
        }
    }

    @Override
    public TotpSecretData getData(final BasicUserVO user) throws FrameworkException {
        final BasicUser u = userLocatorHandler.toBasicUserOrCurrent(user);
        final ConfigurationAccessor accessAccessor = configurationHandler.getAccessAccessor(u);
        if (!accessAccessor.isTotpEnabled()) {
            // If TOTPs are not enabled, no data should be given
            return null;
        }
        final TotpSecret totp = u.getTotpSecret();
        final TotpSecretStatus status = getStatus(totp);
        final TotpSecretData data = new TotpSecretData();
        data.setUser(conversionHandler.convert(BasicUserVO.class, u));
        data.setStatus(status);
        if (totp != null) {
            data.setActivationDate(conversionHandler.toDateTime(totp.getActivationDate()));
        }
        // Both PENDING and ACTIVE secrets can be removed, matching the statuses remove accepts.
        data.setCanRemove(status != TotpSecretStatus.NEVER_CREATED);
        final BasicUser loggedUser = getSessionData().getLoggedBasicUser();
        // Activation data, the secret URI and confirmation inputs go only to the owner. Anyone
        // else viewing this user gets just the status, the activation date and the removal flag.
        if (u.equals(loggedUser)) {
            if (status != TotpSecretStatus.ACTIVE) {
                data.setCanActivate(true);
                data.setSendVerificationCodeData(otpHandler.getSendOtpData());
            }
            if (status == TotpSecretStatus.PENDING) {
                data.setSecretUrl(url(totp));
            }
            if (data.isCanRemove()) {
                data.setConfirmationCredentials(passwordHandler.accessor(CredentialUsage.CONFIRMATION).getCredentialInput());
            }
        }
        return data;
    }

    /**
     * Returns null when TOTPs are disabled for the user. Callers treat that null as a status of
     * its own.
     */
    public TotpSecretStatus getStatus(final BasicUser user) {
        final ConfigurationAccessor accessAccessor = configurationHandler.getAccessAccessor(user);
        if (accessAccessor.isTotpEnabled()) {
            return getStatus(user.getTotpSecret());
        }
        return null;
    }

    @Override
    public boolean isTotp(final String password) {
        return password != null && password.startsWith("totp:");
    }

    /**
     * A null status, meaning TOTP is disabled, also ends up in this exception, and its message
     * shows "null".
     */
    public void remove(@NotNull final RemoveTotpSecretParams params) throws FrameworkException {
        final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(params.getUser());
        final TotpSecretStatus status = getStatus(user);
        if (status != TotpSecretStatus.ACTIVE && status != TotpSecretStatus.PENDING) {
            throw new IllegalActionException("Cannot remove the TOTP secret with status " + status);
        }
        final BasicUser loggedUser = getSessionData().getLoggedBasicUser();
        // Only the owner must confirm with a password. Removing another user's secret skips this
        // check.
        if (user.equals(loggedUser)) {
            passwordHandler.accessor(CredentialUsage.CONFIRMATION).check(params.getConfirmationPassword(), RemoveTotpSecretConfirmationField.confirmation());
        }
        // The entity is deleted and the user's reference cleared in the same call, so later
        // getStatus calls see NEVER_CREATED.
        rawEntityManagerHandler.getEntityManager().remove(user.getTotpSecret());
        user.setTotpSecret(null);
    }

    public OtpResult requestActivationCode(@NotNull final SendOtpParams params) throws FrameworkException {
        final BasicUser user = ensureUsedAndNotActive();
        MobilePhone mobilePhone = null;
        if (params.getMedium() == SendMedium.SMS) {
            mobilePhone = conversionHandler.convert(MobilePhone.class, params.getMobilePhone());
        }
        return conversionHandler.convert(OtpResult.class, otpHandler.sendForTotpActivation(user, mobilePhone));
    }

    /**
     * Each successful call generates fresh secret bytes, even for an existing PENDING secret. A
     * URI returned earlier then no longer matches. Only a brand-new entity is persisted and
     * attached to the user.
     */
    public String verifyActivationCode(@NotNull final String code) throws FrameworkException {
        final BasicUser user = ensureUsedAndNotActive();
        final int maxAttempts = MAX_ATTEMPTS_TO_ACTIVATE_TOTP;
        try {
            otpHandler.verify(OtpType.TOTP_ACTIVATION, user, code);
            TotpSecret totp = user.getTotpSecret();
            boolean persist = totp == null;
            if (persist) {
                totp = new TotpSecret();
                totp.setUser(user);
            }
            totp.setSecret(SecretGenerator.generate());
            if (persist) {
                rawEntityManagerHandler.getEntityManager().persist(totp);
                user.setTotpSecret(totp);
            }
            return url(totp);
        } catch (final ValidationException e) {
            // Failures count toward MAX_ATTEMPTS_TO_ACTIVATE_TOTP for the logged user. The
            // exception is rethrown whether or not the user is now blocked.
            failedActionHandler.recordAndBlockUserIfMaxReached(FailedAction.FAILED_TOTP_ACTIVATION, getLoggedBasicUser(), maxAttempts, UserAlertType.MAX_TOTP_ACTIVATION_ATTEMPTS_REACHED);
            throw e;
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.user().network());
    }

    /**
     * Do the actual TOTP check
     */
    private void doCheck(final TotpSecret totp, final TotpSecretStatus expectedStatus, final String code) {
        final boolean valid = code != null
                && totp != null
                && getStatus(totp) == expectedStatus
                && totp(totp.getSecret()).verify(code, 1);
        if (!valid) {
            throw new InvalidTotpException();
        }
    }

    /**
     * Checks there's a logged user, TOTP is enabled for it and not yet active
     */
    private BasicUser ensureUsedAndNotActive() {
        final BasicUser loggedUser = getSessionData().getLoggedBasicUser();
        if (loggedUser == null) {
            throw new IllegalActionException("Must be logged-in to activate a TOTP");
        }
        final TotpSecretStatus status = getStatus(loggedUser);
        if (status == null || status == TotpSecretStatus.ACTIVE) {
            // status == null => TOTP not enabled
            throw new IllegalActionException("Cannot request an activation code for a TOTP. Current status: " + status);
        }
        return loggedUser;
    }

    private TotpSecretStatus getStatus(final TotpSecret totp) {
        // A secret entity with no bytes counts as never created, just like a missing entity.
        if (totp == null || totp.getSecret() == null) {
            return TotpSecretStatus.NEVER_CREATED;
        }
        return totp.getActivationDate() == null ? TotpSecretStatus.PENDING : TotpSecretStatus.ACTIVE;
    }

    private TOTP totp(final byte[] secret) {
        // Every generator built here uses 6-digit codes and 30-second periods. The same settings
        // must hold when the URI is made and when a code is verified, or the authenticator app's
        // codes would not match.
        return new TOTP.Builder(secret).withPasswordLength(6).withAlgorithm(ALGORITHM).withPeriod(Duration.ofSeconds(30L)).build();
    }

    private String url(final TotpSecret totpSecret) {
        final BasicUser user = totpSecret.getUser();
        final ConfigurationAccessor configAccessor = configurationHandler.getAccessAccessor(user);
        try {
            final String part1 = urlPart(configAccessor.getApplicationName());
            final String part2 = urlPart(user.getUsername());
            // Each part is already percent-encoded, so where getURI encodes the '%' of a "%20"
            // again it becomes "%2520". The replace turns that back into a single encoded space.
            return totp(totpSecret.getSecret()).getURI(part1, part2).toASCIIString().replace("%2520", "%20");
        } catch (final URISyntaxException e) {
            throw new IllegalStateException("Error activating a TOTP", e);
        }
    }

    private String urlPart(final String part) {
        // Colons become underscores so an application name or username cannot add a separator to
        // the URI label. URLEncoder writes spaces as '+', which is swapped for "%20".
        return URLEncoder.encode(part.replace(":", "_"), StandardCharsets.UTF_8)
                .replace("+", "%20");
    }

}
