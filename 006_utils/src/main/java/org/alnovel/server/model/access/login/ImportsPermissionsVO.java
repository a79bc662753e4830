package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;

/**
 * The permissions over imports of the logged user.
 */
public class ImportsPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

}
