package org.alnovel.model.users.users;

import org.alnovel.model.FrameworkException;

/**
 * Model class for locate user exception.
 */
public class LocateUserException extends FrameworkException {

    private static final long serialVersionUID = 1L;
}
