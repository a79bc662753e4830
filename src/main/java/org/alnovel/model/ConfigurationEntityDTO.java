package org.alnovel.model;

/**
 * Base of the objects used to create or edit a configuration entity: one with a name and an
 * internal name.
 */
public class ConfigurationEntityDTO extends NamedEntityDTO implements IInternalNamedEntity {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ConfigurationEntityDTO> INTERNAL_NAME = new Property<>(ConfigurationEntityDTO.class, "internalName", String.class);

    private String internalName;

    public ConfigurationEntityDTO() {
    }

    /**
     * Creates an instance with the given property set
     */
    public <T> ConfigurationEntityDTO(final Property<T, ?> property, final T value) {
        set(property, value);
    }

    @Override
    public String getInternalName() {
        return internalName;
    }

    @Override
    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }
}
