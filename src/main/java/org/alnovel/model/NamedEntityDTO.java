package org.alnovel.model;

/**
 * Base of the objects used to create or edit an entity with a name.
 */
public class NamedEntityDTO extends EntityDTO implements INamedEntity {

    private static final long serialVersionUID = 1L;

    public static final Property<String, NamedEntityDTO> NAME = new Property<>(NamedEntityDTO.class, "name", String.class);

    private String name;

    public NamedEntityDTO() {
    }

    /**
     * Creates an instance with the given property set
     */
    public <T> NamedEntityDTO(final Property<T, ?> property, final T value) {
        set(property, value);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }
}
