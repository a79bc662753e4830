/*
 * Declares the configuration operations other implementation classes use, on top of the CRUD and
 * public configuration services. Its two static helpers read and write the property named
 * "configuration" of any Bean by reflection-style property access. Reading turns an entity or any
 * EntityModel with an id into the Configuration entity. Writing stores the entity or a converted
 * form, so callers need not know each bean's declared type. Both helpers get the service and
 * converter from the current InvocationContext, so they only work inside an invocation.
 */
package org.alnovel.impl.system;

import java.util.Collection;
import java.util.List;

import com.querydsl.core.types.Path;
import org.alnovel.entities.contentmanagement.Theme;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.Group;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.Bean;
import org.alnovel.model.EntityModel;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.Property;
import org.alnovel.model.contentmanagement.themes.ThemeUsage;
import org.alnovel.model.system.configurations.ActiveConfigurationData;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.model.system.configurations.ConfigurationData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.users.addresses.AddressConfigurationData;
import org.alnovel.model.users.phones.PhoneConfigurationData;
import org.alnovel.services.system.ConfigurationService;

/**
 * Local interface of the configuration service, with the methods used by other implementation classes.
 */
public interface ConfigurationServiceLocal extends CRUDServiceLocal<Configuration, ConfigurationDTO, ConfigurationData, ConfigurationVO>, ConfigurationService {

    /**
     * Returns the configuration a bean belongs to, as given by its <code>configuration</code>
     * property, or null when it has no such property or it is empty
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static Configuration getConfiguration(final Bean bean) {
        // A null bean short-circuits here, so bean.get below is only reached when the property
        // exists.
        final Property property = bean == null ? null : bean.property("configuration");
        final Object value = property == null ? null : bean.get(property);
        if (value instanceof Configuration) {
            return (Configuration) value;
        }
        // Any other EntityModel, such as a view object, is resolved by its id through the service
        // bean. Other value types, or a model without an id, give null.
        final Long id = value instanceof EntityModel ? ((EntityModel) value).getId() : null;
        return id == null ? null : InvocationContext.bean(ConfigurationServiceLocal.class).find(id);
    }

    /**
     * Sets the configuration property of the given bean (such as a DTO): the entity itself when the
     * property holds entities, otherwise the configuration converted to the property type (a
     * ConfigurationVO). Beans without a configuration property are left unchanged.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    static void setConfiguration(final Bean bean, final Configuration configuration) {
        final Property property = bean == null ? null : bean.property("configuration");
        if (property == null) {
            return;
        }
        final Class<?> type = property.getType();
        final Object value;
        // No conversion is needed when the value is null, the property type is unknown, or the
        // property already accepts the entity. For example, a property declared as Configuration
        // takes the entity as is.
        if (configuration == null || type == null || type.isInstance(configuration)) {
            value = configuration;
        } else {
            // Otherwise the entity is converted to the declared type. For a property typed
            // ConfigurationVO, the converter yields a ConfigurationVO. The raw cast is needed
            // because the type is only known as Class<?>.
            value = InvocationContext.bean(ConversionHandler.class).convert((Class) type, configuration);
        }
        // Writes even a null configuration, so passing null clears the property.
        bean.set(property, value);
    }

    Configuration createDefaultForNetwork(Network network) throws FrameworkException;

    List<Configuration> getConfigurationTreePath(Configuration configuration);

    List<Configuration> listAll();

    List<Configuration> listByThemeUsage(Theme theme, ThemeUsage usage) throws FrameworkException;

    List<Configuration> listVisible() throws FrameworkException;

    void removeGroup(Group group);

    <T> void setConfiguration(Configuration entity, Path<T> property, T value);

    /**
     * Language, country and time zone are set together in one call.
     */
    void setLocalization(Configuration config, Language language, String country, String timeZone) throws FrameworkException;

    List<Configuration> sortByHierarchy(Collection<Configuration> configurations) throws FrameworkException;

    <T extends ActiveConfigurationData> T toActiveConfiguration(Class<T> type, ConfigurationAccessor accessor) throws FrameworkException;

    AddressConfigurationData toAddressConfiguration(ConfigurationAccessor accessor) throws FrameworkException;

    PhoneConfigurationData toPhoneConfiguration(ConfigurationAccessor accessor) throws FrameworkException;

    void updateSitemapLastModified(Configuration configuration) throws FrameworkException;

}
