package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Log of a wrong answer given to the security question
 */
@Entity
@DiscriminatorValue("FAILED_SECURITY_ANSWER")
public class FailedSecurityAnswerLog extends UserFailedActionLog {

    private static final long serialVersionUID = 1L;
}
