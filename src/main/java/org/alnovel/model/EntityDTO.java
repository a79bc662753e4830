package org.alnovel.model;

/**
 * Base of the objects used to create or edit an entity: the id (null for a new entity) and the
 * version, which detects concurrent modifications.
 */
public class EntityDTO extends Bean implements EntityModel {

    private static final long serialVersionUID = 1L;

    public static final Property<Long, EntityDTO> ID = new Property<>(EntityDTO.class, "id", Long.class);
    public static final Property<Integer, EntityDTO> VERSION = new Property<>(EntityDTO.class, "version", Integer.class);

    private Long id;
    private Integer version;

    public EntityDTO() {
    }

    /**
     * Creates an instance with the given property set
     */
    public <T> EntityDTO(final Property<T, ?> property, final T value) {
        set(property, value);
    }

    @Override
    public Long getId() {
        return id;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * Whether the entity already exists
     */
    public boolean isPersistent() {
        return id != null;
    }

    /**
     * Whether the entity is new
     */
    public boolean isTransient() {
        return id == null;
    }

    @Override
    public void setId(final Long id) {
        this.id = id;
    }

    public void setVersion(final Integer version) {
        this.version = version;
    }
}
