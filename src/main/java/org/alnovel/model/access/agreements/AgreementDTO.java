/*
 * Editable form of an agreement, adding content text, a description, a current version number and
 * a required flag to what ConfigurationEntityDTO carries. A Property constant exposes each of
 * these four fields by name and value type, so code can address one of them without a separate
 * string literal.
 */
package org.alnovel.model.access.agreements;

import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object for an agreement.
 */
public class AgreementDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The name strings equal the field names below. REQUIRED uses Boolean.class, although the
     * field is a primitive boolean.
     */
    public static final Property<String, AgreementDTO> CONTENT = new Property<>(AgreementDTO.class, "content", String.class);
    public static final Property<Integer, AgreementDTO> CURRENT_VERSION = new Property<>(AgreementDTO.class, "currentVersion", Integer.class);
    public static final Property<String, AgreementDTO> DESCRIPTION = new Property<>(AgreementDTO.class, "description", String.class);
    public static final Property<Boolean, AgreementDTO> REQUIRED = new Property<>(AgreementDTO.class, "required", Boolean.class);

    private String content;
    private Integer currentVersion;
    private String description;
    /**
     * Primitive, so an unset flag reads as false and is never null.
     */
    private boolean required;

    public String getContent() {
        return content;
    }

    public Integer getCurrentVersion() {
        return currentVersion;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRequired() {
        return required;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setCurrentVersion(final Integer currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setRequired(final boolean required) {
        this.required = required;
    }

}
