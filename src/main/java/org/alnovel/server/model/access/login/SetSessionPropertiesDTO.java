package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * Parameters for setting properties of the current session.
 */
public class SetSessionPropertiesDTO extends Bean {

    private static final long serialVersionUID = 1L;

}
