package org.alnovel.model;

/**
 * Base of the value objects which stand for a configuration entity: one with a name and an
 * internal name.
 */
public class ConfigurationEntityVO extends NamedEntityVO implements IInternalNamedEntity {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ConfigurationEntityVO> INTERNAL_NAME = new Property<>(ConfigurationEntityVO.class, "internalName", String.class);

    private String internalName;

    public ConfigurationEntityVO() {
    }

    public ConfigurationEntityVO(final Long id) {
        setId(id);
    }

    /**
     * Creates an instance with the given property set
     */
    public <T> ConfigurationEntityVO(final Property<T, ?> property, final T value) {
        set(property, value);
    }

    @Override
    public String getInternalName() {
        return internalName;
    }

    /**
     * Returns whether this VO refers to the given entity: by id when this VO has one, else by
     * internal name
     */
    public boolean matches(final Object entity) {
        if (entity == null) {
            return false;
        }
        final Long id = getId();
        if (id != null) {
            return id.equals(EntityVO.getId(entity));
        }
        return internalName != null && entity instanceof IInternalNamedEntity
                && internalName.equals(((IInternalNamedEntity) entity).getInternalName());
    }

    @Override
    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }
}
