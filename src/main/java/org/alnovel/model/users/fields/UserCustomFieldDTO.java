/*
 * Extends the general custom field DTO with settings for user fields: a default visibility, a flag
 * to purge values, an OpenID Connect claim name, and a flag to include the field in exports. The
 * fields are only stored, and none is checked against another here.
 */
package org.alnovel.model.users.fields;

import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.utils.FieldVisibility;

/**
 * Data transfer object of a user custom field.
 */
public class UserCustomFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The string in each constant equals the field name, e.g. "oidcClaim" for oidcClaim.
     */
    public static final Property<FieldVisibility, UserCustomFieldDTO> DEFAULT_VISIBILITY = new Property<>(UserCustomFieldDTO.class, "defaultVisibility", FieldVisibility.class);
    public static final Property<Boolean, UserCustomFieldDTO> PURGE_VALUES = new Property<>(UserCustomFieldDTO.class, "purgeValues", Boolean.class);
    public static final Property<String, UserCustomFieldDTO> OIDC_CLAIM = new Property<>(UserCustomFieldDTO.class, "oidcClaim", String.class);
    public static final Property<Boolean, UserCustomFieldDTO> INCLUDE_IN_EXPORT = new Property<>(UserCustomFieldDTO.class, "includeInExport", Boolean.class);

    private FieldVisibility defaultVisibility;
    /**
     * Both flags are primitive booleans that default to false, while defaultVisibility and
     * oidcClaim start null.
     */
    private boolean purgeValues;
    /**
     * The claim name is kept as a plain string with no format check.
     */
    private String oidcClaim;
    private boolean includeInExport;

    public FieldVisibility getDefaultVisibility() {
        return defaultVisibility;
    }

    public String getOidcClaim() {
        return oidcClaim;
    }

    public boolean isIncludeInExport() {
        return includeInExport;
    }

    public boolean isPurgeValues() {
        return purgeValues;
    }

    public void setDefaultVisibility(final FieldVisibility defaultVisibility) {
        this.defaultVisibility = defaultVisibility;
    }

    public void setIncludeInExport(final boolean includeInExport) {
        this.includeInExport = includeInExport;
    }

    public void setOidcClaim(final String oidcClaim) {
        this.oidcClaim = oidcClaim;
    }

    public void setPurgeValues(final boolean purgeValues) {
        this.purgeValues = purgeValues;
    }
}
