/*
 * Converts values into Configuration entities and hides global configurations from network
 * sessions. After the base converter creates or loads the entity, a non-system session bound to a
 * network gets EntityNotFoundException for a global configuration, unless the input was a
 * ConfigurationDTO.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.Configuration;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.springframework.stereotype.Component;

/**
 * Filters for converting configuration
 */
@Component
public class ConfigurationConverter extends BaseEntityConverter<Configuration> {

    public ConfigurationConverter() {
        super(Configuration.class);
    }

    @Override
    protected Configuration instantiate(final Class<Configuration> type, final Object vo, final InvocationContext.ConversionContext ctx) {
        final Configuration config = super.instantiate(type, vo, ctx);
        // A ConfigurationDTO input skips this visibility check, and a null config passes through
        // unchanged.
        if (!(vo instanceof ConfigurationDTO)) {
            final SessionData sessionData = ctx.getSessionData();
            if (!sessionData.isSystem() && config != null && config.isGlobal() && sessionData.getNetwork() != null) {
                // Global configurations are not visible from within a network
                throw new EntityNotFoundException(Configuration.class);
            }
        }
        return config;
    }

}
