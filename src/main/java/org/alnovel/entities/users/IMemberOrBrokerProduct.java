/*
 * Adds to IProduct the operator limit, the notification set and the operator profile field set
 * that member and broker products share.
 */
package org.alnovel.entities.users;

import java.util.Set;

/**
 * Properties shared by member and broker products: operators and notifications
 */
public interface IMemberOrBrokerProduct extends IProduct {

    /**
     * A boxed Integer, so null is a possible value distinct from zero.
     */
    Integer getMaxOperators();

    Set<UserProductNotification> getNotifications();

    Set<ProductOperatorProfileField> getOperatorProfileFields();

    void setMaxOperators(Integer maxOperators);

    void setNotifications(Set<UserProductNotification> notifications);

    void setOperatorProfileFields(Set<ProductOperatorProfileField> operatorProfileFields);
}
