package org.alnovel.impl.users;

import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.BrokerGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.model.users.groups.AdminGroupVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.groups.UserGroupVO;

/**
 * A factory for group list views that includes shorthand methods for accessing groups of specific types
 */
public interface GroupListViewFactory {

	/**
	 * Returns the group views containing admin groups
	 */
	GroupListView<AdminGroup, AdminGroupVO> admins();

	/**
	 * Returns the group views containing basic and brokers
	 */
	GroupListView<BasicGroup, BasicGroupVO> basic();

	/**
	 * Returns the group views containing basic and brokers, without global groups.
	 */
	GroupListView<BasicGroup, BasicGroupVO> basicUsers();

	/**
	 * Returns the group views containing broker groups
	 */
	GroupListView<BrokerGroup, GroupVO> brokers();

	/**
	 * Returns the group views containing all non-groupset groups
	 */
	GroupListView<Group, GroupVO> groups();

	/**
	 * Returns the group views containing all group sets
	 */
	GroupListView<GroupSet, GroupSetVO> groupSets();

	/**
	 * If the returned view is for members, includes the global groups. Otherwise does nothing, and returns this instance
	 */
	GroupListViewFactory includeGlobals();

	/**
	 * Whether this factory has any group
	 */
	default boolean isNotEmpty() {
		return basic().isNotEmpty();
	}

	/**
	 * Returns the group views containing user groups
	 */
	GroupListView<UserGroup, UserGroupVO> users();
}
