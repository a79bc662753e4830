package org.alnovel.impl.utils.notifications;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.access.tokens.TokenStatus;
import org.alnovel.model.messaging.notifications.PersonalNotificationType;
import org.alnovel.model.users.users.UserStatus;

/**
 * Definition of the personal notifications sent to a user. The parameters on each method
 * determine which params are available
 */
public interface PersonalNotificationsHandler {

    @PersonalNotification(PersonalNotificationType.BROKER_ASSIGNED)
    void brokerAssigned(BasicUser broker, BasicUser brokerUser);

    @PersonalNotification(PersonalNotificationType.BROKER_UNASSIGNED)
    void brokerUnassigned(BasicUser broker, BasicUser brokerUser);

    @PersonalNotification(PersonalNotificationType.MAX_SMS_PER_MONTH_REACHED)
    void maxSmsPerMonthReached(BasicUser user, Object maxSms);

    /**
     * A token was assigned to the user, and is already active
     */
    @PersonalNotification(PersonalNotificationType.NEW_TOKEN)
    void newToken(Token token, TokenPrincipalType type);

    /**
     * A token was assigned to the user, and needs to be activated before use
     */
    @PersonalNotification(PersonalNotificationType.NEW_TOKEN_PENDING_ACTIVATION)
    void newTokenPendingActivation(Token token, TokenPrincipalType type);

    @PersonalNotification(PersonalNotificationType.PASSWORD_STATUS_CHANGED)
    void passwordStatus(PasswordType passwordType, PasswordType type, PasswordStatus status);

    @PersonalNotification(PersonalNotificationType.TOKEN_STATUS_CHANGED)
    void tokenStatusChanged(Token token, TokenPrincipalType type, TokenStatus status);

    @PersonalNotification(PersonalNotificationType.USER_STATUS_CHANGED)
    void userStatusChanged(BasicUser user, UserStatus status);
}
