/*
 * Declares the settings read from member and broker products. Each getter's annotation tells how
 * the values of a user's several products become one: Property reads the product property of the
 * same name and combines it by its access, and Resolver hands the work to the given resolver
 * class.
 */
package org.alnovel.impl.users;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.model.messaging.notifications.UserNotificationType;
import org.alnovel.model.users.products.AccountVisibility;
import org.alnovel.model.users.products.UserProfileActivity;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.users.users.ProfileField;

/**
 * Accessor for the settings shared by member and broker products: operators, notifications,
 * registration of users and visibility of groups.
 */
public interface MemberOrBrokerProductAccessor extends ProductAccessor {

    @Property(access = PropertyAccess.MAX)
    AccountVisibility getAccountVisibility();

    @Property(access = PropertyAccess.MAX)
    GroupVisibility getGroupVisibility();

    /**
     * ALL gathers the values of every product together instead of picking one product's value.
     */
    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getMakePosPaymentTypes();

    /**
     * MAX keeps the greatest value over the products: products allowing 2 and 5 operators give 5.
     */
    @Property(access = PropertyAccess.MAX)
    int getMaxOperators();

    /**
     * Computed by the named resolver from the products, not read from a single product property.
     */
    @Resolver(UserProductNotificationsResolver.class)
    BooleanPropertiesHolder<UserNotificationType> getNotifications();

    @Resolver(ProductOperatorProfileFieldPropertyResolver.class)
    BooleanPropertiesHolder<ProfileField> getOperatorProfileFields();

    @Property(access = PropertyAccess.ALL)
    List<PaymentTransferType> getReceivePosPaymentTypes();

    @Property(access = PropertyAccess.ALL)
    List<UserProfileActivity> getShowActivitiesInProfile();

    @Property(access = PropertyAccess.ALL)
    Set<? extends BasicGroup> getUserRegistrationGroups();
}
