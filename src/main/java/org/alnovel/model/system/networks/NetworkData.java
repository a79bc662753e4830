/*
 * Holds the data kept next to a network: a list of configurations, its default URL, the admin
 * groups that manage it and whether service interceptors are enabled. It extends EntityData typed
 * on NetworkDTO and, like the DTOs, only stores and returns values.
 */
package org.alnovel.model.system.networks;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.users.groups.AdminGroupVO;

/**
 * Data of network.
 */
public class NetworkData extends EntityData<NetworkDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Held by reference and null until set; the setter keeps the caller's list, so both lists of
     * this class share their source.
     */
    private List<ConfigurationDetailedVO> configurations;
    private String defaultUrl;
    /**
     * False on a new object, so an unset value reads the same as no enabled interceptors.
     */
    private boolean hasEnabledServiceInterceptors;
    private List<AdminGroupVO> managedByGroups;

    public List<ConfigurationDetailedVO> getConfigurations() {
        return configurations;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public List<AdminGroupVO> getManagedByGroups() {
        return managedByGroups;
    }

    public boolean isHasEnabledServiceInterceptors() {
        return hasEnabledServiceInterceptors;
    }

    public void setConfigurations(final List<ConfigurationDetailedVO> configurations) {
        this.configurations = configurations;
    }

    public void setDefaultUrl(final String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public void setHasEnabledServiceInterceptors(final boolean hasEnabledServiceInterceptors) {
        this.hasEnabledServiceInterceptors = hasEnabledServiceInterceptors;
    }

    public void setManagedByGroups(final List<AdminGroupVO> managedByGroups) {
        this.managedByGroups = managedByGroups;
    }
}
