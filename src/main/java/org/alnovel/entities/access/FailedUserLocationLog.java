package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Log of a failed attempt to locate a user by a principal
 */
@Entity
@DiscriminatorValue("FAILED_USER_LOCATION")
public class FailedUserLocationLog extends UserFailedActionLog {

    private static final long serialVersionUID = 1L;
}
