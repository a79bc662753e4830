package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Log of a failed attempt to log in with a principal that matches no user
 */
@Entity
@DiscriminatorValue("FAILED_PRINCIPAL")
public class FailedPrincipalLog extends GuestFailedActionLog {

    private static final long serialVersionUID = 1L;
}
