package org.alnovel.model.system.configurations;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data of active configuration.
 */
public class ActiveConfigurationData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Object, ActiveConfigurationData> MAP_SERVER_API_KEY = new Property<>(ActiveConfigurationData.class, "mapServerApiKey", Object.class);

    private Object mapServerApiKey;

    public Object getMapServerApiKey() {
        return mapServerApiKey;
    }

    public void setMapServerApiKey(final Object mapServerApiKey) {
        this.mapServerApiKey = mapServerApiKey;
    }
}
