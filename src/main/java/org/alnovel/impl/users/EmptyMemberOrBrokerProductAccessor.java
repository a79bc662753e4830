/*
 * Supplies member-or-broker settings for a user without such products, on top of the
 * EmptyProductAccessor defaults. List and set getters return immutable empty collections, holders
 * come from BooleanPropertiesHolderImpl.empty(), and the operator limit is 0.
 * EmptyBrokerProductAccessor extends this class, so its broker accessor inherits these values.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.users.products.AccountVisibility;
import org.alnovel.model.users.products.UserProfileActivity;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.users.users.ProfileField;

/**
 * An empty member or broker product accessor. The enum getters return null, so callers must
 * null-check them. The shared instance is given by {@link #getInstance()}.
 */
public class EmptyMemberOrBrokerProductAccessor extends EmptyProductAccessor implements MemberOrBrokerProductAccessor {

    /**
     * Typed as MemberOrBrokerProductAccessor. EmptyBrokerProductAccessor declares its own INSTANCE
     * rather than reusing this one.
     */
    private static final MemberOrBrokerProductAccessor INSTANCE = new EmptyMemberOrBrokerProductAccessor();

    public static MemberOrBrokerProductAccessor getInstance() {
        return INSTANCE;
    }

    protected EmptyMemberOrBrokerProductAccessor() {
    }

    @Override
    public AccountVisibility getAccountVisibility() {
        // An enum-typed getter has no empty value short of choosing a constant, so null is
        // returned here.
        return null;
    }

    @Override
    public GroupVisibility getGroupVisibility() {
        return null;
    }

    @Override
    public List<PaymentTransferType> getMakePosPaymentTypes() {
        return Collections.emptyList();
    }

    @Override
    public int getMaxOperators() {
        // Zero, matching the zero limits EmptyProductAccessor returns for its max getters.
        return 0;
    }

    @Override
    public BooleanPropertiesHolder<UserNotificationType> getNotifications() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public BooleanPropertiesHolder<ProfileField> getOperatorProfileFields() {
        return BooleanPropertiesHolderImpl.empty();
    }

    @Override
    public List<PaymentTransferType> getReceivePosPaymentTypes() {
        return Collections.emptyList();
    }

    @Override
    public List<UserProfileActivity> getShowActivitiesInProfile() {
        return Collections.emptyList();
    }

    @Override
    public Set<? extends BasicGroup> getUserRegistrationGroups() {
        // Collections.emptySet satisfies the wildcard return type without naming a concrete group
        // class.
        return Collections.emptySet();
    }
}
