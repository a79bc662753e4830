/*
 * Declares the SMS operation configuration operations that other implementation classes call. It
 * adds them on top of the generic CRUD operations, typed to its entity, DTO, data and data-params
 * types, and the public service. The added methods work for one SMS channel configuration: loading
 * the data of its list of SMS texts, and listing those texts.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.system.TextSmsOperationConfiguration;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationData;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationDataParams;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationVO;
import org.alnovel.model.system.smsoperationconfigurations.SmsTextsListData;
import org.alnovel.services.system.SmsOperationConfigurationService;

/**
 * Local interface of the sms operation configuration service, with the methods used by other implementation classes.
 */
public interface SmsOperationConfigurationServiceLocal extends CRUDServiceLocal<SmsOperationConfiguration, SmsOperationConfigurationDTO, SmsOperationConfigurationData, SmsOperationConfigurationDataParams>, SmsOperationConfigurationService {

    SmsTextsListData getSmsTextsListData(Long channelConfigId) throws FrameworkException;

    /**
     * Looks up by channel configuration id, returns value objects and declares FrameworkException.
     * The overload below takes the channel configuration entity, returns
     * TextSmsOperationConfiguration entities and declares no checked exception.
     */
    List<SmsOperationConfigurationVO> listSmsTexts(Long channelConfigId) throws FrameworkException;

    List<TextSmsOperationConfiguration> listSmsTexts(SmsChannelConfiguration channelConfig);

}
