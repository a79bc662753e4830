/*
 * Holds one quick access item: its type and an optional configuration entity that the item leads
 * to. The constants name both properties, and the second constructor fills either property through
 * them.
 */
package org.alnovel.model.utils;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.dashboard.QuickAccessType;

/**
 * A quick access item: its type and, for some types, the entity it leads to.
 */
public class QuickAccessDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<QuickAccessType, QuickAccessDTO> TYPE = new Property<>(QuickAccessDTO.class, "type", QuickAccessType.class);
    public static final Property<ConfigurationEntityVO, QuickAccessDTO> ENTITY = new Property<>(QuickAccessDTO.class, "entity", ConfigurationEntityVO.class);

    private QuickAccessType type;
    private ConfigurationEntityVO entity;

    /**
     * Leaves both fields null.
     */
    public QuickAccessDTO() {
    }

    /**
     * Creates an instance with the given property set
     */
    public <T> QuickAccessDTO(final Property<T, ?> property, final T value) {
        set(property, value);
    }

    public ConfigurationEntityVO getEntity() {
        return entity;
    }

    public QuickAccessType getType() {
        return type;
    }

    public void setEntity(final ConfigurationEntityVO entity) {
        this.entity = entity;
    }

    public void setType(final QuickAccessType type) {
        this.type = type;
    }
}
