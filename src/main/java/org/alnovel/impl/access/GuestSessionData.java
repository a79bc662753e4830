/*
 * Session data for an anonymous visitor of a configuration. It has no user, group, access client
 * or principal type, and it holds no permissions. Its accessible groups are only those the
 * configuration exposes for user search, profile viewing, the user directory and ads. The one
 * mutable state is an optional publicRegisteredUserId, which lets manages and relatesTo accept
 * that single user. checkConsistency rejects configurations that are not enabled for guests.
 */
package org.alnovel.impl.access;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.EmptyProductsAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.model.access.InvalidChannelUsageException;
import org.alnovel.model.access.InvalidSessionDataException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.login.UserAuthVO;
import org.alnovel.utils.StringHelper;

public class GuestSessionData extends AbstractSessionData {

    private final String channelName;
    private final String accessChannelName;

    /**
     * Id of the one user this guest may manage and relate to by id; null means none. It is set
     * from outside through setPublicRegisteredUserId.
     */
    private Long publicRegisteredUserId;

    GuestSessionData(final RequestData requestData, final String channelName, final String accessChannelName) {
        super(requestData);
        this.channelName = channelName;
        this.accessChannelName = accessChannelName;
    }

    @Override
    public void checkConsistency() throws InvalidSessionDataException {
        // Base checks run first, then the guest-only configuration rule.
        super.checkConsistency();

        final Configuration configuration = getConfigurationEntity();
        if (!configuration.isForGuests()) {
            throw new InvalidChannelUsageException();
        }
    }

    @Override
    public String getAccessChannelName() {
        return accessChannelName;
    }

    @Override
    public AccessClient getAccessClient() {
        return null;
    }

    @Override
    public Set<BasicGroup> getAccessibleBasicGroups() {
        final ConfigurationAccessor configuration = getConfiguration();
        // A fresh set is built on each call. The HashSet drops groups listed in more than one
        // configuration collection, so a group listed for both search and directory appears once.
        Set<BasicGroup> accesibleGroups = new HashSet<BasicGroup>();
        accesibleGroups.addAll(configuration.getGroupsForUserSearch());
        accesibleGroups.addAll(configuration.getGroupsForViewProfile());
        accesibleGroups.addAll(configuration.getGroupsForUserDirectory());
        accesibleGroups.addAll(configuration.getVisibleAdGroups());
        return accesibleGroups;
    }

    @Override
    public UserAuthVO getAuthenticatedUser() {
        return null;
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public Group getGroup() {
        return null;
    }

    @Override
    public BasicUser getLoggedBasicUser() {
        return null;
    }

    @Override
    public PrincipalType getPrincipalType() {
        return null;
    }

    public Long getPublicRegisteredUserId() {
        return publicRegisteredUserId;
    }

    @Override
    public boolean hasRequiredValue(final Permission permission, final Object value) {
        // Guests never satisfy a required value, in line with doHasPermission, which denies every
        // permission.
        return false;
    }

    @Override
    public boolean isGuest() {
        return true;
    }

    @Override
    public boolean isVisible(final EntityCheck<SimpleEntity> entityCheck, final SimpleEntity entity) {
        // Visibility is decided entirely by the entity check, which is given this guest session.
        return entityCheck.isVisible(this, entity);
    }

    @Override
    public boolean manages(final BasicUser user) {
        // While publicRegisteredUserId is null, no user is managed.
        if (publicRegisteredUserId != null && publicRegisteredUserId.equals(SimpleEntity.id(user))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean relatesTo(final BasicUser basicUser) {
        // Only User instances can relate; any other BasicUser gives false.
        if (!(basicUser instanceof User)) {
            return false;
        }
        final User user = (User) basicUser;
        final Long id = user.getId();
        if (id != null && id.equals(publicRegisteredUserId)) {
            return true;
        }

        final Group group = user.getGroup();
        // A user group may belong to a group set, and the set counts as a match too. Example: a
        // user in group G of set S, with S listed for user search, relates even though G itself is
        // not listed.
        final GroupSet groupSet = group instanceof UserGroup ? ((UserGroup) group).getGroupSet() : null;
        final Collection<BasicGroup> accessibleBasicGroups = getAccessibleBasicGroups();
        return accessibleBasicGroups.contains(group) || accessibleBasicGroups.contains(groupSet);
    }

    public void setPublicRegisteredUserId(final Long publicRegisteredUserId) {
        this.publicRegisteredUserId = publicRegisteredUserId;
    }

    @Override
    public String toString() {
        final Long configurationId = requestData.getConfigurationId();
        // Gives "GUEST" when the request carries no configuration id, or "GUEST[Configuration#7]"
        // for id 7.
        return "GUEST" + (StringHelper.isBlank(configurationId) ? "" : "[Configuration#" + configurationId + "]");
    }

    @Override
    protected Long doGetConfigurationId() {
        return requestData.getConfigurationId();
    }

    @Override
    protected ProductsAccessor doGetProducts() {
        return EmptyProductsAccessor.getInstance();
    }

    @Override
    protected SessionDataSubjectId doGetSubjectId() {
        // The subject id is built from the configuration entity alone, so guests of one
        // configuration get it from the same input.
        return SessionDataSubjectId.guest(getConfigurationEntity());
    }

    @Override
    protected boolean doHasPermission(final Permission permission) {
        return false;
    }
}
