/*
 * Decides access to the per-channel settings of a configuration by deferring to the security of
 * the configuration they belong to. View access and accessibility follow the owning configuration.
 * Manage access also requires that the parent configuration has not locked its setting for the
 * same channel. Creation only checks that the chosen channel belongs to the configuration's
 * network, and customizeData applies the same manage rule to mark loaded data as editable or not.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Configuration;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ChannelConfigurationServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationData;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDataParams;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.ChannelConfigurationService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security implementation for {@link ChannelConfigurationServiceLocal}
 */
@Security
public class ChannelConfigurationServiceSecurity extends
        CRUDServiceSecurity<ChannelConfigurationDTO, ChannelConfiguration, ChannelConfigurationData, ChannelConfigurationDataParams> implements ChannelConfigurationService {

    @Autowired
    private ConfigurationServiceSecurity configurationServiceSecurity;
    @Autowired
    private ChannelConfigurationServiceLocal channelConfigurationService;

    public ChannelConfigurationServiceSecurity() {
        super(ChannelConfiguration.class);
    }

    @Override
    public boolean doHasViewAccess(ChannelConfiguration entity) {
        // A channel configuration can be viewed exactly when its configuration can be viewed.
        return configurationServiceSecurity.doHasViewAccess(entity.getConfiguration());
    }

    @Override
    public boolean isAccessible(SessionData sessionData, ChannelConfiguration entity) {
        return configurationServiceSecurity.isAccessible(sessionData, entity.getConfiguration());
    }

    public List<ChannelConfigurationVO> list(ConfigurationVO configurationVO) throws FrameworkException {
        // The VO is converted so that the view check runs on the configuration entity before
        // anything is listed.
        Configuration configuration = conversionHandler.convert(Configuration.class, configurationVO);
        configurationServiceSecurity.checkViewAccess(configuration);
        return channelConfigurationService.list(configurationVO);
    }

    @Override
    protected void checkCreateNew(ChannelConfigurationDataParams params) {
        Configuration configuration = conversionHandler.convert(Configuration.class, params.getConfiguration());
        Channel channel = conversionHandler.convert(Channel.class, params.getChannel());
        // A channel without a network passes. A channel whose network differs from the
        // configuration's, for example a channel of network N2 with a configuration of N1, is
        // reported as not found.
        if (channel.getNetwork() != null && !channel.getNetwork().equals(configuration.getNetwork())) {
            // If the channel is of another network, this is same as not found
            throw new EntityNotFoundException(Channel.class, params.getChannel().getId());
        }
    }

    @Override
    protected void customizeData(ChannelConfigurationData data) {
        ChannelConfigurationDTO dto = data.getDto();
        // If the DTO lacks either the configuration or the channel, the data is marked as not
        // editable.
        if (dto.getConfiguration() == null || dto.getChannel() == null) {
            data.setEditable(false);
        }
        else {
            // Both entities are loaded by the ids in the DTO so that the shared manage rule can
            // run on entities.
            Configuration configuration = find(Configuration.class, dto.getConfiguration().getId());
            Channel channel = find(Channel.class, dto.getChannel().getId());
            data.setEditable(doHasManageAccess(configuration, channel));
        }
    }

    @Override
    protected boolean doHasManageAccess(ChannelConfiguration entity) {
        return doHasManageAccess(entity.getConfiguration(), entity.getChannel());
    }

    @Override
    protected ChannelConfigurationServiceLocal getImplementation() {
        return channelConfigurationService;
    }

    private boolean doHasManageAccess(final Configuration configuration, final Channel channel) {
        ConfigurationAccessor accessor = configurationHandler.getAccessor(configuration.getParent());
        // isParentLocked is true only when a parent exists, the parent holds a setting for this
        // channel, and that setting is locked.
        boolean isParentLocked = configuration.getParent() != null && accessor.getChannelConfiguration(channel) != null
                && accessor.getChannelConfiguration(channel).isLocked();
        // Example: if the parent locks its setting for channel X, the child's setting for X cannot
        // be managed, even by a user with manage access on the child.
        return !isParentLocked && configurationServiceSecurity.doHasManageAccess(configuration);
    }
}
