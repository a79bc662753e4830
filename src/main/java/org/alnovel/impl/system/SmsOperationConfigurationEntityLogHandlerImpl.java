/*
 * Describes SMS operation configurations to the entity log. It supplies the entity class and log
 * type it handles, the DTO properties that are logged together with their display keys, and a
 * per-entity check on who may view an entry's log. A log is exposed only when the security service
 * allows a READ operation on the entity.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.Property;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationDTO;
import org.alnovel.security.system.SmsOperationConfigurationServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class SmsOperationConfigurationEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<SmsOperationConfiguration, SmsOperationConfigurationDTO> {

    /**
     * Injected lazily, so Spring supplies a proxy that resolves the security bean on first use.
     */
    @Autowired
    @Lazy
    private SmsOperationConfigurationServiceSecurity smsOperationConfigurationServiceSecurity;

    @Override
    public Class<SmsOperationConfiguration> getEntityClass() {
        return SmsOperationConfiguration.class;
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.SMS_OPERATION_CONFIGURATION;
    }

    /**
     * Pairs each logged DTO property with its message key. The configuration argument is not used,
     * so every entity gets the same descriptor. The casts to Property let properties of different
     * value types pass through the same method.
     */
    @Override
    public EntityLogDescriptor<? extends SmsOperationConfigurationDTO> resolveLogDescriptor(SmsOperationConfiguration configuration) {
        return new EntityLogDescriptor(SmsOperationConfigurationDTO.class)
                .property(SmsOperationConfigurationDTO.NAME, GeneralKeys.Ui.NAME)
                .property(SmsOperationConfigurationDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(SmsOperationConfigurationDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(SmsOperationConfigurationDTO.ALIASES, SystemKeys.SmsOperationConfigurations.ALIASES)
                .property((Property) SmsOperationConfigurationDTO.CHANNEL_CONFIGURATION, SystemKeys.SmsOperationConfigurations.CHANNEL_CONFIGURATION)
                .property((Property) SmsOperationConfigurationDTO.ENABLED, SystemKeys.SmsOperationConfigurations.ENABLED)
                .property((Property) SmsOperationConfigurationDTO.HELP_MESSAGE, SystemKeys.SmsOperationConfigurations.HELP_MESSAGE)
                .property((Property) SmsOperationConfigurationDTO.NATURE, SystemKeys.SmsOperationConfigurations.NATURE);
    }

    /**
     * Returns the entity only when the current caller may read it. It returns null otherwise,
     * including when find returns null and the check allows that.
     */
    @Override
    protected SmsOperationConfiguration getEntityToViewLog(long id) {
        SmsOperationConfiguration entity = find(SmsOperationConfiguration.class, id);
        if (smsOperationConfigurationServiceSecurity.canPerformOperation(entity, CRUDOperation.READ)) {
            return entity;
        }
        return null;
    }
}
