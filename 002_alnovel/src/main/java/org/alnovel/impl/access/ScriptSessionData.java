/*
 * Session data for running scripts. It wraps an existing session data and splits its answers
 * between two sources. Identity, channel, role and credential queries go to the wrapped delegate.
 * Permission, visibility, accessible-group, product and required-value checks go to a permissions
 * delegate. The constructor picks that second source once: a system session data for the same
 * request and channel when running as system, otherwise the delegate itself, so without system
 * mode both sources are the same object. isScript is fixed to true, and isSystem is true when
 * either source is system.
 */
package org.alnovel.impl.access;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.OidcAccessToken;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.impl.system.ChannelAccessAccessor;
import org.alnovel.impl.system.ChannelSettingsAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.model.access.InvalidSessionDataException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.login.UserAuthVO;

/**
 * A session data used to run scripts, delegating to another session data and optionally using system permissions
 */
public class ScriptSessionData extends AbstractSessionData {

    /**
     * Source of who is acting: each identity, role and channel getter reads from here, and
     * getDelegate returns it.
     */
    private AbstractSessionData delegate;
    /**
     * Source of what may be done. After construction it is the delegate itself unless runAsSystem
     * was requested.
     */
    private AbstractSessionData permissionsDelegate;

    /**
     * The request data is read from the argument before the type check, so a null delegate fails
     * with a NullPointerException rather than the IllegalArgumentException below.
     */
    ScriptSessionData(final SessionData delegate, final boolean runAsSystem) {
        super(delegate.getRequestData());
        // Both fields are typed AbstractSessionData so that protected hooks such as
        // doGetPreferredLocales and doGetProducts can be called on them; any other SessionData
        // implementation is rejected here.
        if (!(delegate instanceof AbstractSessionData)) {
            throw new IllegalArgumentException("Script session data must be created from  an instance of " + AbstractSessionData.class.getName());
        }
        this.delegate = (AbstractSessionData) delegate;
        // Example: for a member's session with runAsSystem true, the member stays the principal,
        // but hasPermission, isVisible and manages answer as the system session data of the same
        // channel.
        this.permissionsDelegate = (AbstractSessionData) (runAsSystem ? SessionDataFactory.system(delegate.getRequestData(), delegate.getChannelName()) : delegate);
    }

    @Override
    public void checkConsistency() throws InvalidSessionDataException {
        // Only the wrapped session is checked; the base class check is not invoked here.
        delegate.checkConsistency();
    }

    @Override
    public String getAccessChannelName() {
        return delegate.getAccessChannelName();
    }

    @Override
    public AccessClient getAccessClient() {
        return delegate.getAccessClient();
    }

    @Override
    public Set<BasicGroup> getAccessibleBasicGroups() {
        // Accessible groups follow the permissions source, so a system run sees the groups
        // available to the system session data.
        return permissionsDelegate.getAccessibleBasicGroups();
    }

    @Override
    public OidcAccessToken getAccessToken() {
        return delegate.getAccessToken();
    }

    @Override
    public UserAuthVO getAuthenticatedUser() {
        return delegate.getAuthenticatedUser();
    }

    @Override
    public ChannelAccessAccessor getChannelAccessAccessor() {
        return delegate.getChannelAccessAccessor();
    }

    @Override
    public String getChannelName() {
        return delegate.getChannelName();
    }

    @Override
    public ChannelSettingsAccessor getChannelSettingsAccessor() {
        return delegate.getChannelSettingsAccessor();
    }

    @Override
    public SessionData getDelegate() {
        return delegate;
    }

    @Override
    public Group getGroup() {
        return delegate.getGroup();
    }

    @Override
    public BasicUser getLoggedBasicUser() {
        return delegate.getLoggedBasicUser();
    }

    @Override
    public Pin getPin() {
        return delegate.getPin();
    }

    @Override
    public String getPrincipal() {
        return delegate.getPrincipal();
    }

    @Override
    public PrincipalType getPrincipalType() {
        return delegate.getPrincipalType();
    }

    @Override
    public String getRemoteAddress() {
        return delegate.getRemoteAddress();
    }

    @Override
    public Session getSession() {
        return delegate.getSession();
    }

    @Override
    public SessionDataSubjectId getSubjectId() {
        return delegate.getSubjectId();
    }

    @Override
    public Token getToken() {
        return delegate.getToken();
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return delegate.getTrustedDevice();
    }

    @Override
    public boolean hasRequiredValue(final Permission permission, final Object value) {
        return permissionsDelegate.hasRequiredValue(permission, value);
    }

    @Override
    public boolean isAdmin() {
        // Role checks such as this one and the is... methods below read the delegate, so running
        // as system does not turn a member into an admin, broker or operator. Only the
        // permission-based methods change.
        return delegate.isAdmin();
    }

    @Override
    public boolean isAdminOf(final BasicUser user) {
        return delegate.isAdminOf(user);
    }

    @Override
    public boolean isAliasOperator() {
        return delegate.isAliasOperator();
    }

    @Override
    public boolean isBroker() {
        return delegate.isBroker();
    }

    @Override
    public boolean isBrokerOf(final BasicUser user) {
        return delegate.isBrokerOf(user);
    }

    @Override
    public boolean isGlobalAdmin() {
        return delegate.isGlobalAdmin();
    }

    @Override
    public boolean isGlobalAdminInNetwork() {
        return delegate.isGlobalAdminInNetwork();
    }

    @Override
    public boolean isGuest() {
        return delegate.isGuest();
    }

    @Override
    public boolean isLoggedIn() {
        return delegate.isLoggedIn();
    }

    @Override
    public boolean isManagerOf(final BasicUser user) {
        return delegate.isManagerOf(user);
    }

    @Override
    public boolean isMember() {
        return delegate.isMember();
    }

    @Override
    public boolean isMemberOnly() {
        return delegate.isMemberOnly();
    }

    @Override
    public boolean isNetworkAdmin() {
        return delegate.isNetworkAdmin();
    }

    @Override
    public boolean isOperator() {
        return delegate.isOperator();
    }

    @Override
    public boolean isOwnerOf(final BasicUser operator) {
        return delegate.isOwnerOf(operator);
    }

    @Override
    public boolean isRestrictedOperator() {
        return delegate.isRestrictedOperator();
    }

    @Override
    public boolean isScript() {
        return true;
    }

    @Override
    public boolean isSystem() {
        // True either when the wrapped session is itself system or when the script was created
        // with runAsSystem.
        return delegate.isSystem() || permissionsDelegate.isSystem();
    }

    @Override
    public boolean isUserManager() {
        return delegate.isUserManager();
    }

    @Override
    public boolean isVisible(final EntityCheck<SimpleEntity> entityCheck, final SimpleEntity entity) {
        return permissionsDelegate.isVisible(entityCheck, entity);
    }

    @Override
    public boolean manages(final BasicUser user) {
        return permissionsDelegate.manages(user);
    }

    @Override
    public boolean relatesTo(final BasicUser user) {
        return permissionsDelegate.relatesTo(user);
    }

    @Override
    protected Long doGetConfigurationId() {
        // The id is read from the delegate's configuration accessor rather than from request data,
        // so the script uses whatever configuration the wrapped session resolved.
        return delegate.getConfiguration().getConfiguration().getId();
    }

    @Override
    protected List<String> doGetPreferredLocales() {
        // Locales come from the wrapped session, so scripts keep the acting user's language
        // preferences.
        return delegate.doGetPreferredLocales();
    }

    @Override
    protected ProductsAccessor doGetProducts() {
        return permissionsDelegate.doGetProducts();
    }

    @Override
    protected SessionDataSubjectId doGetSubjectId() {
        // This hook returns the permissions source's subject id, while the public getSubjectId
        // override above returns the delegate's.
        return permissionsDelegate.getSubjectId();
    }

    @Override
    protected boolean doHasPermission(final Permission permission) {
        // Permission answers come from the permissions source's public hasPermission, so with
        // runAsSystem every check resolves as the system session data of this channel.
        return permissionsDelegate.hasPermission(permission);
    }

}
