package org.alnovel.model.system.smsoperationconfigurations;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object for sms operation configuration.
 */
public class SmsOperationConfigurationVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

}
