/*
 * Holds a user format setting: an ordered list of ProfileField values, described by a ListProperty
 * so order is part of the value, and a FormatSeparator, each with its descriptor.
 */
package org.alnovel.model.system.configurations;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.ProfileField;

/**
 * Data transfer object for user format configuration.
 */
public class UserFormatConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<ProfileField, UserFormatConfigurationDTO> PROFILE_FIELDS = new ListProperty<>(UserFormatConfigurationDTO.class, "profileFields", ProfileField.class);
    public static final Property<FormatSeparator, UserFormatConfigurationDTO> SEPARATOR = new Property<>(UserFormatConfigurationDTO.class, "separator", FormatSeparator.class);

    private List<ProfileField> profileFields;
    /**
     * FormatSeparator.apply skips null and blank parts, so with COMMA the parts ["Ann", "",
     * "Lima"] give "Ann, Lima". The field stays null until it is set.
     */
    private FormatSeparator separator;

    public List<ProfileField> getProfileFields() {
        return profileFields;
    }

    public FormatSeparator getSeparator() {
        return separator;
    }

    public void setProfileFields(final List<ProfileField> profileFields) {
        this.profileFields = profileFields;
    }

    public void setSeparator(final FormatSeparator separator) {
        this.separator = separator;
    }
}
