package org.alnovel.model.users.operators;

import org.alnovel.model.Bean;
import org.alnovel.model.users.users.BasicUserRegistrationData;

/**
 * Data for a operator registration.
 */
public class OperatorRegistrationData extends Bean implements BasicUserRegistrationData {

    private static final long serialVersionUID = 1L;
}
