package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationData;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDataParams;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.services.system.ChannelConfigurationService;

/**
 * Local extension of the channel configuration service, adding CRUD operations and checks on
 * trusted devices, device support and password types.
 */
public interface ChannelConfigurationServiceLocal extends CRUDServiceLocal<ChannelConfiguration, ChannelConfigurationDTO, ChannelConfigurationData, ChannelConfigurationDataParams>, ChannelConfigurationService {
    /**
     * Returns if the specified channel can activate a trusted
     * device for at least one of the forms that can login
     */
    boolean canActivateTrustedDevice(Channel channel);

    /**
     * @param usage The usage to verify if the device is supported
     * @param channel The channel to verify the device is supported
     * @return If the device is supported on the selected channel for the given usage
     */
    boolean isDeviceSupported(CredentialUsage usage, Channel channel);

    /**
     * Returns if the given password type is used particularly for access
     */
    boolean isUsedForAccess(PasswordType passwordType);

    List<ChannelConfigurationVO> list(ConfigurationVO config) throws FrameworkException;

}
