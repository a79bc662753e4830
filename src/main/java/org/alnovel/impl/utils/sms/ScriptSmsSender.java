/*
 * Sends an outbound SMS by running the custom script named in the outbound SMS configuration, with
 * the configuration, phone, phone number and message bound as script variables. The script's
 * return value is turned into an OutboundSmsStatus. A null return counts as SUCCESS, and a value
 * that cannot be coerced is logged and reported as UNKNOWN_ERROR.
 */
package org.alnovel.impl.utils.sms;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.system.OutboundSmsConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.model.messaging.sms.OutboundSmsStatus;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.factory.annotation.Autowired;

public class ScriptSmsSender implements SmsSender {
    private static final Logger LOG = LogManager.getLogger(ScriptSmsSender.class);

    public static final String FUNCTION_NAME = "sendSms";
    /**
     * Variable names under which the send arguments are bound for the script.
     */
    public static final String ATTR_CONFIGURATION = "configuration";
    public static final String ATTR_PHONE = "phone";
    public static final String ATTR_PHONE_NUMBER = "phoneNumber";
    public static final String ATTR_MESSAGE = "message";

    @Autowired
    private CustomScriptServiceLocal customScriptService;

    @Override
    public OutboundSmsStatus send(final ConfigurationAccessor configuration, final MobilePhone phone, final String phoneNumber, final String message) {
        final OutboundSmsConfiguration outboundSmsConfig = configuration.getOutboundSmsConfiguration();
        // run() with no result type returns a plain Object, which is coerced to a status below.
        final Object retVal = customScriptService.newAccessor(outboundSmsConfig.getScript(), outboundSmsConfig.getScriptParameters()) //
                .bind(ATTR_CONFIGURATION, configuration) //
                .bind(ATTR_PHONE, phone) //
                .bind(ATTR_PHONE_NUMBER, phoneNumber) //
                .bind(ATTR_MESSAGE, message) //
                .run();
        OutboundSmsStatus status;
        try {
            // A null return becomes SUCCESS; any other value goes through CoercionHelper to an
            // OutboundSmsStatus.
            status = CoercionHelper.coerce(OutboundSmsStatus.class, ObjectHelper.defaultValue(retVal, OutboundSmsStatus.SUCCESS));
        } catch (final Exception e) {
            LOG.error("Script " + outboundSmsConfig.getScript() + " returned an invalid SMS status: " + retVal + ". Assuming " + OutboundSmsStatus.UNKNOWN_ERROR);
            status = OutboundSmsStatus.UNKNOWN_ERROR;
        }
        return status;
    }
}
