package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for custom sms operation configuration.
 */
public class CustomSmsOperationConfigurationDTO extends CustomizableSmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
