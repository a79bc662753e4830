package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Log of a failed activation of a token by a user
 */
@Entity
@DiscriminatorValue("FAILED_TOKEN_ACTIVATION")
public class FailedTokenActivationLog extends UserFailedActionLog {

    private static final long serialVersionUID = 1L;
}
