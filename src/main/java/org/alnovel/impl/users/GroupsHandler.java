package org.alnovel.impl.users;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.InitialGroupVO;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.utils.CollectionHelper;

/**
 * Contract for a group handler
 */
public interface GroupsHandler extends GroupListViewFactoryAccessor {

	/**
	 * Interface fields are implicitly public static final. This single bidirectional map of entity
	 * group classes to VO classes is shared by every implementation.
	 */
	BidiMap<Class<? extends BasicGroup>, Class<? extends BasicGroupVO>> VO_MAPPINGS = new DualHashBidiMap<>();

	/**
	 * Do flatten a set of {@link BasicGroup}s into a set of related {@link Group}s
	 * 
	 * @param basicGroups
	 *            the basic groups to be flatten
	 * @param includeDisabled
	 *            whether disabled groups should be included
	 * @param includeGroupset
	 *            whether group sets themselves should be included
	 */
	static Set<? extends BasicGroup> doFlatten(final Collection<? extends BasicGroup> basicGroups,
	                                           final boolean includeDisabled,
	                                           final boolean includeGroupset) {
		// Always returns a new set, empty for null or empty input. A group listed directly and
		// also inside a group set appears only once.
		final Set<BasicGroup> groups = new HashSet<>();
		if (CollectionHelper.isNotEmpty(basicGroups)) {
			for (final BasicGroup basicGroup : basicGroups) {
				if (basicGroup instanceof GroupSet) {
					// The group set itself is added without checking whether it is enabled. Only
					// its member groups are filtered by includeDisabled.
					if (includeGroupset) {
						groups.add(basicGroup);
					}
					final GroupSet groupSet = (GroupSet) basicGroup;
					for (final UserGroup groupOfGroupset : groupSet.getGroups()) {
						if ((!includeDisabled) && (!groupOfGroupset.isEnabled())) {
							continue;
						}
						groups.add(groupOfGroupset);
					}
				} else {
					// Any BasicGroup that is not a GroupSet is cast to Group. Another subtype
					// would throw ClassCastException here.
					final boolean isEnabledGroup = ((Group) basicGroup).isEnabled();
					if ((!includeDisabled) && (!isEnabledGroup)) {
						continue;
					}
					groups.add(basicGroup);
				}
			}
		}
		return groups;

	}

	/**
	 * Do flatten a set of {@link BasicGroup}s into a set of related {@link Group}s
	 * 
	 * @param basicGroups
	 *            the basic groups to be flatten
	 * @param includeDisabledGroups
	 *            whether should include disabled groups
	 */
	static Set<Group> doFlattenGroups(final Collection<? extends BasicGroup> basicGroups,
	                                  final boolean includeDisabledGroups) {
		// The unchecked cast holds because, with includeGroupset false, only groups from sets and
		// plain Groups are added, never a GroupSet.
		return (Set<Group>) doFlatten(basicGroups, includeDisabledGroups, false);
	}

	/**
	 * Returns all available groups to the current logged in user
	 */
	GroupListViewFactory all();

	/**
	 * Flatten a set of {@link BasicGroup}s into a set of related {@link Group}s
	 * 
	 * @param basicGroups
	 *            the basic groups to be flatten
	 */
	Set<Group> flatten(Collection<? extends BasicGroup> basicGroups);

	/**
	 * Do flatten a set of {@link BasicGroupVO}s into a set of related {@link Group}s. Disabled groups are not included.
	 * 
	 * @param basicGroupVOs
	 *            the basic groups to be flatten
	 */
	Set<Group> flattenVOs(Collection<? extends BasicGroupVO> basicGroupVOs);

	/**
	 * Do flatten a set of {@link BasicGroupVO}s into a set of related {@link Group}s
	 * 
	 * @param basicGroupVOs
	 *            the basic groups to be flatten
	 * @param includeDisabled
	 *            whether disabled groups should be included
	 */
	Set<Group> flattenVOs(Collection<? extends BasicGroupVO> basicGroupVOs, boolean includeDisabled);

	/**
	 * Returns the groups that can be searched by ADMIN operator
	 */
	Set<AdminGroup> getAccessibleGlobalGroups();

	/**
	 * Returns all accessible user groups in a user search context. If the user is an admin, return the accessible global groups. If it's a member operator, return the used groups which the logged user can search for
	 */
	Set<UserGroup> getAccessibleUserGroups(User user);

	/**
	 * Returns the group visibility for the current principal
	 */
	GroupVisibility getGroupVisibility(boolean useUsernameAsLabel);

	/**
	 * Returns the possible initial groups that can be registered publicly. Note that this does not consider the principal
	 */
	List<InitialGroupVO> getPossiblePublicInitialGroups();

	/**
	 * Get the possible groups to the registration process
	 */
	Set<Group> getPossibleRegistrationGroups(boolean includeGroupSets, boolean publicRegistration);

	/**
	 * Get the possible initial groups to the registration
	 */
	List<InitialGroupVO> getPossibleRegistrationInitialGroups(boolean publicRegistration);

	/**
	 * Returns the groups the current user can issue a "view profile" operation
	 */
	Set<BasicGroup> getViewProfileOnGroups();

	/**
	 * Gets a ViewFactory from a set of groups
	 */
	GroupListViewFactory viewFactory(Collection<? extends BasicGroup> basicGroups);

	/**
	 * Gets a ViewFactory from a GroupList
	 */
	GroupListViewFactory viewFactory(GroupList groupList);

	/**
	 * Returns GroupListViewFactoryAccessor having only visible groups to the current logged in user
	 */
	GroupListViewFactoryAccessor visibles();

    InitialGroupVO toInitialGroupVO(Group group);

}
