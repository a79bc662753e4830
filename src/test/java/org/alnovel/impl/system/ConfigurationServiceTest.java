/*
 * Tests configurations created as children of the default configuration. A child uses only the
 * settings listed as defined and takes every other value from its parent. A saved child can be
 * changed in a later transaction, and a defined required setting must have a value. A channel
 * configuration saved for a child is stored apart from the inherited one. The child helper builds
 * each new configuration from the service's data for a new child of the default, so every
 * configuration here has the default as its parent. Each step runs in an asSystem call, and later
 * calls read back what earlier ones saved.
 */
package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Configuration;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDTO;
import org.alnovel.model.system.channelconfigurations.ChannelConfigurationDataParams;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Configurations: a configuration saved under the default one inherits what it does not define; a channel configuration saved for
 * it is its own.
 */
@ExtendWith(ManagedStart.class)
class ConfigurationServiceTest {

    @Test
    void childInheritsUndefinedSettingsAndOverridesDefinedOnes() {
        final ConfigurationServiceLocal service = bean(ConfigurationServiceLocal.class);
        final ConfigurationHandler handler = bean(ConfigurationHandler.class);
        asSystem(status -> {
            final Configuration parent = handler.getDefault();
            final ConfigurationAccessor parentAccessor = handler.getAccessor(parent);
            final String name = "Config " + System.nanoTime();
            // Only the application name is listed as defined, so "Child app" is used while every
            // other setting comes from the parent.
            final Configuration defining = service.find(service.save(child(service, name, Set.of(ConfigurationDTO.APPLICATION_NAME.getName()))));
            assertEquals(name, defining.getName());
            assertEquals(parent, defining.getParent());
            final ConfigurationAccessor accessor = handler.getAccessor(defining);
            assertEquals("Child app", accessor.getApplicationName());
            // The maximum results is not defined in the child, so it equals the parent's.
            assertEquals(parentAccessor.getMaxResults(), accessor.getMaxResults());

            // A value that the child does not define is not used: the parent's shows through
            final Configuration inheriting = service.find(service.save(child(service, name + "b", Set.of())));
            // This child is also given "Child app", but with an empty defined set the parent's
            // application name is read.
            assertEquals(parentAccessor.getApplicationName(), handler.getAccessor(inheriting).getApplicationName());
            return null;
        });
    }

    @Test
    void savedConfigurationIsUpdatedInALaterTransaction() {
        final ConfigurationServiceLocal service = bean(ConfigurationServiceLocal.class);
        // The child is saved in one call, changed in a second and read in a third, so the update
        // has to work on a configuration from an earlier transaction.
        final Long id = asSystem(status -> service.save(child(service, "Config " + System.nanoTime(), Set.of(ConfigurationDTO.APPLICATION_NAME.getName()))));
        asSystem(status -> {
            final ConfigurationDTO dto = service.getData(id).getDto();
            dto.setApplicationName("Updated app");
            return service.save(dto);
        });
        assertEquals("Updated app", asSystem(status -> service.getData(id).getDto().getApplicationName()));
    }

    @Test
    void definedRequiredSettingMustHaveAValue() {
        final ConfigurationServiceLocal service = bean(ConfigurationServiceLocal.class);
        asSystem(status -> {
            final ConfigurationDTO dto = child(service, "Config " + System.nanoTime(), Set.of(ConfigurationDTO.APPLICATION_NAME.getName()));
            // The application name is listed as defined but set to null, which must give exactly
            // one error on that property.
            dto.setApplicationName(null);
            final ValidationException e = assertThrows(ValidationException.class, () -> service.save(dto));
            assertEquals(1, e.getValidation().getPropertyErrors(ConfigurationDTO.APPLICATION_NAME.getName()).size(), e.getValidation()::toString);
            // Without a name nothing is saved either
            final ConfigurationDTO unnamed = child(service, null, Set.of());
            assertThrows(ValidationException.class, () -> service.save(unnamed));
            return null;
        });
    }

    @Test
    void channelConfigurationSavedForChildConfiguration() {
        final ConfigurationServiceLocal configurations = bean(ConfigurationServiceLocal.class);
        final ChannelConfigurationServiceLocal service = bean(ChannelConfigurationServiceLocal.class);
        // This configuration defines nothing of its own.
        final Long configId = asSystem(status -> configurations.save(child(configurations, "Config " + System.nanoTime(), Set.of())));
        // The id of the e-mail principal type, used as the one payment principal type of the new
        // channel configuration.
        final Long email = asSystem(status -> bean(PrincipalTypeServiceLocal.class).getEmail().getId());
        // A new channel configuration starts from the inherited one, and is saved as a row of its own
        final Long id = asSystem(status -> {
            final ChannelConfigurationDataParams params = new ChannelConfigurationDataParams();
            params.setChannel(new ChannelVO(bean(ChannelServiceLocal.class).getMain().getId()));
            params.setConfiguration(new ConfigurationVO(configId));
            // The data for a new channel configuration starts from what is inherited for the main
            // channel; setDefined(true) makes it the configuration's own.
            final ChannelConfigurationDTO dto = service.getDataForNew(params).getDto();
            dto.setDefined(true);
            dto.getPayment().setPrincipalTypes(Set.of(new PrincipalTypeVO(email)));
            return service.save(dto);
        });
        asSystem(status -> {
            final ChannelConfigurationDTO dto = service.getData(id).getDto();
            assertEquals(configId, dto.getConfiguration().getId());
            // The principal types are reduced to their ids, so the comparison holds whatever value
            // objects come back.
            assertEquals(Set.of(email), dto.getPayment().getPrincipalTypes().stream().map(t -> t.getId()).collect(Collectors.toSet()));
            // The inherited configuration is left as it was
            final ChannelConfiguration inherited = bean(ConfigurationHandler.class).getDefaultAccessor().getChannelConfiguration(bean(ChannelServiceLocal.class).getMain());
            // The default configuration's main channel configuration must be a different row from
            // the new one, and must still belong to the default.
            assertNotEquals(id, inherited.getId());
            assertTrue(inherited.getConfiguration().isDefaultConfig());
            return null;
        });
    }

    /**
     * Every child gets the application name "Child app", but only the names in the defined set are
     * used; a null name makes the save fail validation.
     */
    private static ConfigurationDTO child(final ConfigurationServiceLocal service, final String name, final Set<String> defined) {
        final ConfigurationDTO dto = service.getDataForNew(service.getDefault()).getDto();
        dto.setName(name);
        dto.setApplicationName("Child app");
        dto.setDefinedProperties(defined);
        return dto;
    }
}
