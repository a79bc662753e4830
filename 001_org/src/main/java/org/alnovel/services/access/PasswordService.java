package org.alnovel.services.access;

import java.util.List;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.passwords.ResetAndSendPasswordDTO;
import org.alnovel.model.access.passwords.SetSecurityQuestionData;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.services.Service;

/**
 * Service interface for Password.
 */
public interface PasswordService extends Service {

    PropertyAccess getPropertyAccess(org.alnovel.model.Property<?, ?> field, PasswordType type, String value);

    PasswordStatus getRedundantAccessPasswordStatus(BasicUser user, PasswordType type);

    SetSecurityQuestionData getSetSecurityQuestionData() throws FrameworkException;

    List<String> requestNewOTP(SendMedium medium, String channel, List<Long> phoneIds) throws FrameworkException;

    void resetAndSend(ResetAndSendPasswordDTO action);

}
