/*
 * Gives an operator the member or broker settings of its owner by forwarding each getter to the
 * wrapped owner accessor, while the operator group, delegate and permission set go to the
 * restricted operator superclass. The getters apply no filtering of their own, so what an operator
 * sees here is exactly what the owner's accessor returns.
 */
package org.alnovel.impl.users;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.model.access.Permission;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.users.products.AccountVisibility;
import org.alnovel.model.users.products.UserProfileActivity;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.users.users.ProfileField;

/**
 * An operator product accessor that delegates the member or broker settings to the owner's accessor.
 *
 * @param <A> The type of the delegate accessor
 */
public class RestrictedOperatorMemberOrBrokerProductAccessor<A extends MemberOrBrokerProductAccessor> extends RestrictedOperatorProductAccessor<A> implements MemberOrBrokerProductAccessor {

    /**
     * The delegate must be the owner's accessor; it is handed to the superclass, which holds the
     * delegate field used by every getter below.
     */
    public RestrictedOperatorMemberOrBrokerProductAccessor(final OperatorGroup group, final A delegate, final Set<Permission> permissions) {
        super(group, delegate, permissions);
    }

    /**
     * This returns the owner's value unchanged, so the operator group cannot narrow what is
     * visible here.
     */
    @Override
    public AccountVisibility getAccountVisibility() {
        return delegate.getAccountVisibility();
    }

    @Override
    public GroupVisibility getGroupVisibility() {
        return delegate.getGroupVisibility();
    }

    @Override
    public List<PaymentTransferType> getMakePosPaymentTypes() {
        return delegate.getMakePosPaymentTypes();
    }

    /**
     * The operator limit is the owner's, as operators belong to the owner.
     */
    @Override
    public int getMaxOperators() {
        return delegate.getMaxOperators();
    }

    @Override
    public BooleanPropertiesHolder<UserNotificationType> getNotifications() {
        return delegate.getNotifications();
    }

    @Override
    public BooleanPropertiesHolder<ProfileField> getOperatorProfileFields() {
        return delegate.getOperatorProfileFields();
    }

    @Override
    public List<PaymentTransferType> getReceivePosPaymentTypes() {
        return delegate.getReceivePosPaymentTypes();
    }

    @Override
    public List<UserProfileActivity> getShowActivitiesInProfile() {
        return delegate.getShowActivitiesInProfile();
    }

    @Override
    public Set<? extends BasicGroup> getUserRegistrationGroups() {
        return delegate.getUserRegistrationGroups();
    }
}
