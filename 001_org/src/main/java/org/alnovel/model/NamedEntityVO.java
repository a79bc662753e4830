package org.alnovel.model;

/**
 * Base of the value objects which stand for an entity with a name.
 */
public class NamedEntityVO extends EntityVO implements INamedEntity {

    private static final long serialVersionUID = 1L;

    public static final Property<String, NamedEntityVO> NAME = new Property<>(NamedEntityVO.class, "name", String.class);

    private String name;

    public NamedEntityVO() {
    }

    public NamedEntityVO(final Long id, final String name) {
        super(id);
        this.name = name;
    }

    /**
     * Creates an instance with the given property set
     */
    public <T> NamedEntityVO(final Property<T, ?> property, final T value) {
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
