/*
 * Describes how changes to a channel configuration are written to the entity log.
 * resolveLogDescriptor maps each DTO property to the message key shown in the log, or ignores it;
 * this covers the nested PIN, credentials and payment sections and the SMS-only fields. When a
 * configuration turns from undefined to defined, getValues compares the new values with the parent
 * configuration's entry for the same channel. doOnBeforeLog then trims or reorders the generated
 * property logs around the DEFINED flag. Logs can be viewed only with the system configuration
 * view permission.
 */
package org.alnovel.impl.system;

import java.util.List;

import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.EntityPropertyLog;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.PropertyLogDescriptor;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.SystemKeys.ChannelConfigurations;
import org.alnovel.model.system.SystemKeys.EntityLogs;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.CredentialsConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.PaymentPrincipalsConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.PinChannelConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.SmsChannelConfigurationDTO;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.springframework.stereotype.Component;

/**
 * Entity log configuration for {@link ChannelConfiguration}
 */
@Component
public class ChannelConfigurationEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<ChannelConfiguration, ChannelConfigurationDTO> {

    /**
     * Undefining a configuration (defined before, not defined now) keeps only the DEFINED log, so
     * the individual field changes are dropped. Any other change keeps every log and sets each
     * DEFINED entry's order to the list size, for example 4 when there are four logs. The same
     * list instance is modified in place and returned.
     */
    @Override
    public List<EntityPropertyLog> doOnBeforeLog(final ChannelConfiguration originalEntity, final ChannelConfiguration newEntity,
            final List<EntityPropertyLog> logs, final EntityLogEvent event) {
        if  (!newEntity.isDefined() && originalEntity.isDefined()) {
            logs.removeIf(log -> !log.getPropertyName().equals(SmsChannelConfigurationDTO.DEFINED.getName()));
        } else {
            logs.stream().filter(log -> log.getPropertyName().equals(SmsChannelConfigurationDTO.DEFINED.getName())).forEach(log -> log.setOrder(logs.size()));
        }
        return logs;
    }

    @Override
    public Class<ChannelConfiguration> getEntityClass() {
        return ChannelConfiguration.class;
    }

    /**
     * The log entry is named after the channel of whichever entity ObjectHelper.defaultValue
     * selects, with the new entity passed first.
     */
    @Override
    public String getEntityLogName(final ChannelConfiguration originalEntity, final ChannelConfiguration newEntity, final EntityLogEvent event) {
        return ObjectHelper.defaultValue(newEntity, originalEntity).getChannel().getName();
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.CHANNEL_CONFIGURATION;
    }

    /**
     * Explicit old and new values are supplied only for the undefined-to-defined transition; every
     * other transition returns null here.
     */
    @Override
    public Pair<Object, Object> getValues(final ChannelConfiguration originalEntity,
            final ChannelConfiguration newEntity,
            final PropertyLogDescriptor<ChannelConfigurationDTO> propertyAccess) {
        if (!originalEntity.isDefined() && newEntity.isDefined()) {
            // The old side is read from the channel configuration that the parent configuration
            // holds for the same channel, not from originalEntity itself.
            final ChannelConfiguration originalData = originalEntity.getConfiguration().getParent().getChannelConfiguration(originalEntity.getChannel());
            EntityLogHelper helper = new EntityLogHelper(propertyAccess.getAccess(), originalData, newEntity);
            // DEFINED is reported as a fixed false-to-true change instead of being read through
            // the helper.
            if (propertyAccess.getAccess().getPropertyName().equals(SmsChannelConfigurationDTO.DEFINED.getName())) {
                return Pair.create(false, true);
            } else {
                return Pair.create(helper.getOldValue(), helper.getNewValue());
            }
        }
        return null;
    }

    @Override
    public EntityLogDescriptor<? extends ChannelConfigurationDTO> resolveLogDescriptor(final ChannelConfiguration entity) {
        // Each property call pairs a DTO property with its message key. The calls between nested
        // and addNested belong to that nested object, here the PIN settings, and addNested must
        // close the group before top-level properties continue. The raw descriptor type lets one
        // chain accept both base and SMS DTO properties.
        EntityLogDescriptor descriptor = new EntityLogDescriptor(resolveDTOType(entity))
                .ignore(ChannelConfigurationDTO.CHANNEL)
                .ignore(ChannelConfigurationDTO.CONFIGURATION)
                .property(ChannelConfigurationDTO.DEFINED, EntityLogs.DEFINED)
                .property(ChannelConfigurationDTO.LOCKED, EntityLogs.LOCKED)
                .property(ChannelConfigurationDTO.ENABLED, ChannelConfigurations.ENABLED)
                .property(ChannelConfigurationDTO.USER_ACCESS, ChannelConfigurations.USER_ACCESS)
                .property(ChannelConfigurationDTO.ALLOW_LOGIN, ChannelConfigurations.ALLOW_LOGIN)
                .property(ChannelConfigurationDTO.PRINCIPAL_TYPES, ChannelConfigurations.PRINCIPAL_TYPES)
                .property(ChannelConfigurationDTO.DEFAULT_PRINCIPAL_TYPE, ChannelConfigurations.DEFAULT_PRINCIPAL_TYPE)
                .property(ChannelConfigurationDTO.PRINCIPAL_TYPES_ALLOWING_QR_CODE, ChannelConfigurations.SHOW_QR_CODE_FOR_USER_IDENTIFICATION_METHODS)
                .property(ChannelConfigurationDTO.IDENTITY_PROVIDERS, ChannelConfigurations.IDENTITY_PROVIDERS)
                .property(ChannelConfigurationDTO.REGISTRATION_WITH_IDENTITY_PROVIDERS, ChannelConfigurations.REGISTRATION_WITH_IDENTITY_PROVIDERS)
                .property(ChannelConfigurationDTO.REQUIRE_TRUSTED_DEVICE_FOR_LOGIN, ChannelConfigurations.REQUIRE_TRUSTED_DEVICE_FOR_LOGIN)
                .property(ChannelConfigurationDTO.TRUSTED_DEVICE_ON_STARTUP, ChannelConfigurations.TRUSTED_DEVICE_ON_STARTUP)
                .property(ChannelConfigurationDTO.REQUIRE_AUTHENTICATION_FOR_DEVICE_CONFIRMATION, ChannelConfigurations.REQUIRE_AUTHENTICATION_FOR_DEVICE_CONFIRMATION)
                .property(ChannelConfigurationDTO.SESSION_TIMEOUT, ChannelConfigurations.SESSION_TIMEOUT)
                .ignore(ChannelConfigurationDTO.USE_IP_WHITELIST)
                .property(ChannelConfigurationDTO.IP_WHITELIST, ChannelConfigurations.IP_WHITELIST)
                .property(ChannelConfigurationDTO.ACCESS_PASSWORD, ChannelConfigurations.ACCESS_PASSWORD)
                .nested(ChannelConfigurationDTO.PIN_CONFIGURATION)
                .property(PinChannelConfigurationDTO.MAX_PIN_TRIES, ChannelConfigurations.DEVICE_PIN_MAX_TRIES)
                .property(PinChannelConfigurationDTO.PIN_EXPIRES_AFTER, ChannelConfigurations.DEVICE_PIN_EXPIRES_AFTER)
                .property(PinChannelConfigurationDTO.PIN_LENGTH, ChannelConfigurations.DEVICE_PIN_LENGTH)
                .property(PinChannelConfigurationDTO.DEVICE_PIN_ON_STARTUP, ChannelConfigurations.DEVICE_PIN_ON_STARTUP)
                .addNested();
        // Both credentials sections use the same password, device and TOTP fields and differ only
        // by the section key passed as nestedInfo.
        addCredentialsConfiguration(descriptor, ChannelConfigurationDTO.LOGIN_CONFIRMATION, ChannelConfigurations.SECTION_LOGIN_CONFIRMATION);
        addCredentialsConfiguration(descriptor, ChannelConfigurationDTO.CONFIRMATION, ChannelConfigurations.SECTION_CONFIRMATION);
        descriptor.property(ChannelConfigurationDTO.CONFIRMATION_ONCE_PER_SESSION, ChannelConfigurations.CONFIRMATION_ONCE_PER_SESSION)
                .property(ChannelConfigurationDTO.SKIP_CONFIRMATION_FOR_TRUSTED_DEVICES, ChannelConfigurations.SKIP_CONFIRMATION_FOR_TRUSTED_DEVICES);
        // The sections for performing and for receiving payments share one field set, and each has
        // its own section key.
        addPaymentPrincipalsConfiguration(descriptor, ChannelConfigurationDTO.PAYMENT, ChannelConfigurations.SECTION_PERFORM_PAYMENTS);
        addPaymentPrincipalsConfiguration(descriptor, ChannelConfigurationDTO.POS, ChannelConfigurations.SECTION_RECEIVE_PAYMENTS);
        // cast() switches the chain to SmsChannelConfigurationDTO properties. It runs only for SMS
        // entities, matching resolveDTOType, so descriptors for base entities never list SMS
        // fields.
        if (entity instanceof SmsChannelConfiguration) {
            descriptor.cast()
                    .property(SmsChannelConfigurationDTO.MOBILE_NUMBER_SOURCE, ChannelConfigurations.MOBILE_NUMBER_SOURCE)
                    .property(SmsChannelConfigurationDTO.USERNAME, ChannelConfigurations.USERNAME)
                    .property(SmsChannelConfigurationDTO.PASSWORD, ChannelConfigurations.PASSWORD)
                    .property(SmsChannelConfigurationDTO.SCRIPT, ChannelConfigurations.SCRIPT)
                    .property(SmsChannelConfigurationDTO.SCRIPT_PARAMETERS, ChannelConfigurations.SCRIPT_PARAMETERS)
                    .property(SmsChannelConfigurationDTO.SMS_MESSAGE_SOURCE, ChannelConfigurations.SMS_MESSAGE_SOURCE)
                    .ignore(SmsChannelConfigurationDTO.PASSWORD_SET);
        }
        return descriptor;
    }


    /**
     * An entity is loaded for log viewing only when the session has SYSTEM_CONFIGURATION_VIEW;
     * otherwise null is returned without a lookup.
     */
    @Override
    protected ChannelConfiguration getEntityToViewLog(final long id) {
        return hasPermission(Permission.SYSTEM_CONFIGURATION_VIEW) ? find(ChannelConfiguration.class, id) : null;
    }

    /**
     * Adds one credentials section as a nested group under the given property, labelled by
     * nestedInfo, and closes it with addNested.
     */
    private void addCredentialsConfiguration(final EntityLogDescriptor<ChannelConfigurationDTO> descriptor,
            final Property<CredentialsConfigurationDTO, ChannelConfigurationDTO> property,
            final MessageKey nestedInfo) {
        descriptor
                .nested(property, nestedInfo)
                .property(CredentialsConfigurationDTO.PASSWORD, ChannelConfigurations.CREDENTIALS_PASSWORD)
                .property(CredentialsConfigurationDTO.DEVICE, ChannelConfigurations.CREDENTIALS_DEVICE)
                .property(CredentialsConfigurationDTO.TOTP, ChannelConfigurations.CREDENTIALS_TOTP)
                .addNested();
    }

    /**
     * Adds one payment principals section as a nested group under the given property, labelled by
     * nestedInfo, with the same six fields each time.
     */
    private void addPaymentPrincipalsConfiguration(final EntityLogDescriptor<ChannelConfigurationDTO> descriptor,
            final Property<PaymentPrincipalsConfigurationDTO, ChannelConfigurationDTO> property,
            final MessageKey nestedInfo) {
        descriptor
                .nested(property, nestedInfo)
                .property(PaymentPrincipalsConfigurationDTO.PRINCIPAL_TYPES, ChannelConfigurations.PAYMENTS_PRINCIPAL_TYPES)
                .property(PaymentPrincipalsConfigurationDTO.SCAN_QR_CODE, ChannelConfigurations.PAYMENTS_SCAN_QR_CODE)
                .property(PaymentPrincipalsConfigurationDTO.AUTOCOMPLETE, ChannelConfigurations.PAYMENTS_AUTOCOMPLETE)
                .property(PaymentPrincipalsConfigurationDTO.CONTACTS, ChannelConfigurations.PAYMENTS_CONTACTS)
                .property(PaymentPrincipalsConfigurationDTO.DEFAULT_ID_METHOD, ChannelConfigurations.PAYMENTS_DEFAULT_ID_METHOD)
                .property(PaymentPrincipalsConfigurationDTO.DEFAULT_PRINCIPAL_TYPE, ChannelConfigurations.PAYMENTS_DEFAULT_PRINCIPAL_TYPE)
                .addNested();
    }


    /**
     * Chooses the DTO class the descriptor is built for: SmsChannelConfigurationDTO for SMS
     * entities and ChannelConfigurationDTO for all others.
     */
    private Class<? extends ChannelConfigurationDTO> resolveDTOType(final ChannelConfiguration entity) {
        return entity instanceof SmsChannelConfiguration ? SmsChannelConfigurationDTO.class : ChannelConfigurationDTO.class;
    }
}
