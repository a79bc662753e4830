package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for account information sms operation configuration.
 */
public class AccountInformationSmsOperationConfigurationDTO extends SmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
