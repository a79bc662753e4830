/*
 * Session data for the system itself. It grants every permission and required value, treats every
 * user as administered, managed, related and visible, and has no logged user, group or
 * authenticated user. Its channel name is fixed at construction and also serves as the access
 * channel. Group access and products come from the request's network: in global mode, with no
 * network, all groups are returned. Products are limited to a system administrator accessor with
 * empty member and broker accessors, and the subject id is the shared system one.
 */
package org.alnovel.impl.access;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QBasicGroup;
import org.alnovel.impl.users.AdminProductAccessor;
import org.alnovel.impl.users.BrokerProductAccessor;
import org.alnovel.impl.users.EmptyBrokerProductAccessor;
import org.alnovel.impl.users.EmptyMemberOrBrokerProductAccessor;
import org.alnovel.impl.users.EmptyMemberProductAccessor;
import org.alnovel.impl.users.MemberOrBrokerProductAccessor;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.users.ProductAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.users.SystemAdminProductAccessor;
import org.alnovel.impl.users.UserManagementProductAccessor;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.login.UserAuthVO;
import org.alnovel.utils.StringHelper;

/**
 * A session data for the system itself, used by tasks and internal operations. It has every
 * permission and sees, manages and relates to every user.
 */
public class SystemSessionData extends AbstractSessionData {

    /**
     * The products of the system: those of a system administrator, and no member or broker
     * products
     */
    private static class SystemProductsAccessor implements ProductsAccessor {

        /**
         * This one accessor is returned by admin, product and userManagement, so all three views
         * share the same instance.
         */
        private final SystemAdminProductAccessor admin;

        SystemProductsAccessor(final SystemAdminProductAccessor admin) {
            this.admin = admin;
        }

        @Override
        public AdminProductAccessor admin() {
            return admin;
        }

        @Override
        public BrokerProductAccessor broker() {
            // The broker, member and member-or-broker views all return empty accessor instances,
            // so the system reports no products of those kinds.
            return EmptyBrokerProductAccessor.getInstance();
        }

        @Override
        public Collection<? extends Product> getProducts() {
            // The list is empty even though admin returns an accessor, so code that iterates
            // products finds none for the system.
            return Collections.emptyList();
        }

        @Override
        public MemberProductAccessor member() {
            return EmptyMemberProductAccessor.getInstance();
        }

        @Override
        public MemberProductAccessor member(final UserAccountType userAccountType) {
            return EmptyMemberProductAccessor.getInstance();
        }

        @Override
        public MemberOrBrokerProductAccessor memberOrBroker() {
            return EmptyMemberOrBrokerProductAccessor.getInstance();
        }

        @Override
        public ProductAccessor product() {
            return admin;
        }

        @Override
        public UserManagementProductAccessor userManagement() {
            return admin;
        }
    }

    /**
     * Used as both the channel name and the access channel name.
     */
    private final String channelName;

    SystemSessionData(final RequestData requestData, final String channelName) {
        super(requestData);
        this.channelName = channelName;
    }

    @Override
    public String getAccessChannelName() {
        return channelName;
    }

    /**
     * The system accesses every group: those of its network, or all of them in global mode
     */
    @Override
    public Set<BasicGroup> getAccessibleBasicGroups() {
        final QBasicGroup group = QBasicGroup.basicGroup;
        final Network network = getNetwork();
        // A null where condition adds no filter, so without a network every group is selected, and
        // with one only that network's groups are selected. The query runs on each call and the
        // result is copied into a new HashSet.
        return new HashSet<>(bean(RawEntityManagerHandler.class).selectFrom(group).where(network == null ? null : group.network().eq(network)).fetch());
    }

    @Override
    public UserAuthVO getAuthenticatedUser() {
        // Null, like getGroup and getLoggedBasicUser, because no user stands behind this session
        // data.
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

    /**
     * The address of the request, or else the local host, where the system itself works
     */
    @Override
    public String getRemoteAddress() {
        // Falls back to the local address when the request carries none; a request built without
        // an address yields 127.0.0.1.
        return StringHelper.defaultValue(super.getRemoteAddress(), "127.0.0.1");
    }

    @Override
    public boolean hasRequiredValue(final Permission permission, final Object value) {
        // Succeeds unconditionally, as doHasPermission does, so no permission or value check can
        // fail for the system.
        return true;
    }

    @Override
    public boolean isAdminOf(final BasicUser user) {
        return true;
    }

    @Override
    public boolean isManagerOf(final BasicUser user) {
        return true;
    }

    @Override
    public boolean isSystem() {
        return true;
    }

    @Override
    public boolean isVisible(final EntityCheck<SimpleEntity> entityCheck, final SimpleEntity entity) {
        return true;
    }

    @Override
    public boolean manages(final BasicUser user) {
        return true;
    }

    @Override
    public boolean relatesTo(final BasicUser user) {
        return true;
    }

    @Override
    public String toString() {
        final Long networkId = requestData.getNetworkId();
        // With network id 3 this gives SYSTEM[Network#3]; without a network it gives just SYSTEM.
        return "SYSTEM" + (networkId == null ? "" : "[Network#" + networkId + "]");
    }

    @Override
    protected Long doGetConfigurationId() {
        // The configuration id comes straight from the request data, since there is no logged user
        // to take it from.
        return requestData.getConfigurationId();
    }

    @Override
    protected ProductsAccessor doGetProducts() {
        // Builds new accessors on each call, from the application context and the current network.
        return new SystemProductsAccessor(new SystemAdminProductAccessor(getApplicationContext(), getNetwork()));
    }

    @Override
    protected SessionDataSubjectId doGetSubjectId() {
        // Returns the shared system instance, so every system session data has an equal subject id
        // and shares cached access results.
        return SessionDataSubjectId.system();
    }

    @Override
    protected boolean doHasPermission(final Permission permission) {
        return true;
    }

}
