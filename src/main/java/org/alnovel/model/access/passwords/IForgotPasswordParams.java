package org.alnovel.model.access.passwords;

import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters identifying a forgotten password change: the user and the code sent to them.
 */
public interface IForgotPasswordParams {

    String getCode();

    UserLocatorVO getUser();

}
