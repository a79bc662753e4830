package org.alnovel.services.system;

import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationData;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationDataParams;
import org.alnovel.services.CRUDService;

/**
 * Service interface for sms operation configuration.
 */
public interface SmsOperationConfigurationService extends CRUDService<SmsOperationConfigurationDTO, SmsOperationConfigurationData, SmsOperationConfigurationDataParams> {

}
