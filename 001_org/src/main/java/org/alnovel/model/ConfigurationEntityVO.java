package org.alnovel.model;

/**
 * Base of the value objects which stand for a configuration entity: one with a name and an
 * internal name.
 */
public class ConfigurationEntityVO extends NamedEntityVO implements IInternalNamedEntity {

    private static final long serialVersionUID = 1L;

    public static final Property<String, ConfigurationEntityVO> INTERNAL_NAME = new Property<>(ConfigurationEntityVO.class, "internalName", String.class);

    private String internalName;

    @Override
    public String getInternalName() {
        return internalName;
    }

    @Override
    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }
}
