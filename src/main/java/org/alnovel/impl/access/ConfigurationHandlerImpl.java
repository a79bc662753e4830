/*
 * Resolves which configuration applies to a user, group, account or network, and hands out
 * configuration accessors built from a configuration's network id and ancestor chain. Accessors
 * are cached in a cluster-provided local storage keyed by network id, ancestor ids, allowed
 * language ids and locales; that storage is obtained in the post-construct initializer, so
 * accessor creation depends on it having run. A group's configuration falls back from the group
 * itself to its group set, then to the network default or the global default. When a global logged
 * user asks for a network configuration, the accessor's languages are restricted to those of the
 * user's own group configuration.
 */
package org.alnovel.impl.access;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.IAccount;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationAccessorInvocationHandlerImpl;
import org.alnovel.impl.system.ConfigurationAccessorStorageKey;
import org.alnovel.impl.utils.LocalStorage;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.LocalStorageType;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.model.system.configurations.DefaultConfigurationType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationHandlerImpl extends BaseNetworkedHandlerImpl implements ConfigurationHandler {

    /**
     * Built once at class load and unmodifiable; every other call returns this same set.
     */
    private static final Set<String> CONFIGURABLE_PROPERTIES = initConfigurableProperties();

    private static final Set<String> initConfigurableProperties() {
        // Identity and structural properties (id, names, description, parent, root URL, path and
        // the defined and locked lists) are excluded, so only the remaining DTO property names
        // count as configurable.
        final List<Property<?, ?>> ignoredProperties = Arrays.<Property<?, ?>>asList(ConfigurationDTO.ID, ConfigurationDTO.NAME, ConfigurationDTO.INTERNAL_NAME, ConfigurationDTO.DESCRIPTION, ConfigurationDTO.PARENT, ConfigurationDTO.DEFINE_ROOT_URL, ConfigurationDTO.ROOT_URL, ConfigurationDTO.PATH, ConfigurationDTO.DEFINED_PROPERTIES, ConfigurationDTO.LOCKED_PROPERTIES);
        final Set<String> names = new HashSet<String>();
        final ConfigurationDTO dto = new ConfigurationDTO();
        for (final Property<ConfigurationDTO, ?> property : dto.properties()) {
            if (!ignoredProperties.contains(property)) {
                names.add(property.getName());
            }
        }

        return Collections.unmodifiableSet(names);
    }

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    @Autowired
    private ClusterHandler clusterHandler;

    private LocalStorage<ConfigurationAccessorStorageKey, ConfigurationAccessor> accessorsLocalStorage;

    @Override
    public ConfigurationAccessor getAccessAccessor(final BasicUser user) {
        // A null user means the session's own configuration; any other user, even the logged one,
        // gets an accessor from that user's group configuration and locale.
        if (user == null) {
            return getSessionData().getConfiguration();
        }
        return getAccessor(user, false);
    }

    @Override
    public ConfigurationAccessor getAccessor(final BasicGroup group) {
        // Uses the private group resolution, which falls back to the group's network default or
        // the global default.
        final Configuration configuration = this.getConfiguration(group);
        return this.getAccessor(configuration);
    }

    @Override
    public ConfigurationAccessor getAccessor(final BasicUser user) {
        final SessionData sessionData = getSessionData();
        if (user == null) {
            // When null, return the current user's access to the properties
            return sessionData.getConfiguration();
        }
        // A persistent global user viewing from inside a network gets that network's default
        // configuration rather than the user's own.
        if (user.isPersistent() && user.isGlobal() && sessionData.getNetwork() != null) {
            // When it is a global user and within a network, return the current network properties
            return getAccessor(sessionData.getNetwork());
        }
        // The logged basic user uses the session configuration. Any other user
        // has its own configuration and locale
        if (user.equals(sessionData.getLoggedBasicUser())) {
            return sessionData.getConfiguration();
        } else {
            // Any other user gets an accessor from the user's group configuration and locale.
            return getAccessor(user, false);
        }
    }

    @Override
    public ConfigurationAccessor getAccessor(final Configuration configuration) {
        return getAccessor(configuration, null);
    }

    public ConfigurationAccessor getAccessor(final Configuration configuration, final List<String> locales) {
        // Language limiting is on by default for this overload.
        return getAccessor(configuration, locales, true);
    }

    @Override
    public ConfigurationAccessor getAccessor(Configuration configuration, final List<String> locales, final boolean limitLanguages) {
        // A null configuration falls back to the session default; null is returned only when no
        // default exists either.
        if (configuration == null) {
            configuration = getDefault();
            if (configuration == null) {
                return null;
            }
        }
        Set<Long> loggedUserLanguages = null;
        if (limitLanguages) {
            final User loggedUser = getLoggedUser();
            // Only a global logged user reading a non-global configuration triggers the
            // restriction; otherwise the allowed-language set stays null and no limit applies.
            if (loggedUser != null && loggedUser.isGlobal() && !configuration.isGlobal()) {
                // The user is global, and we are retrieving accessor for a network. Restrict the languages to the ones from the logged user's group.
                final Configuration loggedGroupConfiguration = getConfiguration(loggedUser.getGroup());
                final Long loggedGroupNetworkId = SimpleEntity.id(loggedGroupConfiguration.getNetwork());
                final List<Long> loggedGroupAncestorIds = SimpleEntity.ids(getAncestors(loggedGroupConfiguration));
                // The logged group's accessor is built unrestricted and without locales, so it
                // reports that group's full language settings.
                final ConfigurationAccessor loggedGroupAccessor = getAccessor(loggedGroupNetworkId, loggedGroupAncestorIds, null, null);
                final Set languages = loggedGroupAccessor.getAllowedLanguages();
                // The main language is added to the allowed ones, so the resulting id set covers
                // every language the logged group can use.
                languages.add(loggedGroupAccessor.getLanguage());
                loggedUserLanguages = SimpleEntity.uniqueIds(languages);
            }
        }
        // The cache key uses the network id (null for a global configuration) and the ids of the
        // configuration and its ancestors, ordered from the configuration up to the root.
        return getAccessor(SimpleEntity.id(configuration.getNetwork()), SimpleEntity.ids(getAncestors(configuration)), loggedUserLanguages, locales);
    }

    @Override
    public ConfigurationAccessor getAccessor(final IAccount account) {
        final InternalAccountOwner accountOwner = account.getOwner();
        // An account owned by a user follows that user's configuration; otherwise a global account
        // uses the global default and a network account uses its network's default configuration.
        if (accountOwner instanceof User) {
            return getAccessor((User) accountOwner);
        }
        if (account.isGlobal()) {
            return configurationHandler.getAccessor(configurationHandler.getGlobalDefault());
        }
        final Configuration defaultConfiguration = account.getNetwork().getDefaultConfiguration();
        return configurationHandler.getAccessor(defaultConfiguration);
    }

    @Override
    public ConfigurationAccessor getAccessor(final Network network) {
        // A null network means the global default configuration.
        return getAccessor(network == null ? getGlobalDefault() : network.getDefaultConfiguration());
    }

    @Override
    public List<Configuration> getAncestors(final Configuration configuration) {
        // The configuration itself comes first, then each parent up to the root; for C with parent
        // P whose parent is G the result is [C, P, G], and a null configuration gives an empty
        // list.
        final List<Configuration> ancestors = new ArrayList<Configuration>();
        Configuration config = configuration;
        while (config != null) {
            ancestors.add(config);
            config = config.getParent();
        }
        return ancestors;
    }

    @Override
    public Set<String> getConfigurableProperties() {
        return CONFIGURABLE_PROPERTIES;
    }

    @Override
    public Configuration getDefault() {
        // Depends on the session: inside a network its default configuration, otherwise the global
        // default.
        final Network network = getSessionData().getNetwork();
        if (network != null) {
            return network.getDefaultConfiguration();
        } else {
            return getGlobalDefault();
        }
    }

    @Override
    public ConfigurationAccessor getDefaultAccessor() {
        return getAccessor(getDefault());
    }

    @Override
    public Configuration getForGroup(final BasicGroup group) {
        Configuration configuration = null;
        // Unlike the private resolution below, a null group is accepted and the final fallback is
        // the session default rather than the group's own network default.
        if (group != null && group.getConfiguration() != null) {
            configuration = group.getConfiguration();
        }
        if (configuration == null && group instanceof UserGroup) {
            final GroupSet groupSet = ((UserGroup) group).getGroupSet();
            if (groupSet != null) {
                configuration = groupSet.getConfiguration();
            }
        }
        if (configuration == null) {
            configuration = this.getDefault();
        }
        return configuration;
    }

    @Override
    public Configuration getGlobalDefault() {
        final QConfiguration configuration = QConfiguration.configuration;
        // Selects the configuration whose default type is GLOBAL.
        return rawEntityManagerHandler.from(configuration).where(configuration.defaultType.eq(DefaultConfigurationType.GLOBAL)).singleResult(configuration);
    }

    private ConfigurationAccessor getAccessor(final BasicUser user, final boolean loggedOnly) {
        final SessionData sessionData = getSessionData();
        // With loggedOnly set, the user must equal the session's logged basic user or an
        // IllegalArgumentException is thrown; that user is then served by the public overload,
        // which returns the session configuration.
        final boolean isLoggedUser = loggedOnly ? sessionData.getLoggedBasicUser().equals(user) : false;
        if (loggedOnly && !isLoggedUser) {
            throw new IllegalArgumentException("Invalid user parameter: the only allowed value is the current logged user. See getAcessor(BasicUser) method");
        }
        if (loggedOnly) {
            return getAccessor(user);
        }
        // Uses the configuration of the user's group, and a non-null locale becomes a
        // single-element locale list.
        final Configuration configuration = getConfiguration(user.getUser().getGroup());
        final String locale = user.getLocale();
        return getAccessor(configuration, locale == null ? null : Collections.singletonList(locale));
    }

    /**
     * Returns the configuration accessor, using simple parameters
     * @param allowedLanguageIds When not null, the languages returned by this method's result will be limited to this set of languages.
     */
    private ConfigurationAccessor getAccessor(final Long networkId, final List<Long> ancestorIds, final Set<Long> allowedLanguageIds, final List<String> locales) {
        final ConfigurationAccessorStorageKey storageKey = new ConfigurationAccessorStorageKey(networkId, ancestorIds, allowedLanguageIds, locales);
        // On a cache miss the supplier builds a new accessor from the same simple parameters, so
        // equal keys share one accessor instance.
        return accessorsLocalStorage.get(storageKey,
                () -> ConfigurationAccessorInvocationHandlerImpl.newAccessor(getApplicationContext(), networkId, ancestorIds, allowedLanguageIds, locales));
    }

    private Configuration getConfiguration(final BasicGroup group) {
        // The group is dereferenced directly, so callers must pass a non-null group.
        Configuration configuration = group.getConfiguration();
        if (configuration == null && group instanceof UserGroup) {
            final GroupSet groupSet = ((UserGroup) group).getGroupSet();
            if (groupSet != null) {
                configuration = groupSet.getConfiguration();
            }
        }
        if (configuration == null) {
            final Network network = group.getNetwork();
            if (network == null) {
                configuration = getGlobalDefault();
            } else {
                configuration = network.getDefaultConfiguration();
            }
        }
        return configuration;
    }

    @PostConstruct
    private void initialize() {
        // Runs after injection; every accessor lookup goes through this storage.
        accessorsLocalStorage = clusterHandler.getLocalStorage(LocalStorageType.CONFIGURATION_ACCESSORS);
    }
}
