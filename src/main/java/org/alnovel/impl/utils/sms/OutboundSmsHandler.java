package org.alnovel.impl.utils.sms;

import java.util.List;

import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.messaging.sms.OutboundSmsType;

/**
 * Sends SMS messages, keeping track of the messages sent to each user
 */
public interface OutboundSmsHandler {

    int getCurrentSmsCountForUser(User user);

    List<OutboundSms> send(BasicUser user, String message, OutboundSmsType type);

    List<OutboundSms> send(List<MobilePhone> recipients, String message, OutboundSmsType type);

    OutboundSms send(MobilePhone recipient, String message, OutboundSmsType type);

    /**
     * Sends the message to each of the given phones, even to those not enabled for SMS
     */
    List<OutboundSms> sendEvenIfDisabled(List<MobilePhone> recipients, String message, OutboundSmsType type);

    OutboundSms sendEvenIfDisabled(MobilePhone recipient, String message, OutboundSmsType type);

    OutboundSms sendToUnregistered(ConfigurationAccessor configAccessor, String recipientNumber, String message, OutboundSmsType type);

    OutboundSms sendToUnregistered(ConfigurationAccessor configAccessor, String recipientNumber, String message, OutboundSmsType type, Integer maxMessages);

    List<OutboundSms> sendUnrestricted(BasicUser user, String message, OutboundSmsType type);
}
