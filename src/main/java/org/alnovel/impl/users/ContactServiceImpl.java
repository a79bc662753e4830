/*
 * Manages a user's contact list, where each Contact links an owner user to another user and
 * carries custom field values. Searches go to ContactSearchHandler, while the inherited CRUD flow
 * is shaped by hooks. toEntity and toDTO filter custom values by the owner's enabled, editable or
 * visible fields. onBeforeSave takes an owner lock and checks canAddToContacts for new contacts,
 * persist rejects an owner/contact pair that is already stored, and doRemove clears custom values
 * before deleting. Custom values are left out of the generic property copy and handled through
 * customFieldValueHandler instead.
 */
package org.alnovel.impl.users;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Contact;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.QContact;
import org.alnovel.entities.users.QContactCustomFieldValue;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.locks.LockHandler;
import org.alnovel.impl.locks.LockType;
import org.alnovel.impl.search.ContactSearchHandler;
import org.alnovel.impl.system.CustomOperationServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IEntity;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.scripts.LoadValuesScriptFunction;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.contacts.ContactDTO;
import org.alnovel.model.users.contacts.ContactData;
import org.alnovel.model.users.contacts.ContactDataParams;
import org.alnovel.model.users.contacts.ContactOrderBy;
import org.alnovel.model.users.contacts.ContactQuery;
import org.alnovel.model.users.contacts.ContactSearchData;
import org.alnovel.model.users.contacts.ContactVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ContactServiceImpl extends CRUDServiceImpl<Contact, QContact, ContactDTO, ContactData, ContactDataParams> implements ContactServiceLocal {

	/**
	 * Custom values are excluded from the generic copy in both directions because toDTO and
	 * toEntity set them explicitly, filtered by which fields the owner may see or edit.
	 */
	private static final Object[] EXCLUDED_PROPERTIES = { ContactDTO.CUSTOM_VALUES };

	@Autowired
	private ContactCustomFieldServiceLocal contactCustomFieldService;
	@Autowired
	private CustomOperationServiceLocal customOperationService;
	@Autowired
	private ContactSearchHandler contactSearchHandler;
	@Autowired
	private LockHandler lockHandler;

	public ContactServiceImpl() {
		super(Contact.class, QContact.contact1, ContactDTO.class);
	}

	/**
	 * Allowed only for two User instances, so any other BasicUser subtype on either side yields
	 * false. All these must hold: the users differ, the owner is active, the contact is active or
	 * blocked, both are in the same network, the owner's products grant MY_CONTACTS_ENABLE, the
	 * session is not a restricted operator, and the pair is not already a contact.
	 */
	@Override
	public boolean canAddToContacts(final BasicUser user, final BasicUser contactUser) throws FrameworkException {
		if (!(user instanceof User) || !(contactUser instanceof User)) {
			return false;
		}
		// Permissions come from the owner's products, not from the user being added.
		final ProductsAccessor permissions = productsHandler.getAccessor(user);
		// Do not allow to add self as contact
		return !user.equals(contactUser) && user.isActive() && (contactUser.isActive() || contactUser.isBlocked()) && Objects.equals(user.getNetwork(), contactUser.getNetwork())
				&& permissions.product().hasPermission(Permission.MY_CONTACTS_ENABLE) && !getSessionData().isRestrictedOperator() &&
				!isContact((User) user, (User) contactUser);
	}

	/**
	 * Looks up the directed pair; a contact owned by B pointing to A does not match a lookup for
	 * owner A and contact B.
	 */
	@Override
	public Contact getByOwnerAndContact(final User owner, final User contactUser) {
		// A null on either side returns null without running a query.
		if (owner == null || contactUser == null) {
			return null;
		}
		return from($).where($.owner().eq(owner), $.contact().eq(contactUser)).singleResult($);
	}

	/**
	 * Builds the search form for one owner's contacts. toOwner throws IllegalActionException when
	 * the locator resolves to no user.
	 */
	@Override
	public ContactSearchData getSearchData(final UserLocatorVO owner) throws FrameworkException {
		SessionData sessionData = getSessionData();
		User ownerUser = toOwner(owner);
		ContactSearchData data = new ContactSearchData();
		data.setOwner(conversionHandler.convert(UserVO.class, ownerUser));
		data.setResultType(sessionData.getConfiguration().getUsersResultType());

		List<ContactCustomField> visibleFields = contactCustomFieldService.listVisible(ownerUser);
		Function<Object, CustomFieldDetailedVO> converter = conversionHandler.convertingFunction(CustomFieldDetailedVO.class);
		// Search and list columns are both taken from the visible fields, split by their
		// showInSearch and showInList flags.
		data.setFieldsForSearch(visibleFields.stream().filter(ContactCustomField::isShowInSearch).map(converter).collect(Collectors.toList()));
		data.setFieldsForList(visibleFields.stream().filter(ContactCustomField::isShowInList).map(converter).collect(Collectors.toList()));
		data.setHasVisibleFields(CollectionHelper.isNotEmpty(visibleFields));
		data.setHasEditableFields(CollectionHelper.isNotEmpty(contactCustomFieldService.listEditable(ownerUser)));
		// Keywords are offered only when at least one user keyword filter exists.
		data.setAllowKeywords(CollectionHelper.isNotEmpty(profileFieldHandler.getSearchFilters(ProfileFieldSearchContext.USER_KEYWORDS, false, null)));

		// Update in-memory values from local scripts
		Map<String, Object> params = Collections.singletonMap("owner", ownerUser);
		// Scripts fill the search fields with the owner as parameter; this runs before the default
		// values are resolved from the same field list.
		customFieldValueHandler.fillValuesFromScript(ContactCustomField.class, LoadValuesScriptFunction.FILTER, params, data.getFieldsForSearch());

		// Define the default query
		ContactQuery query = QueryHelper.newQuery(ContactQuery.class);
		// The query keeps the locator as given, not the resolved User.
		query.setOwner(owner);
		query.setOrderBy(ContactOrderBy.RELEVANCE);
		// Default filter values come from the search fields after the scripts have filled them.
		query.setCustomValues(customFieldValueHandler.resolveDefaultSearchValues(data.getFieldsForSearch()));
		data.setQuery(query);

		return data;
	}

	@Override
	public boolean isContact(final User user, final User contactUser) {
		// Direction matters: true only when user owns a contact pointing to contactUser.
		return getByOwnerAndContact(user, contactUser) != null;
	}

	@Override
	public Contact newEntity(final ContactDataParams params) {
		// With null params the owner is resolved from a null locator and the contact stays null.
		final User ownerUser = toOwner(params == null ? null : params.getOwner());
		final User contactUser = params == null ? null : conversionHandler.convert(User.class, params.getContact());
		final Contact contact = new Contact();
		contact.setOwner(ownerUser);
		contact.setContact(contactUser);
		return contact;
	}

	@Override
	public void removeAll(final User user) {
		// Every contact where the user is either owner or contact is removed through doRemove, so
		// each one's custom values are cleared as well.
		processBatch(from().where($.owner().eq(user).or($.contact().eq(user))).iterate($), contact -> doRemove(contact, false));
	}

	@Override
	public Page<ContactVO> search(final ContactQuery query) throws FrameworkException {
		return contactSearchHandler.search(query);
	}

	@Override
	public ContactDTO toDTO(Contact entity) {
		ContactDTO dto = super.toDTO(entity);
		// Values of fields the owner cannot see are dropped from the DTO. For example, a value for
		// a hidden field stays on the entity but never reaches the client.
		List<ContactCustomField> visibleFields = contactCustomFieldService.listVisible(entity.getOwner());
		dto.setCustomValues(entity.getCustomValues().stream()
				.filter(customValue -> visibleFields.contains(customValue.getField()))
				.map(conversionHandler.convertingFunction(CustomFieldValueDTO.class))
				.collect(Collectors.toList()));
		return dto;
	}

	@Override
	public Contact toEntity(ContactDTO dto) {
		// The owner is defaulted to the logged user first because the enabled and editable field
		// lists below depend on it.
		Contact entity = super.toEntity(dto);

		// Make sure the owner is set
		if (entity.getOwner() == null) {
			entity.setOwner(getLoggedUser());
		}

		List<ContactCustomField> enabledFields = contactCustomFieldService.listEnabled(entity.getOwner());
		List<ContactCustomField> editableFields = contactCustomFieldService.listEditable(entity.getOwner());
		// Only incoming values for editable fields among the enabled ones are applied by the
		// handler.
		customFieldValueHandler.setCustomValues(entity, enabledFields, editableFields, dto.getCustomValues());
		return entity;
	}

	@Override
	protected void doRemove(final Contact entity, final boolean async) {
		// Custom values are removed before the contact itself is deleted.
		customFieldValueHandler.removeAll(entity);
		super.doRemove(entity, async);
	}

	@Override
	protected ContactData getData(final Contact entity) {
		final ContactData data = new ContactData();
		data.setDto(toDTO(entity));

		// Set the visible custom fields
		List<CustomFieldDetailedVO> customFields = conversionHandler.convertList(CustomFieldDetailedVO.class, contactCustomFieldService.listVisible(entity.getOwner()));

		// Set the script values
		Map<String, Object> args = new HashMap<>();
		args.put("contact", entity);
		// The entity scripts receive the contact under the key "contact".
		customFieldValueHandler.fillValuesFromScript(ContactCustomField.class, LoadValuesScriptFunction.ENTITY, args, customFields);

		// Default values are applied to the DTO after the fields are set, using those
		// script-filled fields.
		data.setCustomFields(customFields);

		// Set the custom values
		customFieldValueHandler.setDefaultValues(customFields, data.getDto());
		data.setEditableCustomFieldIds(SimpleEntity.uniqueIds(contactCustomFieldService.listEditable(entity.getOwner())));

		// Custom operations need an id, so new contacts get none.
		if (entity.isPersistent()) {
			data.setCustomOperations(customOperationService.getRunnableOperationsForContact(new ContactVO(entity.getId())));

		}

		return data;
	}

	@Override
	protected Object[] getExcludedPropertiesToDTO(final Contact entity) {
		return EXCLUDED_PROPERTIES;
	}

	@Override
	protected Object[] getExcludedPropertiesToEntity(final ContactDTO dto) {
		return EXCLUDED_PROPERTIES;
	}

	@Override
	protected void onAfterSave(final Contact entity, final Contact old, final Object context) {
		// Lets the custom field handler finish work on the saved values.
		customFieldValueHandler.processAfterSave(entity);
	}

	@Override
	protected Object onBeforeSave(final Contact entity, final Contact old) {
		// The lock and permission check apply only to inserts; updates pass straight through.
		if (entity.isTransient()) {
			// When inserting, validate the lock / permissions
			lockHandler.lock(LockType.CONTACT.key(entity.getOwner().getId()));
			// Repeats the canAddToContacts rules at save time and names the rejected contact in
			// the message.
			if (!canAddToContacts(entity.getOwner(), entity.getContact())) {
				throw new ValidationException(message(UsersKeys.Contacts.ERROR_CANNOT_ADD, entity.getContact()));
			}
		}
		return null;
	}

	@Override
	protected void persist(final IEntity entity) {
		// Validate the max contacts per user
		if (entity instanceof Contact) {
			// Only relevant when inserting
			Contact contact = (Contact) entity;
			// Runs for every Contact passed to persist. A pair that already has a stored row is
			// reported as exceeding a maximum of one.
			if (getByOwnerAndContact(contact.getOwner(), contact.getContact()) != null) {
				throw new MaxItemsException(1);
			}
		}
		super.persist(entity);
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry network) {
		// Contacts are scoped to a network through their owner's network.
		network.register($.owner().network());
	}

	@Override
	protected Validator resolveValidator(final ContactDTO dto) {
		Validator validator = new Validator();

		User owner;
		Contact contact;
		// For an existing contact the stored owner is used and the DTO's owner is ignored. For a
		// new one the owner comes from the DTO, and the contact property is required.
		if (dto.isPersistent()) {
			contact = find(dto.getId());
			owner = contact.getOwner();
		} else {
			contact = new Contact();
			owner = toOwner(dto.getOwner());
			// Validate the contact field on insert
			validator.property(ContactDTO.CONTACT, UsersKeys.Contacts.CONTACT).required();
		}

		// Only editable custom values may be accepted
		List<ContactCustomField> editableFields = contactCustomFieldService.listEditable(owner);
		// One validation per editable field, with the contact passed as "contact"; on insert this
		// is a blank Contact.
		for (ContactCustomField field : editableFields) {
			customFieldValueHandler.addValueValidation(validator, field, QContactCustomFieldValue.contactCustomFieldValue, Collections.singletonMap("contact", contact));
		}
		return validator;
	}

	/**
	 * Throws instead of returning null, so callers always get an owner.
	 */
	private User toOwner(final UserVO owner) {
		User ownerUser = userLocatorHandler.toUserOrCurrent(owner);
		if (ownerUser == null) {
			throw new IllegalActionException();
		}
		return ownerUser;
	}

}
