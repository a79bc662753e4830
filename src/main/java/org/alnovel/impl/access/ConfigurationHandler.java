package org.alnovel.impl.access;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.IAccount;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.system.ConfigurationAccessor;

/**
 * Provides methods to access configurations
 */
public interface ConfigurationHandler {

    /**
     * Returns a new {@link ConfigurationAccessor} over the configurations that grant access for a given user (i.e. filtered by network if
     * he can access only one network)
     */
    ConfigurationAccessor getAccessAccessor(BasicUser basicuser);

    /**
     * Returns the configuration accessor for a group
     */
    ConfigurationAccessor getAccessor(BasicGroup group);

    /**
     * Returns the accessor for a specific user.<br>
     * An user with the admin or operator group will retrieve the configurations the group may access (i.e, configuration with same global,
     * or same network) <br>
     * A user with other group: the default configuration of the group's network will be used, and that the user can act in (i.e, the user
     * must be active, same network or other networks that he is broker)
     */
    ConfigurationAccessor getAccessor(BasicUser user);

    /**
     * Returns a new {@link ConfigurationAccessor} for the given configuration
     */
    ConfigurationAccessor getAccessor(Configuration configuration);

    /**
     * Returns a new {@link ConfigurationAccessor} for the given configuration and permissions
     */
    ConfigurationAccessor getAccessor(Configuration configuration,
            List<String> permissions);

    /**
     * Returns a new {@link ConfigurationAccessor} for the given configuration and preferred
     * locales, optionally limiting the languages to those of the logged user
     */
    ConfigurationAccessor getAccessor(Configuration configuration, List<String> locales, boolean limitLanguages);

    /**
     * Get the configuration accessor for the given account
     */
    ConfigurationAccessor getAccessor(IAccount account);

    /**
     * Returns the configuration accessor for the given network. Like every getAccessor overload it
     * is chosen by the static argument type, so a bare null argument does not compile without a
     * cast, since several parameter types match it.
     */
    ConfigurationAccessor getAccessor(Network network);

    /**
     * Returns the ancestor configurations, ordered from less specified to more specified
     */
    List<Configuration> getAncestors(Configuration configuration);

    /**
     * Return the entity property names that allow configurations to apply different values
     */
    Set<String> getConfigurableProperties();

    /**
     * Returns the unique default configuration
     */
    Configuration getDefault();

    /**
     * Returns a new ConfigurationAccessor over the default configuration
     */
    ConfigurationAccessor getDefaultAccessor();

    /**
     * Returns the configuration effectively applying to the provided group
     */
    Configuration getForGroup(BasicGroup group);

    /**
     * Returns the global default configuration
     */
    Configuration getGlobalDefault();

}
