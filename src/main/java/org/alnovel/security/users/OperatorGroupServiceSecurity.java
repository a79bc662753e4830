/*
 * Applies access rules to operator groups on top of the generic CRUD security for OperatorGroup.
 * Managing groups requires a user that is not removed and passes the operator group permissions.
 * That rule is reused for creation, manage access and the list's canManage flag. Viewing a group,
 * listing groups and reading change-group data all depend on
 * operatorServiceSecurity.canViewOperators for the owning user. Changing an operator's group
 * depends on canManageOperators instead.
 */
package org.alnovel.security.users;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.OperatorGroupServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.users.operatorgroups.ChangeOperatorGroupDTO;
import org.alnovel.model.users.operatorgroups.ChangeOperatorGroupData;
import org.alnovel.model.users.operatorgroups.OperatorGroupDTO;
import org.alnovel.model.users.operatorgroups.OperatorGroupData;
import org.alnovel.model.users.operatorgroups.OperatorGroupListData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.OperatorGroupService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Security implementation for {@link OperatorGroupService}
 */
@Security
public class OperatorGroupServiceSecurity
		extends
		CRUDServiceSecurity<OperatorGroupDTO, OperatorGroup, OperatorGroupData, UserLocatorVO>
		implements OperatorGroupService {

	@Autowired
	private OperatorServiceSecurity operatorServiceSecurity;
	@Autowired
	private OperatorGroupServiceLocal operatorGroupService;

	public OperatorGroupServiceSecurity() {
		// Passes the entity class to the CRUD security base.
		super(OperatorGroup.class);
	}

	public boolean canManageGroups(final User user) {
		// A removed user can never manage groups; otherwise the permission chain over
		// MY_OPERATORS_MANAGE_GROUPS and USER_OPERATORS_MANAGE decides.
		return !user.isRemoved()
				&& permission(user).my(Permission.MY_OPERATORS_MANAGE_GROUPS)
						.user(Permission.USER_OPERATORS_MANAGE).granted();
	}

	public Long changeGroup(final ChangeOperatorGroupDTO dto)
			throws FrameworkException {
		final Operator operator = conversionHandler.convert(Operator.class, dto.getOperator());
		// Rights are checked on the operator's owning user with canManageOperators, not with
		// canManageGroups.
		if (!operatorServiceSecurity.canManageOperators(operator.getUser())) {
			throw new PermissionDeniedException();
		}
		return operatorGroupService.changeGroup(dto);
	}

	@Override
	public boolean doHasViewAccess(final OperatorGroup group) {
		return operatorServiceSecurity.canViewOperators(group.getUser());
	}

	public ChangeOperatorGroupData getChangeGroupData(final UserLocatorVO user)
			throws FrameworkException {
		final BasicUser basicUser = userLocatorHandler.locate(user)
				.getBasicUser();
		// View access is checked before the type check. A caller without view access gets
		// PermissionDeniedException, while a permitted caller whose locator resolves to a
		// non-operator gets EntityNotFoundException.
		if (!operatorServiceSecurity.canViewOperators(basicUser.getUser())) {
			throw new PermissionDeniedException();
		}
		if (!(basicUser instanceof Operator)) {
			throw new EntityNotFoundException();
		}
		return operatorGroupService.getChangeGroupData(user);
	}

	public OperatorGroupListData getListData(final UserLocatorVO owner)
			throws FrameworkException {
		final User user = userLocatorHandler.locate(owner).getUser();
		if (!operatorServiceSecurity.canViewOperators(user)) {
			throw new PermissionDeniedException();
		}
		final OperatorGroupListData data = operatorGroupService
				.getListData(owner);
		// The canManage flag uses the same rule that guards creation and manage access.
		data.setCanManage(canManageGroups(user));
		return data;
	}

	@Override
	public boolean isAccessible(final SessionData sessionData, final OperatorGroup entity) {
		return false;
	}

	@Override
	protected void checkCreateNew(final UserLocatorVO owner) {
		// The owner locator is converted to a User, and a new group is allowed only when that user
		// passes canManageGroups.
		final User user = conversionHandler.convert(User.class, owner);
		if (!canManageGroups(user)) {
			throw new PermissionDeniedException();
		}
	}

	@Override
	protected boolean doHasManageAccess(final OperatorGroup group) {
		return canManageGroups(group.getUser());
	}

	@Override
	protected CRUDServiceLocal<OperatorGroup, OperatorGroupDTO, OperatorGroupData, UserLocatorVO> getImplementation() {
		// Returns the injected local service as the CRUD implementation for this security class.
		return operatorGroupService;
	}

}
