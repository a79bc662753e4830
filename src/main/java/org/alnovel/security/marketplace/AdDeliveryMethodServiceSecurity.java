/*
 * Guards web shop delivery methods, which each belong to an owning user. Every decision is taken
 * from that owner through permissionOptionalValue. That call pairs a MY_ permission with a USER_
 * permission, then either answers through granted() or enforces through check(). Listing and list
 * data resolve the owner from a locator, or take the logged user when the locator is null.
 * Deleting skips the removed-from-owner test that other management operations apply.
 */
package org.alnovel.security.marketplace;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.marketplace.AdDeliveryMethod;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.marketplace.AdDeliveryMethodServiceLocal;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodDTO;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodData;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodVO;
import org.alnovel.model.marketplace.webshopdeliverymethods.UserAdDeliveryMethodsListData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.marketplace.AdDeliveryMethodService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class AdDeliveryMethodServiceSecurity
		extends
		CRUDServiceSecurity<AdDeliveryMethodDTO, AdDeliveryMethod, AdDeliveryMethodData, UserLocatorVO>
		implements AdDeliveryMethodService {

	@Autowired
	private AdDeliveryMethodServiceLocal adDeliveryMethodService;

	public AdDeliveryMethodServiceSecurity() {
		super(AdDeliveryMethod.class);
	}

	@Override
	public boolean canPerformOperation(final AdDeliveryMethod entity,
			final CRUDOperation op) {
		// Only DELETE gets this branch, so a method detached from its owner can still be deleted
		// by someone holding the owner's web shop manage permission. Every other operation falls
		// back to the superclass.
		if (op == CRUDOperation.DELETE) { // Allowed even when removed from owner
			return actuallyHasManagePermission(entity.getOwner());
		} else {
			return super.canPerformOperation(entity, op);
		}
	}

	@Override
	public boolean doHasManageAccess(final AdDeliveryMethod entity) {
		// Both conditions must hold: the method is still attached to its owner, and the caller has
		// the manage pair for that owner.
		return !entity.isRemovedFromOwner()
				&& actuallyHasManagePermission(entity.getOwner());
	}

	@Override
	public boolean doHasViewAccess(final AdDeliveryMethod entity) {
		return permissionOptionalValue(entity.getOwner())
				.my(Permission.MY_WEB_SHOP_ENABLE)
				.user(Permission.USER_WEB_SHOP_SETTINGS_VIEW).granted();
	}

	public UserAdDeliveryMethodsListData getListData(
			@NotNull final UserLocatorVO locator) throws FrameworkException {
		// checkList enforces the view pair and returns the resolved owner. The manage flag is then
		// computed for that same owner, so it is only set on data the caller was allowed to see.
		final User owner = checkList(locator);
		final UserAdDeliveryMethodsListData data = adDeliveryMethodService
				.getListData(locator);
		data.setManage(actuallyHasManagePermission(owner));
		return data;
	}

	@Override
	public boolean isAccessible(final SessionData sessionData,
			final AdDeliveryMethod entity) {
		// Accessibility depends only on USER_WEB_SHOP_VIEW for the owner; no MY_ permission is
		// paired here.
		return permissionOptionalValue(entity.getOwner())
				.user(Permission.USER_WEB_SHOP_VIEW).granted();
	}

	public List<AdDeliveryMethodVO> list(final UserLocatorVO locator) {
		checkList(locator);
		return adDeliveryMethodService.list(locator);
	}

	@Override
	protected void checkCreateNew(final UserLocatorVO locator) {
		// toUserOrCurrent resolves the locator, or falls back to the current user; creating a
		// method then requires the manage pair.
		final User user = userLocatorHandler.toUserOrCurrent(locator);
		permissionOptionalValue(user).my(Permission.MY_WEB_SHOP_MANAGE)
				.user(Permission.USER_WEB_SHOP_SETTINGS_MANAGE).check();
	}

	protected User checkList(final UserLocatorVO locator) {
		// A null locator means the logged user's own methods.
		final User user = locator == null ? getLoggedUser() : userLocatorHandler
				.locate(locator).getUser();
		permissionOptionalValue(user).my(Permission.MY_WEB_SHOP_ENABLE)
				.user(Permission.USER_WEB_SHOP_SETTINGS_VIEW).check();
		return user;
	}

	@Override
	protected AdDeliveryMethodServiceLocal getImplementation() {
		return adDeliveryMethodService;
	}

	/**
	 * Returns a boolean without throwing, so canPerformOperation, doHasManageAccess and
	 * getListData can use it as a plain yes or no answer.
	 */
	private boolean actuallyHasManagePermission(final User owner) {
		return permissionOptionalValue(owner).my(Permission.MY_WEB_SHOP_MANAGE)
				.user(Permission.USER_WEB_SHOP_SETTINGS_MANAGE).granted();
	}

}
