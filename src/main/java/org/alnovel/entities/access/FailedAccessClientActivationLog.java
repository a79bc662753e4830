package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Represents a failed action entity results from a failed access client
 * activation
 */
@Entity
@DiscriminatorValue("ACCESS_CLIENT_ACTIVATION")
@SuppressWarnings("serial")
public class FailedAccessClientActivationLog extends UserFailedActionLog {
}
