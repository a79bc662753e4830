/*
 * Holds a network's editable state on top of what ConfigurationEntityDTO carries: whether it is
 * the default network, whether it is enabled, and its parent configuration. NetworkData uses this
 * class as its type parameter.
 */
package org.alnovel.model.system.networks;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;

/**
 * Data transfer object for network.
 */
public class NetworkDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Only the parent configuration has a Property constant; the two boolean flags are reached
     * through their getters and setters alone.
     */
    public static final Property<ConfigurationDetailedVO, NetworkDTO> PARENT_CONFIGURATION = new Property<>(NetworkDTO.class, "parentConfiguration", ConfigurationDetailedVO.class);

    /**
     * Both flags are primitive and false on a new object, so a network whose setters were never
     * called is neither default nor enabled.
     */
    private boolean defaultNetwork;
    private boolean enabled;
    private ConfigurationDetailedVO parentConfiguration;

    public ConfigurationDetailedVO getParentConfiguration() {
        return parentConfiguration;
    }

    public boolean isDefaultNetwork() {
        return defaultNetwork;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDefaultNetwork(final boolean defaultNetwork) {
        this.defaultNetwork = defaultNetwork;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setParentConfiguration(final ConfigurationDetailedVO parentConfiguration) {
        this.parentConfiguration = parentConfiguration;
    }
}
