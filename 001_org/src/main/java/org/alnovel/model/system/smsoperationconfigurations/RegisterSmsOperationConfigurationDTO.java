package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for register sms operation configuration.
 */
public class RegisterSmsOperationConfigurationDTO extends SmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
