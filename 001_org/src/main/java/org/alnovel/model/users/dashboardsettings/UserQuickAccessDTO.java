package org.alnovel.model.users.dashboardsettings;

import org.alnovel.model.Bean;
import org.alnovel.model.ConfigurationEntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.dashboard.QuickAccessType;

/**
 * Data transfer object of a user quick access.
 */
public class UserQuickAccessDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Integer, UserQuickAccessDTO> ORIGINAL_ORDER = new Property<>(UserQuickAccessDTO.class, "originalOrder", Integer.class);
    public static final Property<QuickAccessType, UserQuickAccessDTO> TYPE = new Property<>(UserQuickAccessDTO.class, "type", QuickAccessType.class);
    public static final Property<ConfigurationEntityVO, UserQuickAccessDTO> ENTITY = new Property<>(UserQuickAccessDTO.class, "entity", ConfigurationEntityVO.class);
    public static final Property<Boolean, UserQuickAccessDTO> ENABLED = new Property<>(UserQuickAccessDTO.class, "enabled", Boolean.class);

    private int originalOrder;
    private QuickAccessType type;
    private ConfigurationEntityVO entity;
    private boolean enabled;

    public ConfigurationEntityVO getEntity() {
        return entity;
    }

    public int getOriginalOrder() {
        return originalOrder;
    }

    public QuickAccessType getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setEntity(final ConfigurationEntityVO entity) {
        this.entity = entity;
    }

    public void setOriginalOrder(final int originalOrder) {
        this.originalOrder = originalOrder;
    }

    public void setType(final QuickAccessType type) {
        this.type = type;
    }
}
