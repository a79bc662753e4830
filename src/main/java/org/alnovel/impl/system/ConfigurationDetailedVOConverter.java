/*
 * Fills a ConfigurationDetailedVO from a Configuration entity. The per-channel configurations and
 * the full URL are read through the configuration accessor and added to the VO. Channel
 * configurations are converted one by one, in the order in which the accessor lists the channels.
 */
package org.alnovel.impl.system;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Configuration;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationVO;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.springframework.stereotype.Component;

/**
 * Converter for {@link ConfigurationDetailedVO}
 */
@Component
public class ConfigurationDetailedVOConverter extends EntityVOConverter<ConfigurationDetailedVO> {

    public ConfigurationDetailedVOConverter() {
        super(ConfigurationDetailedVO.class);
    }

    @Override
    protected void fill(final Object entity, final ConfigurationDetailedVO vo, Object[] fields, final InvocationContext.ConversionContext ctx) {
        if (entity instanceof Configuration) {
            // ArrayUtils.add returns a new array with CHANNEL_CONFIGURATIONS appended, or a
            // one-element array when fields is null, so the caller's array is left untouched.
            fields = ArrayUtils.add(fields, ConfigurationDetailedVO.CHANNEL_CONFIGURATIONS);
        }
        super.fill(entity, vo, fields, ctx);
        if (entity instanceof Configuration) {
            final ConfigurationAccessor accessor = configurationHandler.getAccessor((Configuration) entity);
            final List<Channel> channels = accessor.getChannels();
            final List<ChannelConfigurationVO> list = new ArrayList<>(channels.size());
            for (final Channel channel : channels) {
                final ChannelConfiguration config = accessor.getChannelConfiguration(channel);
                // Each channel's configuration becomes one ChannelConfigurationVO, so the list has
                // exactly one entry per channel and fills its initial capacity.
                list.add(conversionHandler.convert(ChannelConfigurationVO.class, config));
            }
            vo.setChannelConfigurations(list);
            vo.setFullUrl(accessor.getFullUrl());
        }
    }
}
