/*
 * Provides the shared base for session data built from a request. The request data is fixed at
 * construction, while the channel names, configuration accessor, products, subject id, application
 * context and entity manager handler are looked up on first use and kept on the instance.
 * Subclasses supply the configuration id, products, subject id and permission check, and override
 * the many getters and role checks that here answer null or false. The network is read from the
 * request's network id on every call, and each channel lookup pairs a kept channel name with that
 * network. A nested accessor merges two channel configurations, and runAsSystem runs work under a
 * system session built from the same request.
 */
package org.alnovel.impl.access;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.ChannelSettingsAccessor;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CredentialsConfiguration;
import org.alnovel.entities.system.InternetAddressList;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.PinChannelConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.access.InvalidNetworkException;
import org.alnovel.model.access.InvalidSessionDataException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.system.channelconfigurations.RegistrationWithIdentityProviders;
import org.alnovel.model.system.channelconfigurations.UserChannelAccess;
import org.alnovel.utils.StringHelper;
import org.springframework.context.ApplicationContext;

public abstract class AbstractSessionData implements SessionData {

    /**
     * Reads settings from two configurations. Confirmation settings come from the current channel:
     * the confirmation credentials, once per session, trusted device for login, and skipping for
     * trusted devices. Every other setting comes from the access channel.
     */
    public class SessionDataChannelAccessAccessor implements ChannelAccessAccessor {

        /**
         * Configuration of the current channel, read only for the confirmation settings.
         */
        private final ChannelConfiguration channelConfiguration;
        /**
         * Configuration of the access channel, which answers every other setting.
         */
        private final ChannelConfiguration accessChannelConfiguration;

        /**
         * AbstractSessionData.this is needed because this accessor's own getChannel returns the
         * access channel; both configurations are fetched once, when the accessor is built.
         */
        public SessionDataChannelAccessAccessor(ConfigurationAccessor configuration) {
            this.channelConfiguration = configuration.getChannelConfiguration(AbstractSessionData.this.getChannel());
            this.accessChannelConfiguration = configuration.getChannelConfiguration(getAccessChannel());
        }

        @Override
        public PasswordType getAccessPassword() {
            return accessChannelConfiguration.getAccessPassword();
        }

        /**
         * Returns the access channel, not the current one, because it reads the access channel
         * configuration.
         */
        @Override
        public Channel getChannel() {
            return accessChannelConfiguration.getChannel();
        }

        @Override
        public CredentialsConfiguration getConfirmation() {
            return channelConfiguration.getConfirmation();
        }

        @Override
        public PrincipalType getDefaultPrincipalType() {
            // The default principal type is the access channel's default principal type.
            return accessChannelConfiguration.getDefaultPrincipalType();
        }

        @Override
        public Set<IdentityProvider> getIdentityProviders() {
            return accessChannelConfiguration.getIdentityProviders();
        }

        @Override
        public PinChannelConfiguration getPinConfiguration() {
            return accessChannelConfiguration.getPinConfiguration();
        }

        @Override
        public Set<PrincipalType> getPrincipalTypes() {
            return accessChannelConfiguration.getPrincipalTypes();
        }

        @Override
        public RegistrationWithIdentityProviders getRegistrationWithIdentityProviders() {
            return accessChannelConfiguration.getRegistrationWithIdentityProviders();
        }

        @Override
        public CredentialsConfiguration getLoginConfirmation() {
            return accessChannelConfiguration.getLoginConfirmation();
        }

        @Override
        public TimeInterval getSessionTimeout() {
            return accessChannelConfiguration.getSessionTimeout();
        }

        @Override
        public Integer getTrustedDeviceOnStartup() {
            return accessChannelConfiguration.getTrustedDeviceOnStartup();
        }

        @Override
        public UserChannelAccess getUserAccess() {
            return accessChannelConfiguration.getUserAccess();
        }

        @Override
        public InternetAddressList getWhitelist() {
            return accessChannelConfiguration.getWhitelist();
        }

        @Override
        public boolean isConfirmationOncePerSession() {
            return channelConfiguration.isConfirmationOncePerSession();
        }

        @Override
        public boolean isRequireAuthenticationForDeviceConfirmation() {
            return accessChannelConfiguration.isRequireAuthenticationForDeviceConfirmation();
        }

        @Override
        public boolean isRequireTrustedDeviceForLogin() {
            return channelConfiguration.isRequireTrustedDeviceForLogin();
        }

        @Override
        public boolean isSkipConfirmationForTrustedDevices() {
            return channelConfiguration.isSkipConfirmationForTrustedDevices();
        }

        @Override
        public boolean isUseIpWhitelist() {
            return accessChannelConfiguration.isUseIpWhitelist();
        }

    }

    /**
     * Never null once constructed; network id, locales and remote address are read from it.
     */
    protected final RequestData requestData;
    private ApplicationContext applicationContext;
    private RawEntityManagerHandler rawEntityManagerHandler;
    /**
     * Filled on the first getChannel call; a null or blank name becomes the main channel's
     * internal name.
     */
    private String channelName;
    /**
     * Filled on the first getAccessChannel call, with the same fallback to the main channel.
     */
    private String accessChannelName;
    /**
     * Stays null, and doGetConfigurationId is asked again on the next call, for as long as it
     * returns null.
     */
    private Long configurationId;
    private ConfigurationAccessor configurationAccessor;
    private ProductsAccessor products;
    private SessionDataSubjectId subjectId;

    /**
     * Rejecting null here means the final getRequestData never returns null.
     */
    public AbstractSessionData(RequestData requestData) {
        if (requestData == null) {
            throw new NullPointerException("RequestData is null");
        }
        this.requestData = requestData;
    }

    @Override
    public void checkConsistency() throws InvalidSessionDataException {
        // Network disabled
        Network network = getNetwork();
        // A session without a network passes; only a network that exists and is disabled fails.
        if (network != null && !network.isEnabled()) {
            throw new InvalidNetworkException();
        }
    }

    @Override
    public final Channel getAccessChannel() {
        // Only the name is cached; the channel itself is looked up again on each call, with the
        // network current at that time.
        if (accessChannelName == null) {
            accessChannelName = StringHelper.trimToNull(getAccessChannelName());
            if (accessChannelName == null) {
                // For example, if getAccessChannelName returns null or its trimmed value comes
                // back null, the main built-in channel is used.
                accessChannelName = BuiltInChannel.MAIN.getInternalName();
            }
        }
        return bean(ChannelServiceLocal.class).find(accessChannelName, getNetwork());
    }

    @Override
    public AccessClient getAccessClient() {
        return null;
    }

    @Override
    public OidcAccessToken getAccessToken() {
        return null;
    }

    @Override
    public UserAccountType getAccountType() {
        return null;
    }

    @Override
    public BasicUser getBasicUser() {
        return null;
    }

    @Override
    public final Channel getChannel() {
        if (channelName == null) {
            // Same rule as the access channel: the trimmed name, or the main channel's internal
            // name when that is null.
            channelName = StringHelper.trimToNull(getChannelName());
            if (channelName == null) {
                channelName = BuiltInChannel.MAIN.getInternalName();
            }
        }
        return bean(ChannelServiceLocal.class).find(channelName, getNetwork());
    }

    @Override
    public ChannelAccessAccessor getChannelAccessAccessor() {
        // A new accessor on each call, so it reads the channel configurations as they are at that
        // moment.
        return new SessionDataChannelAccessAccessor(getConfiguration());
    }

    /**
     * Unlike the accessor, this takes every setting from the current channel's configuration
     * alone.
     */
    public ChannelConfiguration getChannelConfiguration() {
        return getConfiguration().getChannelConfiguration(getChannel());
    }

    @Override
    public ChannelSettingsAccessor getChannelSettingsAccessor() {
        return getChannelConfiguration();
    }

    @Override
    public final ConfigurationAccessor getConfiguration() {
        // Kept after the first non-null result; a null result is computed again on the next call.
        if (configurationAccessor == null) {
            configurationAccessor = doGetConfigurationAccessor();
        }
        return configurationAccessor;
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return null;
    }

    @Override
    public IdentityProvider getIdentityProvider() {
        return null;
    }

    @Override
    public final Operator getLoggedOperator() {
        BasicUser loggedUser = getLoggedBasicUser();
        // Null when nobody is logged in or the logged basic user is not an operator, so the cast
        // only runs on operators.
        return loggedUser == null || !loggedUser.isOperator() ? null : (Operator) loggedUser;
    }

    @Override
    public final User getLoggedUser() {
        BasicUser loggedUser = getLoggedBasicUser();
        // Resolves the user behind the logged basic user, which for an operator may differ from
        // the operator itself.
        return loggedUser == null ? null : loggedUser.getUser();
    }

    @Override
    public MobilePhone getMobilePhone() {
        return null;
    }

    @Override
    public final Network getNetwork() {
        Long networkId = resolveNetworkId();
        // Not cached: the network is found again through the entity manager handler on every call,
        // and a null network id gives no network.
        return networkId == null ? null : getRawEntityManagerHandler().find(Network.class, networkId);
    }

    @Override
    public Pin getPin() {
        return null;
    }

    @Override
    public String getPrincipal() {
        return null;
    }

    @Override
    public PrincipalType getPrincipalType() {
        return null;
    }

    @Override
    public final ProductsAccessor getProducts() {
        // Computed once by doGetProducts and kept; a null result is computed again on the next
        // call.
        if (products == null) {
            products = doGetProducts();
        }
        return products;
    }

    @Override
    public String getRemoteAddress() {
        return getRequestData().getRemoteAddress();
    }

    @Override
    public final RequestData getRequestData() {
        return requestData;
    }

    @Override
    public Session getSession() {
        return null;
    }

    @Override
    public SessionDataSubjectId getSubjectId() {
        // Computed once by doGetSubjectId and kept while non-null.
        if (subjectId == null) {
            subjectId = doGetSubjectId();
        }
        return subjectId;
    }

    @Override
    public Token getToken() {
        return null;
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return null;
    }

    @Override
    public final boolean hasPermission(Permission permission) {
        // A null permission is denied before doHasPermission runs, so subclasses receive only
        // non-null permissions.
        if (permission == null) {
            return false;
        }
        return doHasPermission(permission);
    }

    @Override
    public boolean isAdmin() {
        return false;
    }

    @Override
    public boolean isAdminOf(BasicUser user) {
        return false;
    }

    @Override
    public boolean isAliasOperator() {
        return false;
    }

    @Override
    public boolean isBroker() {
        return false;
    }

    @Override
    public boolean isBrokerOf(BasicUser user) {
        return false;
    }

    @Override
    public boolean isGlobalAdmin() {
        return false;
    }

    @Override
    public boolean isGlobalAdminInNetwork() {
        // True only for an admin working inside a network whose logged user is global; isAdmin is
        // checked first, so getLoggedUser is reached only for admins.
        return isAdmin() && getNetwork() != null && getLoggedUser().isGlobal();
    }

    @Override
    public boolean isGuest() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean isManagerOf(BasicUser user) {
        // Follows from isAdminOf and isBrokerOf, so subclasses override those two instead of this.
        return isAdminOf(user) || isBrokerOf(user);
    }

    @Override
    public boolean isMember() {
        return false;
    }

    @Override
    public boolean isMemberOnly() {
        return false;
    }

    @Override
    public boolean isMultiNetworkAdminInGlobalMode() {
        // An admin with no network in the request whose logged user is not a global admin.
        return isAdmin() && getNetwork() == null && !getLoggedUser().isGlobalAdmin();
    }

    @Override
    public boolean isNetworkAdmin() {
        return false;
    }

    @Override
    public boolean isOperator() {
        return false;
    }

    @Override
    public boolean isOwnerOf(BasicUser operator) {
        return false;
    }

    @Override
    public boolean isRestrictedOperator() {
        return false;
    }

    @Override
    public boolean isScript() {
        return false;
    }

    @Override
    public boolean isSystem() {
        return false;
    }

    @Override
    public boolean isTrusted() {
        // Depends only on whether getTrustedDevice returns a device; with this class's null
        // default it stays false until a subclass supplies one.
        return getTrustedDevice() != null;
    }

    @Override
    public boolean isUserManager() {
        // Derived from isAdmin and isBroker, so it changes only through those overrides.
        return isAdmin() || isBroker();
    }

    protected <T> T bean(Class<T> beanClass) {
        // Beans come from the application context taken from the current invocation.
        return getApplicationContext().getBean(beanClass);
    }

    protected ConfigurationAccessor doGetConfigurationAccessor() {
        // The accessor pairs the configuration entity with the request's preferred locales.
        List<String> locales = doGetPreferredLocales();
        return bean(ConfigurationHandler.class).getAccessor(getConfigurationEntity(), locales);
    }

    protected abstract Long doGetConfigurationId();

    protected List<String> doGetPreferredLocales() {
        RequestData requestData = getRequestData();
        return requestData == null ? null : requestData.getLocales();
    }

    protected abstract ProductsAccessor doGetProducts();

    protected abstract SessionDataSubjectId doGetSubjectId();

    protected abstract boolean doHasPermission(Permission permission);

    protected ApplicationContext getApplicationContext() {
        if (applicationContext == null) {
            // Taken from the invocation context on first use and kept for this instance.
            applicationContext = InvocationContext.getApplicationContext();
        }
        return applicationContext;
    }

    protected final Configuration getConfigurationEntity() {
        if (configurationId == null) {
            configurationId = doGetConfigurationId();
        }
        // The id is kept once known, but the entity is found again on every call; no id gives a
        // null configuration.
        return configurationId == null ? null : getRawEntityManagerHandler().find(Configuration.class, configurationId);
    }

    protected RawEntityManagerHandler getRawEntityManagerHandler() {
        if (rawEntityManagerHandler == null) {
            // Looked up as a bean on first use and kept afterwards.
            rawEntityManagerHandler = bean(RawEntityManagerHandler.class);
        }
        return rawEntityManagerHandler;
    }

    protected Long resolveNetworkId() {
        RequestData requestData = getRequestData();
        // The network id comes solely from the request data; subclasses can override this to
        // choose another network.
        Long networkId = requestData == null ? null : requestData.getNetworkId();
        return networkId;
    }

    protected <T> T runAsSystem(Callable<T> task) {
        // Keeps the current channel name by default, so the task runs on the same channel.
        return runAsSystem(task, true);
    }

    /**
     * Runs the given task as system, optionally keeping the current channel name
     */
    protected <T> T runAsSystem(Callable<T> task, boolean useCurrentChannelName) {
        SessionData data;
        if (useCurrentChannelName) {
            // The system session reuses this request data and, when asked, the current channel
            // name.
            data = SessionDataFactory.system(getRequestData(), getChannelName());
        } else {
            data = SessionDataFactory.system(getRequestData());
        }
        // The task runs through InvokerHandler under the system session, and its result is
        // returned to the caller.
        return InvocationContext.bean(InvokerHandler.class).runAs(data, task);
    }

}
