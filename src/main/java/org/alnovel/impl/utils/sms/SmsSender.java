package org.alnovel.impl.utils.sms;

import org.alnovel.entities.users.MobilePhone;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.messaging.sms.OutboundSmsStatus;

/**
 * Sends an SMS message through a gateway or a script
 */
public interface SmsSender {

    OutboundSmsStatus send(ConfigurationAccessor cfg, MobilePhone mobilePhone, String phoneNumber, String message);
}
