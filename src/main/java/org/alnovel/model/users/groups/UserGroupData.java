/*
 * Data for a user group on top of GroupData: related groups as BasicGroupVO, a flag for changing
 * the group set, the group sets to choose from, and a map from Long keys to detailed
 * configurations. The inherited fields include canChangeEnable, editable, the configuration lists
 * and the products.
 */
package org.alnovel.model.users.groups;

import java.util.List;
import java.util.Map;

import org.alnovel.model.ListProperty;
import org.alnovel.model.MapProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;

/**
 * Data for a user group.
 */
public class UserGroupData extends GroupData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<BasicGroupVO, UserGroupData> USER_GROUPS = new ListProperty<>(UserGroupData.class, "userGroups", BasicGroupVO.class);
    public static final Property<Boolean, UserGroupData> CAN_CHANGE_GROUPSET = new Property<>(UserGroupData.class, "canChangeGroupset", Boolean.class);
    public static final ListProperty<GroupSetVO, UserGroupData> GROUP_SETS = new ListProperty<>(UserGroupData.class, "groupSets", GroupSetVO.class);
    /**
     * Unlike the other descriptors, this MapProperty is typed by its key and value classes, Long
     * and ConfigurationDetailedVO, and receives UserGroupData.class only as a constructor
     * argument.
     */
    public static final MapProperty<Long, ConfigurationDetailedVO> GROUP_SET_CONFIGURATIONS = new MapProperty<>(UserGroupData.class, "groupSetConfigurations", Long.class, ConfigurationDetailedVO.class);

    private List<BasicGroupVO> userGroups;
    /**
     * canChangeGroupset is a primitive and starts false.
     */
    private boolean canChangeGroupset;
    private List<GroupSetVO> groupSets;
    /**
     * If the map was never set, getGroupSetConfigurations returns null, and a key with no entry
     * yields null from Map.get, so callers need to check for both cases.
     */
    private Map<Long,ConfigurationDetailedVO> groupSetConfigurations;

    public Map<Long,ConfigurationDetailedVO> getGroupSetConfigurations() {
        return groupSetConfigurations;
    }

    public List<GroupSetVO> getGroupSets() {
        return groupSets;
    }

    public List<BasicGroupVO> getUserGroups() {
        return userGroups;
    }

    public boolean isCanChangeGroupset() {
        return canChangeGroupset;
    }

    public void setCanChangeGroupset(final boolean canChangeGroupset) {
        this.canChangeGroupset = canChangeGroupset;
    }

    public void setGroupSetConfigurations(final Map<Long,ConfigurationDetailedVO> groupSetConfigurations) {
        this.groupSetConfigurations = groupSetConfigurations;
    }

    public void setGroupSets(final List<GroupSetVO> groupSets) {
        this.groupSets = groupSets;
    }

    public void setUserGroups(final List<BasicGroupVO> userGroups) {
        this.userGroups = userGroups;
    }
}
