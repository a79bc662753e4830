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

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(final String name) {
        this.name = name;
    }
}
