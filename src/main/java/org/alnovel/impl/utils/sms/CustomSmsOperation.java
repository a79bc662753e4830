/*
 * Hands an SMS operation to a configured custom script. doExecute binds the configuration, the
 * phone, the inbound SMS data and the parameter processor under the ATTR_ names and runs the
 * script with the configured script parameters. Who may run it comes from the configuration
 * instead of the base default, the parameter count is not checked, and no help syntax is offered.
 */
package org.alnovel.impl.utils.sms;

import java.util.List;

import org.alnovel.entities.system.CustomSmsOperationConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationExecution;
import org.springframework.beans.factory.annotation.Autowired;

public class CustomSmsOperation extends BaseSmsOperation {

    public static final String FUNCTION_NAME = "runSmsOperation";

    public static final String ATTR_CONFIGURATION = "configuration";
    public static final String ATTR_PHONE = "phone";
    public static final String ATTR_SMS = "sms";
    public static final String ATTR_PARAMETER_PROCESSOR = "parameterProcessor";
    @Autowired
    private CustomScriptServiceLocal customScriptService;

    @Override
    public SmsOperationExecution getOperationExecution(SmsOperationConfiguration config) {
        return ((CustomSmsOperationConfiguration) config).getOperationExecution();
    }

    /**
     * The script reads the parameters itself through the bound processor, so no count is checked
     * beforehand.
     */
    @Override
    protected void checkParametersCount(final SmsOperationConfiguration config, final List<String> parameters) throws SmsOperationException {
        // Nothing to do
    }

    @Override
    protected void doExecute(SmsOperationConfiguration config, MobilePhone mobilePhone, InboundSmsData data, SmsParameterProcessor parameterProcessor) throws SmsOperationException {
        CustomSmsOperationConfiguration customConfig = (CustomSmsOperationConfiguration) config;
        customScriptService.newAccessor(customConfig.getScript(), customConfig.getScriptParameters()).bind(ATTR_CONFIGURATION, customConfig).bind(ATTR_PHONE, mobilePhone).bind(ATTR_SMS, data).bind(ATTR_PARAMETER_PROCESSOR, parameterProcessor).run();
    }

    /**
     * Returning null makes getHelp return null for custom operations.
     */
    @Override
    protected List<String> getHelpComponents(SmsOperationConfiguration config) {
        return null;
    }
}
