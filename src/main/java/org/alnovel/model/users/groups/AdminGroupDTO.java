/*
 * Carries the editable settings of an administrator group on top of everything GroupDTO holds:
 * three boolean switches, an optional cap on managed networks and two sets of related value
 * objects. Each field is paired with a static Property or SetProperty descriptor built from this
 * class, the field's name as a string and the field's element type. Every accessor reads or writes
 * its field directly, with no validation and no copying.
 */
package org.alnovel.model.users.groups;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.networks.NetworkVO;

/**
 * Data transfer object of a admin group.
 */
public class AdminGroupDTO extends GroupDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor string spells its field name exactly, for example "maxManagedNetworks" for
     * the field below, so a renamed field needs its string changed too. Set-valued fields use
     * SetProperty with the element class rather than Property.
     */
    public static final Property<Boolean, AdminGroupDTO> COPY_SYSTEM_ADMIN_PROFILE_FIELDS = new Property<>(AdminGroupDTO.class, "copySystemAdminProfileFields", Boolean.class);
    public static final Property<Boolean, AdminGroupDTO> CAN_REGISTER_NETWORKS = new Property<>(AdminGroupDTO.class, "canRegisterNetworks", Boolean.class);
    public static final Property<Boolean, AdminGroupDTO> LIMIT_MAX_MANAGED_NETWORKS = new Property<>(AdminGroupDTO.class, "limitMaxManagedNetworks", Boolean.class);
    public static final Property<Integer, AdminGroupDTO> MAX_MANAGED_NETWORKS = new Property<>(AdminGroupDTO.class, "maxManagedNetworks", Integer.class);
    public static final SetProperty<NetworkVO, AdminGroupDTO> MANAGED_NETWORKS = new SetProperty<>(AdminGroupDTO.class, "managedNetworks", NetworkVO.class);
    public static final SetProperty<ConfigurationVO, AdminGroupDTO> POSSIBLE_PARENT_CONFIGURATIONS = new SetProperty<>(AdminGroupDTO.class, "possibleParentConfigurations", ConfigurationVO.class);

    private boolean copySystemAdminProfileFields;
    private boolean canRegisterNetworks;
    private boolean limitMaxManagedNetworks;
    /**
     * This is a boxed Integer, so it starts as null and can stay null, while the primitive boolean
     * flags start as false. Nothing in this class ties the value to limitMaxManagedNetworks or
     * checks that it is positive.
     */
    private Integer maxManagedNetworks;
    /**
     * Both sets are null until a setter runs. The setters store the caller's set itself and the
     * getters hand that same set back, so changes made through either reference show up in this
     * object.
     */
    private Set<NetworkVO> managedNetworks;
    private Set<ConfigurationVO> possibleParentConfigurations;

    public Set<NetworkVO> getManagedNetworks() {
        return managedNetworks;
    }

    public Integer getMaxManagedNetworks() {
        return maxManagedNetworks;
    }

    public Set<ConfigurationVO> getPossibleParentConfigurations() {
        return possibleParentConfigurations;
    }

    public boolean isCanRegisterNetworks() {
        return canRegisterNetworks;
    }

    public boolean isCopySystemAdminProfileFields() {
        return copySystemAdminProfileFields;
    }

    public boolean isLimitMaxManagedNetworks() {
        return limitMaxManagedNetworks;
    }

    public void setCanRegisterNetworks(final boolean canRegisterNetworks) {
        this.canRegisterNetworks = canRegisterNetworks;
    }

    public void setCopySystemAdminProfileFields(final boolean copySystemAdminProfileFields) {
        this.copySystemAdminProfileFields = copySystemAdminProfileFields;
    }

    public void setLimitMaxManagedNetworks(final boolean limitMaxManagedNetworks) {
        this.limitMaxManagedNetworks = limitMaxManagedNetworks;
    }

    public void setManagedNetworks(final Set<NetworkVO> managedNetworks) {
        this.managedNetworks = managedNetworks;
    }

    public void setMaxManagedNetworks(final Integer maxManagedNetworks) {
        this.maxManagedNetworks = maxManagedNetworks;
    }

    public void setPossibleParentConfigurations(final Set<ConfigurationVO> possibleParentConfigurations) {
        this.possibleParentConfigurations = possibleParentConfigurations;
    }
}
