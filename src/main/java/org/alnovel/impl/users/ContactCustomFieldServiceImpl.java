/*
 * Lists contact custom fields per user and manages their lifecycle on top of the shared custom
 * field base service. Per-user lists start from listEnabled, which holds the enabled fields of the
 * user's own product, and doList narrows them with visible or editable flags. listInList and
 * listInSearch then filter the visible set further. The save and remove hooks keep list and search
 * flags consistent with the field type, refuse removal of fields in active use, and can grant a
 * new field to the creating admin's product.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.BooleanPath;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactCustomFieldPossibleValue;
import org.alnovel.entities.users.ContactCustomFieldPossibleValueCategory;
import org.alnovel.entities.users.QContactCustomField;
import org.alnovel.entities.users.QContactCustomFieldValue;
import org.alnovel.entities.users.QProductMyContactField;
import org.alnovel.entities.users.QProductUserContactField;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.BaseCustomFieldServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.contacts.ContactCustomFieldDTO;
import org.alnovel.model.users.contacts.ContactCustomFieldData;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ContactCustomFieldServiceImpl extends BaseCustomFieldServiceImpl<ContactCustomField, ContactCustomFieldPossibleValueCategory, ContactCustomFieldPossibleValue, QContactCustomField, ContactCustomFieldDTO, ContactCustomFieldData, Void> implements ContactCustomFieldServiceLocal {

	/**
	 * Query roots whose boolean paths select which flag is read: pm for the user's own product
	 * contact fields, pu for the fields a product grants over other users.
	 */
	private static QProductMyContactField pm = QProductMyContactField.productMyContactField;
	private static QProductUserContactField pu = QProductUserContactField.productUserContactField;

	@Autowired
	private ContactCustomFieldPossibleValueServiceLocal contactCustomFieldPossibleValueService;
	@Autowired
	private ContactCustomFieldPossibleValueCategoryServiceLocal contactCustomFieldPossibleValueCategoryService;
	@Autowired
	private ProductServiceLocal productService;

	public ContactCustomFieldServiceImpl() {
		super(ContactCustomField.class, QContactCustomField.contactCustomField, ContactCustomFieldDTO.class, ContactCustomFieldData.class);
	}

	public boolean hasEditableFields(final UserLocatorVO user) {
		// A null locator means the logged user, and if that is also null the answer is false.
		// Otherwise the answer is whether listEditable leaves any field.
		final User u = user == null ? getLoggedUser() : conversionHandler.convert(User.class, user);

		if (u == null) {
			return false;
		}

		return CollectionHelper.isNotEmpty(listEditable(u));
	}

	@SuppressWarnings("unchecked")
	public List<CustomFieldVO> list() {
		return conversionHandler.convertList(CustomFieldVO.class, listAll());
	}

	@Override
	public List<ContactCustomField> listAll() {
		return from($).orderBy($.order.asc()).list($);
	}

	@Override
	public List<ContactCustomField> listEditable(final User user) {
		return doList(user, true);
	}

	@Override
	public List<ContactCustomField> listEnabled(final User user) {
		return listOwn(user, pm.enabled);
	}

	public List<ContactCustomField> listInList(final User user) {
		return listVisible(user).stream().filter(ContactCustomField::isShowInList).collect(Collectors.toList());
	}

	@Override
	public List<ContactCustomField> listInSearch(final User user) {
		return listVisible(user).stream().filter(ContactCustomField::isShowInSearch).collect(Collectors.toList());
	}

	@Override
	public List<ContactCustomField> listVisible(final User user) {
		return doList(user, false);
	}

	@Override
	public ContactCustomField newEntity(final Void arg) {
		return new ContactCustomField();
	}

	@Override
	protected Integer getMaxOrder(final ContactCustomField entity) {
		// The maximum is taken across all contact custom fields and the entity is not consulted.
		// MAX over no rows gives null.
		return from($).singleResult($.order.max());
	}

	@Override
	protected ContactCustomFieldPossibleValueCategoryServiceLocal getPossibleValueCategoryService() {
		return contactCustomFieldPossibleValueCategoryService;
	}

	@Override
	protected ContactCustomFieldPossibleValueServiceLocal getPossibleValueService() {
		return contactCustomFieldPossibleValueService;
	}

	@Override
	protected boolean isBinaryTypesAllowed() {
		return true;
	}

	@Override
	protected void onAfterSave(final ContactCustomField entity, final ContactCustomField oldEntity, final Object context) {
		// A null oldEntity marks creation. This hook runs after saving, so the entity already has
		// the id matched below.
		boolean creation = oldEntity == null;

		// When a new custom field is created by an admin, make it visible and editable
		if (creation && isAdmin()) {
			SessionData sessionData = getSessionData();
			AdminProduct product = ((AdminGroup) sessionData.getGroup()).getAdminProduct();
			if (product.getPermissions().contains(Permission.USER_CONTACTS_VIEW)) {
				AdminProductDTO productDTO = (AdminProductDTO) productService.load(product.getId());
				// The product's entry is found by field id. If none matches, the product DTO is
				// still saved unchanged.
				productDTO.getUserContactFields().stream().filter(contactField -> contactField.getCustomField().getId().equals(entity.getId()))
				.findFirst().ifPresent(mf -> { mf.setVisible(true); mf.setEditable(true); });
				productService.save(productDTO);
			}
		}
	}

	@Override
	protected void onBeforeRemove(final ContactCustomField field) {
		final QContactCustomFieldValue v = QContactCustomFieldValue.contactCustomFieldValue;
		// Removal is refused only when both checks hold. A field with stored values but no
		// enabling product can still be removed, and so can one enabled by a product but without
		// values.
		final boolean hasValues = from(v).where(v.field().eq(field)).hasResults();
		final QProductMyContactField p = QProductMyContactField.productMyContactField;
		final boolean usedByProduct = from(p).where(p.customField().eq(field), p.enabled.isTrue()).hasResults();
		if (hasValues && usedByProduct) {
			throw new ConstraintViolatedOnRemoveException();
		}
	}

	@Override
	protected Object onBeforeSave(final ContactCustomField entity, final ContactCustomField oldEntity) {
		// Types not allowed on result lists or search filters have those flags forced off before
		// the base save logic runs.
		if (!entity.getType().isAllowedToBeOnResultList()) {
			entity.setShowInList(false);
		}
		if (!entity.getType().isAllowedToBeOnSearchFilters()) {
			entity.setShowInSearch(false);
		}
		return super.onBeforeSave(entity, oldEntity);
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		registry.register($.network());
	}

	private List<ContactCustomField> doList(final User user, final boolean editable) {
		// The enabled fields are the upper bound that retainAll narrows. For a null user
		// listEnabled is empty, so the branch is skipped and user.equals is never reached.
		List<ContactCustomField> list = listEnabled(user);
		if (!list.isEmpty()) {
			final SessionData sessionData = getSessionData();
			Collection<ContactCustomField> allowed;
			// Viewing oneself uses the flags of the user's own product, while viewing another user
			// uses flags from the logged user's user-management products. Example: enabled {A,B,C}
			// and allowed {B,C,D} leave {B,C}.
			if (user.equals(sessionData.getLoggedUser())) {
				allowed = listOwn(user, editable ? pm.editable : pm.visible);
			} else {
				allowed = sessionData.getProducts().userManagement().getUserContactFields().keysSet(editable ? pu.editable : pu.visible);
			}
			list.retainAll(allowed);
		}
		return list;
	}

	private List<ContactCustomField> listOwn(final User user, final BooleanPath aspect) {
		if (user == null) {
			return Collections.emptyList();
		}
		// keysSet keeps the fields whose given flag is set, and CollectionHelper then sorts them.
		return CollectionHelper.sort(productsHandler.getAccessor(user).product().getMyContactFields().keysSet(aspect));
	}

}
