package org.alnovel.services.system;

import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationData;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDataParams;
import org.alnovel.services.CRUDService;

/**
 * Service interface for channel configuration.
 */
public interface ChannelConfigurationService extends CRUDService<ChannelConfigurationDTO, ChannelConfigurationData, ChannelConfigurationDataParams> {

}
