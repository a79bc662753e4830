/*
 * Holds one frontend choice in a bean, readable and writable through its accessors or through the
 * FRONTEND property descriptor.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.system.configurations.Frontend;

/**
 * Data transfer object of a frontend settings.
 */
public class FrontendSettingsDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Typed descriptor for the "frontend" property, so generic code can get or set the value by
     * name.
     */
    public static final Property<Frontend, FrontendSettingsDTO> FRONTEND = new Property<>(FrontendSettingsDTO.class, "frontend", Frontend.class);

    private Frontend frontend;

    /**
     * Returns null until a frontend has been set.
     */
    public Frontend getFrontend() {
        return frontend;
    }

    public void setFrontend(final Frontend frontend) {
        this.frontend = frontend;
    }
}
