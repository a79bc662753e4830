package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for help sms operation configuration.
 */
public class HelpSmsOperationConfigurationDTO extends SmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
