/*
 * Holds one locale string with a getter, a setter and a Property constant named locale. The string
 * is stored as given, with no parsing or checks, and is null until set.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * Data transfer object of a regional settings.
 */
public class RegionalSettingsDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, RegionalSettingsDTO> LOCALE = new Property<>(RegionalSettingsDTO.class, "locale", String.class);

    private String locale;

    public String getLocale() {
        return locale;
    }

    public void setLocale(final String locale) {
        this.locale = locale;
    }
}
