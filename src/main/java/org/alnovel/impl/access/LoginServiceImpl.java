/*
 * Builds the data a login page needs and answers login-related questions about the current
 * session. getLoginData resolves the channel configuration from the session data, rejects missing
 * or disabled channels, and assembles principal types, the access password input, device
 * confirmation, PIN state, enabled identity providers and the forgot-password options. The other
 * methods pass work to the session handler and password handler, read login statistics and access
 * logs, delete a user's logs, and replace the current session's token.
 */
package org.alnovel.impl.access;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.access.BuiltInPrincipalType;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.system.CaptchaConfiguration;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.QAccessLog;
import org.alnovel.entities.users.QUserLoginStats;
import org.alnovel.entities.users.UserLoginStats;
import org.alnovel.entities.utils.DateRange;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.CaptchaInputDTO;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.InaccessibleChannelException;
import org.alnovel.model.access.LoginConfirmationField;
import org.alnovel.model.access.LoginData;
import org.alnovel.model.access.devices.DeviceConfirmationVO;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.login.UserAuthVO;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.pins.PinLocatorVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeInputVO;
import org.alnovel.model.system.configurations.ForgotPasswordMode;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoginServiceImpl extends BaseServiceImpl implements LoginServiceLocal {

    /**
     * Shared query roots for access logs and login statistics, used by the queries below.
     */
    private static final QAccessLog accessLog = QAccessLog.accessLog;
    private static final QUserLoginStats userLoginStats = QUserLoginStats.userLoginStats;

    @Autowired
    private SessionHandler sessionHandler;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private PrincipalTypeServiceLocal principalTypeService;
    @Autowired
    private PasswordHandler passwordHandler;
    @Autowired
    private DeviceConfirmationServiceLocal deviceConfirmationService;
    @Autowired
    private TrustedDeviceServiceLocal trustedDeviceService;
    @Autowired
    private PinServiceLocal pinService;

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // Not network dependent
    }

    public void confirmLogin(final String passwordValue) {
        sessionHandler.confirmLogin(passwordValue);
    }

    public UserAuthVO getAuthenticatedUser() throws FrameworkException {
        return getSessionData().getAuthenticatedUser();
    }

    @Override
    public DateRange getFirstAndLastLogin(final BasicUser user) {
        // A null user returns null without any query, as does a user with no statistics row.
        final UserLoginStats basicStats = user == null ? null : entityManagerHandler.selectFrom(userLoginStats)
                .where(userLoginStats.user().eq(user)).fetchFirst();
        if (basicStats == null) {
            return null;
        }
        final Session session = getSessionData().getSession();
        // For the user's own session, the stored last login would be the current one, so the
        // latest access strictly before the session's creation is used: with accesses at 09:00 and
        // 12:00 and a session created at 12:00, the result ends at 09:00. When no earlier access
        // exists, the stored statistics are used.
        if (session != null && session.getUser().equals(user)) {
            // For the user's own session, the last login is the last access before the current session
            Date secondLast = from(accessLog)
                    .where(accessLog.user().eq(user), accessLog.date.before(session.getCreationDate()))
                    .singleResult(accessLog.date.max());
            if (secondLast != null) {
                return new DateRange(basicStats.getFirstLogin(), secondLast);
            }
        }
        // Retrieve the basic info
        return new DateRange(basicStats.getFirstLogin(), basicStats.getLastLogin());
    }

    public CredentialInputDTO getLoginConfirmationCredentialInput() throws FrameworkException {
        return passwordHandler.accessor(CredentialUsage.LOGIN_CONFIRMATION).getCredentialInput();
    }

    @Override
    public LoginData getLoginData(final Channel channel, final Long deviceId, final PinLocatorVO pinLocator) {
        final SessionData sessionData = getSessionData();
        final ConfigurationAccessor configuration = sessionData.getConfiguration();
        final ChannelConfiguration channelConfiguration = configuration.getChannelConfiguration(channel);
        // A missing or disabled channel is an error, while a channel that only disallows login
        // yields null.
        if (channelConfiguration == null || !channelConfiguration.isEnabled()) {
            throw new InaccessibleChannelException();
        }
        if (!channelConfiguration.isAllowLogin()) {
            return null;
        }
        // Obtain valid data
        final List<PrincipalType> principalTypes = principalTypeService.listForLogin(channelConfiguration);
        final PrincipalType defaultPrincipalType = channelConfiguration.getDefaultPrincipalType();
        final PasswordType accessPassword = channelConfiguration.getAccessPassword();

        CredentialInputDTO credential = null;
        // The credential input exists only when the channel has an access password; the PIN input
        // below is attached to it only in that case.
        if (accessPassword != null) {
            credential = passwordHandler.getCredentialInput(channelConfiguration, CredentialUsage.ACCESS, sessionData.getLoggedBasicUser());
        }
        LoginData data = new LoginData();
        // A device confirmation is created only for an id that refers to an existing trusted
        // device.
        if (deviceId != null && trustedDeviceService.exists(deviceId)) {
            data.setDeviceConfirmation(conversionHandler.convert(DeviceConfirmationVO.class,
                    deviceConfirmationService.create(LoginConfirmationField.confirmation())));
        }
        if (pinLocator != null) {
            Pair<?, ChannelAccessAccessor> pinPair = pinService.getIfActive(pinLocator, sessionData.getChannel());
            // The PIN is reported active whenever the locator resolves for the session's channel,
            // even when there is no credential to attach the PIN input to.
            data.setPinActive(pinPair != null);
            if (pinPair != null && credential != null) {
                credential.setPinInput(passwordHandler.toPinInput(pinPair.getSecond()));
            }
        }
        data.setPrincipalTypes(conversionHandler.convertList(PrincipalTypeInputVO.class, principalTypes));
        data.setDefaultPrincipalType(conversionHandler.convert(PrincipalTypeInputVO.class, defaultPrincipalType));
        // Identity providers come from the session's channel access accessor rather than from the
        // channel argument, keeping only enabled ones in their natural order.
        data.setIdentityProviders(sessionData.getChannelAccessAccessor().getIdentityProviders().stream()
                .filter(IdentityProvider::isEnabled)
                .sorted()
                .map(conversionHandler.convertingFunction(IdentityProviderVO.class))
                .collect(Collectors.toList()));
        data.setLoginPasswordInput(credential);
        data.setAccessPasswordType(conversionHandler.convert(PasswordTypeVO.class, accessPassword));
        // A missing forgot-password mode counts as DISABLED, so no forgot-password data is added
        // below.
        ForgotPasswordMode forgotPasswordMode = ObjectHelper.defaultValue(configuration.getForgotPasswordMode(), ForgotPasswordMode.DISABLED);
        data.setForgotPasswordMode(forgotPasswordMode);

        if (forgotPasswordMode.showForgotPassword()) {
            CaptchaConfiguration captchaConfiguration = configuration.getCaptchaConfiguration();
            if (captchaConfiguration.isUseOnForgotPassword()) {
                // Send the captcha challenge data
                data.setForgotPasswordCaptchaInput(conversionHandler.convert(CaptchaInputDTO.class, captchaConfiguration));
            }
            // Determine available principal types for forgot password

            // Add email and sms principal types if available
            BuiltInPrincipalType emailPrincipal = configuration.isEmailUnique() ? principalTypeService.getEmail() : null;
            // Email is offered for recovery only when emails are unique, and mobile phone only
            // when mobile numbers are unique and outbound SMS is configured and enabled.
            BuiltInPrincipalType smsPrincipal = configuration.isMobileUnique()
                    && configuration.getOutboundSmsConfiguration() != null
                    && configuration.getOutboundSmsConfiguration().isEnabled() ? principalTypeService.getMobilePhone() : null;

            SendMedium sendMedium = configuration.getForgotPasswordSendMedium();
            List<PrincipalType> availableForgotPrincipalTypes = new ArrayList<PrincipalType>(principalTypes);
            PrincipalType defaultForgotPrincipal = defaultPrincipalType;
            // Email is added when the configured medium is not SMS only and login does not already
            // use it; the list is sorted again, and if login offered exactly one type the default
            // is cleared, because the user now has a choice.
            if (sendMedium != SendMedium.SMS && emailPrincipal != null && !principalTypes.contains(emailPrincipal)) {
                boolean clearDefault = principalTypes.size() == 1;
                availableForgotPrincipalTypes.add(emailPrincipal);
                Collections.sort(availableForgotPrincipalTypes);
                if (clearDefault) {
                    defaultForgotPrincipal = null;
                }
            }
            // The same rule for the mobile phone type, skipped when the configured medium is email
            // only.
            if (sendMedium != SendMedium.EMAIL && smsPrincipal != null && !principalTypes.contains(smsPrincipal)
                    && configuration.isMobileUnique()) {
                boolean clearDefault = principalTypes.size() == 1;
                availableForgotPrincipalTypes.add(smsPrincipal);
                Collections.sort(availableForgotPrincipalTypes);
                if (clearDefault) {
                    defaultForgotPrincipal = null;
                }
            }
            // Send medium
            OutboundSmsConfiguration smsConfiguration = configuration.getOutboundSmsConfiguration();
            final Set<SendMedium> sendMediums;
            // Without enabled SMS only email is offered; otherwise every medium is kept, or just
            // the configured one when a medium is set, so a null medium keeps them all.
            if (smsConfiguration == null || !smsConfiguration.isEnabled()) {
                sendMediums = EnumSet.of(SendMedium.EMAIL);
            } else {
                sendMediums = EnumSet.allOf(SendMedium.class);
                sendMediums.removeIf((medium) -> {
                    return sendMedium != null && sendMedium != medium;
                });
            }
            data.setForgotPasswordSendMediums(new ArrayList<SendMedium>(sendMediums));
            // Principal types
            data.setForgotPasswordPrincipalTypes(conversionHandler.convertList(PrincipalTypeInputVO.class, availableForgotPrincipalTypes));
            data.setDefaultForgotPasswordPrincipalType(conversionHandler.convert(PrincipalTypeInputVO.class, defaultForgotPrincipal));
        }
        return data;
    }

    public LoginData getLoginData(final String channelName, final Long deviceId, final PinLocatorVO pinLocator) {
        // Resolves the channel by name, then builds the same data as the channel-based overload.
        return getLoginData(channelService.load(channelName), deviceId, pinLocator);
    }

    @Override
    public void removeAllLogs(final BasicUser user) {
        // Bulk delete of every access log row for the user, run as one statement.
        entityManagerHandler.delete(accessLog).where(accessLog.user().eq(user)).execute();
    }

    public String replaceSession() throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final Session session = sessionData.getSession();
        // Without a persisted session there is no token to replace, so null is returned.
        if (session == null || !session.isPersistent()) {
            return null;
        }
        final String newSessionToken = sessionHandler.replace(session);
        // When the session data wraps stateful user session data, it also receives the new token
        // so that later calls in the same flow use it.
        sessionData.ifWraps(StatefulUserSessionData.class, (d) -> {
            d.replaceSessionToken(newSessionToken);
        });
        return newSessionToken;
    }
}
