package org.alnovel.model.system.smsoperationconfigurations;

/**
 * Data transfer object for text sms operation configuration.
 */
public class TextSmsOperationConfigurationDTO extends CustomizableSmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

}
