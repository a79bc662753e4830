package org.alnovel.entities.access;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Log of a forgotten password request, counted to limit the requests from the same origin
 */
@Entity
@DiscriminatorValue("FORGOT_PASSWORD_REQUEST")
public class ForgotPasswordRequestLog extends GuestFailedActionLog {

    private static final long serialVersionUID = 1L;
}
