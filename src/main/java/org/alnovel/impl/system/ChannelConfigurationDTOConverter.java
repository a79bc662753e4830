/*
 * Converts entities into channel configuration DTOs and picks the DTO class from the source
 * entity. When the generic ChannelConfigurationDTO is requested and the entity is an
 * SmsChannelConfiguration, an SmsChannelConfigurationDTO is created so the SMS fields can be
 * carried; any other request keeps its type.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.SmsChannelConfigurationDTO;
import org.springframework.stereotype.Component;

/**
 * Converter for {@link ChannelConfigurationDTO}
 */
@Component
public class ChannelConfigurationDTOConverter extends ObjectConverter<ChannelConfigurationDTO> {

    public ChannelConfigurationDTOConverter() {
        super(ChannelConfigurationDTO.class);
    }

    @Override
    protected ChannelConfigurationDTO instantiate(final Class<ChannelConfigurationDTO> type,
                                                  final Object entity,
                                                  final  InvocationContext.ConversionContext ctx) {
        // For example, a request for ChannelConfigurationDTO with a plain ChannelConfiguration
        // entity leaves realType unchanged. The unchecked cast only adjusts the generic type for
        // the base call.
        final Class<? extends ChannelConfigurationDTO> realType = (ChannelConfigurationDTO.class.equals(type) && entity instanceof SmsChannelConfiguration) ? SmsChannelConfigurationDTO.class : type;
        return super.instantiate((Class<ChannelConfigurationDTO>) realType, entity, ctx);
    }
}
