package org.alnovel.model.users.operators;

import org.alnovel.model.users.users.BasicUserRegistrationDTO;

/**
 * Data transfer object of a operator registration.
 */
public class OperatorRegistrationDTO extends OperatorDTO implements BasicUserRegistrationDTO {

    private static final long serialVersionUID = 1L;
}
