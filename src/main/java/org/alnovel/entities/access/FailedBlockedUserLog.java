package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Log of an attempt to access the system by a blocked user
 */
@Entity
@DiscriminatorValue("FAILED_BLOCKED_USER")
public class FailedBlockedUserLog extends GuestFailedActionLog {

    private static final long serialVersionUID = 1L;
}
