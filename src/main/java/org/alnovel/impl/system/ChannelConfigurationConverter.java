/*
 * Converts incoming values into ChannelConfiguration entities and changes only which class is
 * created. When the generic ChannelConfiguration is requested for an SmsChannelConfigurationDTO,
 * an SmsChannelConfiguration is built instead; all other work stays with BaseEntityConverter.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.system.channelconfigurations.SmsChannelConfigurationDTO;
import org.springframework.stereotype.Component;

/**
 * Converter for {@link ChannelConfiguration}
 */
@Component
public class ChannelConfigurationConverter extends BaseEntityConverter<ChannelConfiguration> {

    public ChannelConfigurationConverter() {
        super(ChannelConfiguration.class);
    }

    @Override
    protected ChannelConfiguration instantiate(final Class<ChannelConfiguration> type,
                                               final Object vo,
                                               final  InvocationContext.ConversionContext ctx) {
        // Both tests are needed. A caller asking for a specific subclass keeps that subclass, and
        // a non-SMS input with the base type keeps ChannelConfiguration.
        final Class<? extends ChannelConfiguration> realType = (ChannelConfiguration.class.equals(type) && vo instanceof SmsChannelConfigurationDTO) ? SmsChannelConfiguration.class : type;
        return super.instantiate((Class<ChannelConfiguration>) realType, vo, ctx);
    }
}
