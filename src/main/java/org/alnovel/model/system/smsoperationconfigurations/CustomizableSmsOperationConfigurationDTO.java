package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for customizable sms operation configuration.
 */
public class CustomizableSmsOperationConfigurationDTO extends SmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
