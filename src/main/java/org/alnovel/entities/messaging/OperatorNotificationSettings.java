/*
 * Marks UserNotificationSettings rows whose subclass discriminator holds OPERATOR, and adds no
 * fields or behaviour of its own.
 */
package org.alnovel.entities.messaging;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * The notification settings of an operator
 */
@Entity
@DiscriminatorValue("OPERATOR")
public class OperatorNotificationSettings extends UserNotificationSettings {

    private static final long serialVersionUID = 1L;
}
