/*
 * Session data used while a script runs, wrapping the caller's session data. Identity, role,
 * channel and token queries go to the caller (delegate), while permission checks, group
 * visibility, management relations, products and the base class's subject id go to
 * permissionsDelegate. That second delegate is either a system session built from the same request
 * data and channel, or the caller itself. The wrapper always reports itself as a script, and as
 * system when either delegate is system.
 */
package org.alnovel.impl.access;

import java.util.Collections;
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
import org.alnovel.entities.system.ChannelAccessAccessor;
import org.alnovel.entities.system.ChannelSettingsAccessor;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.model.access.InvalidSessionDataException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.login.UserAuthVO;

/**
 * Implementation for script execution. It delegates almost all methods to the caller, except for permission methods which may delegate
 * to the system
 */
public class ScriptSessionData extends AbstractSessionData {

    /**
     * The caller's session data; returned by getDelegate and unwrap.
     */
    private SessionData delegate;
    /**
     * Target for permission-related answers; the same object as delegate unless system permissions
     * were requested.
     */
    private SessionData permissionsDelegate;

    ScriptSessionData(final SessionData originalSessionData, final boolean systemPermissions) {
        super(originalSessionData.getRequestData());
        delegate = originalSessionData;
        // With systemPermissions false both fields reference the caller, so the wrapper answers
        // like the caller except for isScript.
        permissionsDelegate = systemPermissions ? SessionDataFactory.system(originalSessionData.getRequestData(), originalSessionData.getChannelName()) : originalSessionData;
    }

    @Override
    public void checkConsistency() throws InvalidSessionDataException {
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
        // Groups come from the permissions delegate, so with system permissions a script may see
        // groups its caller cannot.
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
        // Returns the caller's subject id, while doGetSubjectId below reads it from the
        // permissions delegate, so the two can differ when system permissions are used.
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
    public boolean hasRequiredValue(final Permission perm, final Object value) {
        return permissionsDelegate.hasRequiredValue(perm, value);
    }

    @Override
    public boolean isAdmin() {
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
    public boolean isManagerOf(final BasicUser member) {
        return delegate.isManagerOf(member);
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
    public boolean isOwnerOf(final BasicUser owner) {
        return delegate.isOwnerOf(owner);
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
        // For example, a script run by a member with system permissions reports true here, while
        // isAdmin or isMember still reflect the member.
        return delegate.isSystem() || permissionsDelegate.isSystem();
    }

    @Override
    public boolean isUserManager() {
        return delegate.isUserManager();
    }

    @Override
    public boolean isVisible(final EntityCheck<SimpleEntity> entityCheck, final SimpleEntity entity) {
        // Visibility is decided by the permissions delegate, not by the caller.
        return permissionsDelegate.isVisible(entityCheck, entity);
    }

    @Override
    public boolean manages(final BasicUser managed) {
        // Management and relation checks use the permissions delegate, so they can grant more than
        // the caller has when system permissions are on.
        return permissionsDelegate.manages(managed);
    }

    @Override
    public boolean relatesTo(final BasicUser user) {
        return permissionsDelegate.relatesTo(user);
    }

    @Override
    public SessionData unwrap() {
        // Unwrapping returns the caller, never the system permissions delegate.
        return delegate;
    }

    @Override
    protected Long doGetConfigurationId() {
        // Uses the caller's configuration, so settings stay those of the caller even with system
        // permissions; the caller's accessor must hold a configuration.
        return delegate.getConfiguration().getConfiguration().getId();
    }

    @Override
    protected List<String> doGetPreferredLocales() {
        if (delegate instanceof AbstractSessionData) {
            // The cast makes the protected method callable, which works because
            // AbstractSessionData is in this package.
            return ((AbstractSessionData) delegate).doGetPreferredLocales();
        }
        // Any other kind of delegate yields no preferred locales.
        return Collections.emptyList();
    }

    @Override
    protected ProductsAccessor doGetProducts() {
        // Products come from the permissions delegate, matching the source of permission checks.
        return permissionsDelegate.getProducts();
    }

    @Override
    protected SessionDataSubjectId doGetSubjectId() {
        return permissionsDelegate.getSubjectId();
    }

    @Override
    protected boolean doHasPermission(final Permission perm) {
        // The base class's permission check ends here, so every permission is evaluated against
        // the permissions delegate.
        return permissionsDelegate.hasPermission(perm);
    }
}
