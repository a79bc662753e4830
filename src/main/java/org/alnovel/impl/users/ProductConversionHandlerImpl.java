/*
 * Converts product entities to DTOs and back, mapping the product's flat permission set onto DTO
 * properties through an ordered list of registered permission handlers. toDTO copies plain fields,
 * lets each handler read permissions into the DTO, then rebuilds the collection properties: one
 * entry for each access client type, contact field, profile field and transfer status flow, plus a
 * password action for each password type whose mode allows actions. toEntity runs the opposite
 * path. Handlers write permissions, permissions incompatible with the product's role are rejected,
 * and permissions whose mapped collection is empty are dropped. It then syncs record types,
 * contact fields, search profile fields and default quick access. registerHandlers fills the
 * handler list once after injection, and subclasses add mappings through the protected register
 * methods.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.Path;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductMyAccessClient;
import org.alnovel.entities.users.ProductMyContactField;
import org.alnovel.entities.users.ProductMyProfileField;
import org.alnovel.entities.users.ProductMyRecordType;
import org.alnovel.entities.users.ProductQuickAccess;
import org.alnovel.entities.users.ProductTransferStatusFlow;
import org.alnovel.entities.users.ProductUserProfileField;
import org.alnovel.entities.users.QProduct;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.PasswordTypeServiceLocal;
import org.alnovel.impl.access.PrincipalTypeServiceLocal;
import org.alnovel.impl.banking.TransferStatusFlowServiceLocal;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.Role;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.access.principaltypes.AccessClientPrincipalTypeVO;
import org.alnovel.model.banking.transferfilters.TransferFilterWithAccountTypeVO;
import org.alnovel.model.banking.transferstatus.TransferStatusFlowVO;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ActiveUserProductsData;
import org.alnovel.model.users.products.MyProductPasswordActionDTO;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.users.products.ProductMyAccessClientDTO;
import org.alnovel.model.users.products.ProductMyContactFieldDTO;
import org.alnovel.model.users.products.ProductMyProfileFieldDTO;
import org.alnovel.model.users.products.ProductPasswordActionDTO;
import org.alnovel.model.users.products.ProductTransferStatusFlowDTO;
import org.alnovel.model.users.products.ProductUserProfileFieldDTO;
import org.alnovel.model.users.products.UserGroupAccessibility;
import org.alnovel.model.users.products.UserProductPasswordActionDTO;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.utils.QuickAccessDTO;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base implementation for {@link ProductConversionHandler}
 */
public abstract class ProductConversionHandlerImpl<P extends Product, DTO extends ProductDTO, AD extends ActiveProductsData>
		extends BaseNetworkedHandlerImpl implements ProductConversionHandler<P, DTO, AD> {

	@Autowired
	protected ProductServiceLocal productService;
	@Autowired
	protected UserCustomFieldServiceLocal userCustomFieldService;
	@Autowired
	protected RecordFieldHandler recordFieldHandler;
	@Autowired
	protected PasswordTypeServiceLocal passwordTypeService;
	@Autowired
	protected TransferStatusFlowServiceLocal transferStatusFlowService;
	@Autowired
	protected RecordTypeServiceLocal recordTypeService;
	@Autowired
	protected PrincipalTypeServiceLocal principalTypeService;
	@Autowired
	protected ContactCustomFieldServiceLocal contactCustomFieldService;
	@Autowired
	protected VoucherConfigurationServiceLocal voucherConfigurationService;
	@Autowired
	private QuickAccessHandler quickAccessHandler;

	/**
	 * Class tokens passed to the conversion handler in toDTO and toEntity and exposed through the
	 * getters.
	 */
	private final Class<P> entityType;
	private final Class<DTO> dtoType;
	private final Class<AD> activeDataType;
	/**
	 * Handlers run in registration order in fill, toDTO and toEntity; register appends, so a
	 * handler registered twice runs twice.
	 */
	private final List<PermissionHandler<DTO, AD>> permissionHandlers;
	/**
	 * Overrides from a DTO property to an entity property name; a property without an entry keeps
	 * its own name.
	 */
	private final Map<Property<?, ?>, String> propertyMapping;
	/**
	 * Permission to entity collection property name; in toEntity a permission is removed when the
	 * product's collection under that name is empty.
	 */
	private final Map<Permission, String> additionalCollectionMapping;

	/**
	 * Both maps and the handler list start empty and are only filled through register,
	 * registerPropertyMapping and registerAdditionalCollectionMapping.
	 */
	public ProductConversionHandlerImpl(final Class<P> entityType, final Class<DTO> dtoType, final Class<AD> activeDataType) {
		this.entityType = entityType;
		this.dtoType = dtoType;
		this.activeDataType = activeDataType;
		permissionHandlers = new ArrayList<PermissionHandler<DTO, AD>>();
		propertyMapping = new HashMap<Property<?, ?>, String>();
		additionalCollectionMapping = new HashMap<Permission, String>();
	}

	/**
	 * Same handler loop as toDTO, but it reads into the active data object instead of a product
	 * DTO.
	 */
	@Override
	public void fill(final Collection<Permission> permissions, final AD dto) {
		for (final PermissionHandler<DTO, AD> h : permissionHandlers) {
			h.readPermissions(permissions, dto);
		}
	}

	@Override
	public Class<AD> getActiveDataType() {
		return activeDataType;
	}

	/**
	 * Returns null when registerAdditionalCollectionMapping was never called for this permission.
	 */
	@Override
	public String getAdditionalCollectionForPermission(final Permission permission) {
		return additionalCollectionMapping.get(permission);
	}

	/**
	 * Only collection handlers are checked, matched by the first permission in their list; enum
	 * identity comparison is enough here. Returns null when no collection handler starts with this
	 * permission.
	 */
	@Override
	public Property<?, ?> getDtoCollectionProperty(final Permission permission) {
		for (final PermissionHandler<DTO, AD> handler : permissionHandlers) {
			if (handler instanceof CollectionPermissionHandlerImpl) {
				final CollectionPermissionHandlerImpl<DTO, AD> collectionHandler = (CollectionPermissionHandlerImpl<DTO, AD>) handler;
				if (collectionHandler.getPermissions().get(0) == permission) {
					return collectionHandler.getDTOProperty();
				}
			}
		}
		return null;
	}

	@Override
	public Class<DTO> getDTOType() {
		return dtoType;
	}

	@Override
	public Class<P> getEntityType() {
		return entityType;
	}

	/**
	 * The returned list is the same instance that fill, toDTO and toEntity iterate.
	 */
	@Override
	public List<PermissionHandler<DTO, AD>> getPermissionHandlers() {
		return permissionHandlers;
	}

	/**
	 * Collects permissions from every handler bound to the given DTO property; the EnumSet removes
	 * duplicates and stays empty when no handler matches.
	 */
	@Override
	public Collection<Permission> getPermissionsForProperty(final Property<?, ?> property) {
		final Set<Permission> permissions = EnumSet.noneOf(Permission.class);
		for (final PermissionHandler<DTO, AD> handler : permissionHandlers) {
			if (property.equals(handler.getDTOProperty())) {
				permissions.addAll(handler.getPermissions());
			}
		}
		return permissions;
	}

	/**
	 * For example, a property named "foo" with no registered mapping resolves to "foo".
	 */
	@Override
	public String getProductPropertyForDtoProperty(final Property<?, ?> property) {
		final String mapped = propertyMapping.get(property);
		return mapped == null ? property.getName() : mapped;
	}

	/**
	 * Registration order is execution order, which matters when two handlers touch the same
	 * permission.
	 */
	public void register(final PermissionHandler<DTO, AD> handler) {
		permissionHandlers.add(handler);
	}

	/**
	 * Called by the container after injection, so the injected services are available to handlers
	 * when they run.
	 */
	@PostConstruct
	public void registerHandlers() {
		// The enum handler's write is overridden: any value other than null or NONE grants the
		// permission, while null or NONE removes it.
		register(new EnumPermissionHandlerImpl<UserGroupAccessibility, P, DTO, AD>(Permission.USER_VISIBILITY_MAP_DIRECTORY,
				QProduct.product.userDirectoryOnGroups, ProductDTO.USER_DIRECTORY_ON_GROUPS,
				UsersKeys.Products.USER_DIRECTORY_ON_GROUPS) {
			@Override
			public void writePermissions(final DTO dto, final Collection<Permission> permissions) {
				final boolean add = dto.getUserDirectoryOnGroups() != null
						&& dto.getUserDirectoryOnGroups() != UserGroupAccessibility.NONE;
				CollectionHelper.addOrRemove(permissions, Permission.USER_VISIBILITY_MAP_DIRECTORY, add);
			}
		});

		// Each boolean handler ties one permission to one boolean DTO property and one active data
		// property.
		register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.MY_AGREEMENT_LOG_VIEW,
				ProductDTO.MY_AGREEMENT_LOG, ActiveProductsData.MY_AGREEMENT_LOG, UsersKeys.Products.MY_AGREEMENT_LOG));

		// The view/manage handler maps two permissions, view and manage, onto a single DTO
		// property.
		register(new ViewManagePermissionHandlerImpl<DTO, AD>(Permission.MY_PRIVACY_SETTINGS_VIEW,
				Permission.MY_PRIVACY_SETTINGS_MANAGE, ProductDTO.MY_PRIVACY_SETTINGS, ActiveProductsData.MY_PRIVACY_SETTINGS,
				UsersKeys.Products.MY_PRIVACY_SETTINGS));

		register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.MY_OIDC_AUTHORIZATIONS_ENABLE,
				ProductDTO.MY_OIDC_AUTHORIZATIONS_ENABLE, ActiveProductsData.MY_OIDC_AUTHORIZATIONS_ENABLE,
				UsersKeys.Products.MY_OIDC_AUTHORIZATIONS_ENABLE));

		register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.MY_IDENTITY_PROVIDERS_ENABLE,
				ProductDTO.MY_IDENTITY_PROVIDERS_ENABLE, ActiveProductsData.MY_IDENTITY_PROVIDERS_ENABLE,
				UsersKeys.Products.MY_IDENTITY_PROVIDERS_ENABLE));

		register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.MY_CHANNELS_ACCESS_ENABLE,
				ProductDTO.MY_CHANNELS_ACCESS_ENABLE, ActiveUserProductsData.MY_CHANNELS_ACCESS_ENABLE,
				UsersKeys.Products.MY_CHANNELS_ACCESS_ENABLE));

		register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.MY_QUICK_ACCESS_SETTINGS_ENABLE,
				ProductDTO.MY_QUICK_ACCESS_SETTINGS_ENABLE, ActiveUserProductsData.MY_QUICK_ACCESS_SETTINGS_ENABLE,
				UsersKeys.Products.MY_QUICK_ACCESS_SETTINGS_ENABLE));

		register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.MY_CONTACTS_ENABLE, ProductDTO.MY_CONTACTS_ENABLE,
				ActiveUserProductsData.MY_CONTACTS_ENABLE, UsersKeys.Products.MY_CONTACTS_ENABLE));

		register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.USER_INVITE, ProductDTO.USER_INVITE,
				ActiveUserProductsData.USER_INVITE, UsersKeys.Products.USER_INVITE));

		register(new BooleanPermissionHandlerImpl<DTO, AD>(Permission.MY_NOTIFICATION_SETTINGS_ENABLE,
				ProductDTO.MY_NOTIFICATION_SETTINGS_ENABLE, ActiveUserProductsData.MY_NOTIFICATION_SETTINGS_ENABLE,
				UsersKeys.Products.MY_NOTIFICATION_SETTINGS_ENABLE));

		// The password permission is derived from the actions themselves rather than from a DTO
		// flag, so the handler is written by hand.
		register(new PermissionHandler<DTO, AD>() {
			@Override
			public Property<?, ? super ProductDTO> getDTOProperty() {
				return ProductDTO.PASSWORD_ACTIONS;
			}

			@Override
			public MessageKey getKey() {
				return UsersKeys.Products.MY_PASSWORDS_MANAGE;
			}

			@Override
			public List<Permission> getPermissions() {
				return Collections.singletonList(Permission.MY_PASSWORDS_MANAGE);
			}

			@Override
			public void writePermissions(final DTO dto, final Collection<Permission> permissions) {
				// For example, one action with only unblock set grants MY_PASSWORDS_MANAGE; a null
				// or empty set, or one with all flags false, removes it.
				final boolean hasActions = hasPasswordActions(dto.getPasswordActions());
				CollectionHelper.addOrRemove(permissions, Permission.MY_PASSWORDS_MANAGE, hasActions);
			}
		});
	}

	@Override
	public DTO toDTO(final P entity) {
		// The entity's own permission set is what every handler reads from.
		final Set<Permission> permissions = entity.getPermissions();
		// Simple user search profile fields are excluded because the entity holds profile field
		// entities; ensureProfileFields converts them to VOs instead.
		final DTO dto = conversionHandler.convertExcluding(dtoType, entity, ProductDTO.SIMPLE_USER_SEARCH_PROFILE_FIELDS);
		for (final PermissionHandler<DTO, AD> h : permissionHandlers) {
			h.readPermissions(permissions, dto);
		}

		// Special handling for collections
		ensurePasswordActions(entity, dto);
		// These collection steps run after the handlers and overwrite the DTO's profile, status
		// flow, record type, access client and contact lists completely.
		ensureProfileFields(entity, dto);
		ensureTransferStatusFlows(entity, dto);
		ensureMyRecordTypes(entity, dto);
		ensureMyAccessClients(entity, dto);
		ensureMyContactFields(entity, dto);

		return dto;
	}

	@Override
	public P toEntity(final DTO dto) {
		// Hook runs before conversion so a subclass can correct the DTO before anything is copied.
		enssureDTOConsistency(dto);
		// Default quick access is excluded here and merged by setDefaultQuickAccess at the end, so
		// matching existing entity rows are kept rather than replaced.
		final Product product = conversionHandler.convertExcluding(entityType, dto, ProductDTO.DEFAULT_QUICK_ACCESS);
		// This is the product's own set, so handlers add and remove permissions on the entity in
		// place.
		final Set<Permission> permissions = product.getPermissions();

		for (final PermissionHandler<DTO, AD> h : permissionHandlers) {
			h.writePermissions(dto, permissions);
		}

		// The role check runs only after every handler has written, so it sees the final
		// permission set; one incompatible permission aborts the whole conversion.
		final Role role = product.getRole();
		for (final Permission p : permissions) {
			if (!p.getRoles().contains(role)) {
				throw new PermissionDeniedException("Attempt to set a permission with incompatible role - permission: " + p
						+ " for a product with role: " + role);
			}
		}

		// Runs after the role check. For example, if a permission is mapped to a collection that
		// is null or empty on the product, it is silently removed instead of failing.
		for (final Map.Entry<Permission, String> entry : additionalCollectionMapping.entrySet()) {
			if (CollectionHelper.isEmpty((Collection<?>) InvocationContext.wrap(product).getPropertyValue(entry.getValue()))) {
				permissions.remove(entry.getKey());
			}
		}

		// Record type fields from the DTO are applied to the product's record types through the
		// record field handler.
		recordFieldHandler.toEntityProductRecordTypes(product, product.getMyRecordTypes(), dto.getMyRecordTypeFields(),
				ProductMyRecordType.class);

		// Without the contacts permission, contact field settings are discarded.
		if (!permissions.contains(Permission.MY_CONTACTS_ENABLE)) {
			product.getMyContactFields().clear();
		}

		// Search profile fields are replaced as a whole with the converted DTO fields.
		product.setSimpleUserSearchProfileFields(new HashSet<ProfileField>(profileFieldHandler.toEntities(dto
				.getSimpleUserSearchProfileFields())));
		// A null DTO set is treated as empty, which removes every existing default quick access
		// entry.
		setDefaultQuickAccess((P) product, CollectionHelper.orEmpty(dto.getDefaultQuickAccess()));

		return (P) product;
	}

	/**
	 * Empty by default; subclasses may override it to normalize the DTO before toEntity converts
	 * it.
	 */
	protected void enssureDTOConsistency(final DTO dto) {

	}

	/**
	 * byFromAccount true checks only the source account type, false only the destination, and null
	 * either. For example, with byFromAccount false, a type from A to B with a matching direction
	 * is kept when B is in accountTypes. A null transferTypes gives an empty set, and so does an
	 * empty directions array, because no direction can match.
	 */
	protected Set<TransferTypeVO> filterPaymentTypes(final Collection<TransferTypeVO> transferTypes,
			final Collection<? extends AccountType> accountTypes, final Boolean byFromAccount,
			final TransferTypeDirection... directions) {
		return CollectionHelper.orEmpty(transferTypes).stream().filter(tt -> {
			final TransferType entity = conversionHandler.convert(TransferType.class, tt);
			if (!Arrays.asList(directions).contains(entity.getDirection())) {
				return false;
			} else {
				final List<AccountType> at = new ArrayList<>();
				// The null test comes first so the Boolean is never unboxed when it is null.
				if (byFromAccount == null || byFromAccount) {
					at.add(entity.getFrom());
				}
				if (byFromAccount == null || !byFromAccount) {
					at.add(entity.getTo());
				}
				return at.stream().anyMatch(a -> accountTypes.contains(a));
			}
		}).collect(Collectors.toSet());
	}

	/**
	 * Keeps the types whose source account type is listed.
	 */
	protected Set<TransferTypeVO> filterPaymentTypesByFromAccount(final Collection<TransferTypeVO> transferTpes,
			final Collection<? extends AccountType> accountTypes, final TransferTypeDirection... directions) {
		return filterPaymentTypes(transferTpes, accountTypes, true, directions);
	}

	/**
	 * Keeps the types whose source or destination account type is listed.
	 */
	protected Set<TransferTypeVO> filterPaymentTypesByFromOrToAccount(final Collection<TransferTypeVO> transferTpes,
			final Collection<? extends AccountType> accountTypes, final TransferTypeDirection... directions) {
		return filterPaymentTypes(transferTpes, accountTypes, null, directions);
	}

	/**
	 * Keeps the types whose destination account type is listed.
	 */
	protected Set<TransferTypeVO> filterPaymentTypesByToAccount(final Collection<TransferTypeVO> transferTpes,
			final Collection<? extends AccountType> accountTypes, final TransferTypeDirection... directions) {
		return filterPaymentTypes(transferTpes, accountTypes, false, directions);
	}

	/**
	 * Keeps the filters whose converted entity's account type is in accountTypes; null input gives
	 * an empty set.
	 */
	protected Set<TransferFilterWithAccountTypeVO> filterTransferFilters(final Collection<TransferFilterWithAccountTypeVO> transferFilters,
			final Collection<? extends AccountType> accountTypes) {
		return CollectionHelper.orEmpty(transferFilters).stream()
				.filter(tf -> accountTypes.contains(conversionHandler.convert(TransferFilter.class, tf).getAccountType()))
				.collect(Collectors.toSet());
	}

	/**
	 * Returns true at the first action with a granted flag. Change, enable and unblock count for
	 * every action type; reset counts only for user actions and at-registration only for own
	 * actions. Null or empty input gives false.
	 */
	protected boolean hasPasswordActions(final Set<? extends ProductPasswordActionDTO> actions) {
		if (CollectionHelper.isNotEmpty(actions)) {
			for (final ProductPasswordActionDTO a : actions) {
				if (a.isChange() || a.isEnable() || a.isUnblock()) {
					return true;
				} else if (a instanceof UserProductPasswordActionDTO) {
					final UserProductPasswordActionDTO dto = (UserProductPasswordActionDTO) a;
					if (dto.isReset()) {
						return true;
					}
				} else if (a instanceof MyProductPasswordActionDTO) {
					final MyProductPasswordActionDTO dto = (MyProductPasswordActionDTO) a;
					if (dto.isAtRegistration()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Stores the property name, not the path, because toEntity reads the value by name through
	 * InvocationContext.
	 */
	protected void registerAdditionalCollectionMapping(final Permission permission, final Path<?> collectionProperty) {
		additionalCollectionMapping.put(permission, PropertyHelper.getPropertyName(collectionProperty));
	}

	/**
	 * Empty hook for subclasses.
	 */
	protected void registerCommonMemberOrBroker() {
	}

	/**
	 * The name stored here is what getProductPropertyForDtoProperty returns for the DTO property.
	 */
	protected void registerPropertyMapping(final Property<?, ?> dtoProperty, final Path<?> productProperty) {
		propertyMapping.put(dtoProperty, PropertyHelper.getPropertyName(productProperty));
	}

	/**
	 * Rebuilds the list in the order returned by listAccessClients: configured types are converted
	 * from the product, and the rest get a default DTO holding only the type.
	 */
	private void ensureMyAccessClients(final P product, final DTO dto) {
		// The user should have all the access type
		dto.setMyAccessClients(new ArrayList<ProductMyAccessClientDTO>());
		final List<AccessClientPrincipalType> allTypes = principalTypeService.listAccessClients();
		for (final AccessClientPrincipalType type : allTypes) {
			ProductMyAccessClientDTO accessClientDTO = getProductMyAccessClientDTO(type, product);
			if (accessClientDTO == null) {
				accessClientDTO = new ProductMyAccessClientDTO();
				accessClientDTO.setAccessClientType(conversionHandler.convert(AccessClientPrincipalTypeVO.class, type));
			}
			dto.getMyAccessClients().add(accessClientDTO);

		}

	}

	/**
	 * Same pattern for contact custom fields: existing settings are converted, and unconfigured
	 * fields get a default DTO.
	 */
	private void ensureMyContactFields(final P product, final DTO dto) {
		// The user should have all the contact custom field
		dto.setMyContactFields(new ArrayList<ProductMyContactFieldDTO>());
		final List<ContactCustomField> allFields = contactCustomFieldService.listAll();
		for (final ContactCustomField field : allFields) {
			ProductMyContactFieldDTO myContactFieldDTO = getProductMyCustomFieldDTO(field, product);
			if (myContactFieldDTO == null) {
				myContactFieldDTO = new ProductMyContactFieldDTO();
				myContactFieldDTO.setCustomField(conversionHandler.convert(CustomFieldVO.class, field));
			}
			dto.getMyContactFields().add(myContactFieldDTO);
		}
	}

	/**
	 * The record field handler's list is assigned through a raw cast to fit the DTO property's
	 * element type.
	 */
	@SuppressWarnings("unchecked")
	private void ensureMyRecordTypes(final P entity, final DTO dto) {
		dto.setMyRecordTypeFields((List) recordFieldHandler.getProductRecordFields(entity, ProductMyRecordType.class));
	}

	/**
	 * A null set is replaced first so the overload below can add to it.
	 */
	private void ensurePasswordActions(final P entity, final DTO dto) {
		if (dto.getPasswordActions() == null) {
			dto.setPasswordActions(new HashSet<MyProductPasswordActionDTO>());
		}
		ensurePasswordActions(entity, dto.getPasswordActions());
	}

	/**
	 * Existing actions are kept, and a blank action is added only for password types that allow
	 * actions and have no entry yet, so calling it twice adds nothing new.
	 */
	private void ensurePasswordActions(final P entity, final Set<MyProductPasswordActionDTO> passwordActions) {
		final List<PasswordTypeVO> passwordTypes = passwordTypeService.list();
		if (CollectionHelper.isNotEmpty(passwordTypes)) {
			for (final PasswordTypeVO pt : passwordTypes) {
				if (pt.getPasswordMode().allowActions()) {
					MyProductPasswordActionDTO actionDTO = findPasswordDTO(passwordActions, pt);
					if (actionDTO == null) {
						actionDTO = new MyProductPasswordActionDTO();
						actionDTO.setPasswordType(pt);
						passwordActions.add(actionDTO);
					}
				}
			}
		}
	}

	/**
	 * Both the own-profile and user-profile lists get one entry per profile field, each taken from
	 * the product or else defaulted.
	 */
	private void ensureProfileFields(final P product, final DTO dto) {
		final List<ProfileField> allFields = profileFieldHandler.getAllProfileFields();
		dto.setMyProfileFields(new ArrayList<ProductMyProfileFieldDTO>());
		dto.setUserProfileFields(new ArrayList<ProductUserProfileFieldDTO>());
		for (final ProfileField field : allFields) {
			ProductMyProfileFieldDTO myProfileFieldDTO = getProductMyProfileFieldDTO(field, product);
			if (myProfileFieldDTO == null) {
				myProfileFieldDTO = new ProductMyProfileFieldDTO();
				myProfileFieldDTO.setProfileField(profileFieldHandler.toVO(field));
			}
			dto.getMyProfileFields().add(myProfileFieldDTO);
			ProductUserProfileFieldDTO userProfileFieldDTO = getProductUserProfileFieldDTO(field, product);
			if (userProfileFieldDTO == null) {
				userProfileFieldDTO = new ProductUserProfileFieldDTO();
				userProfileFieldDTO.setProfileField(profileFieldHandler.toVO(field));
			}
			dto.getUserProfileFields().add(userProfileFieldDTO);
		}
		// Search profile fields are converted here because toDTO excluded them from the generic
		// conversion.
		dto.setSimpleUserSearchProfileFields(new HashSet<>(profileFieldHandler.toVOs(product
				.getSimpleUserSearchProfileFields())));
	}

	/**
	 * One entry per known status flow, converted from the product when configured, otherwise a
	 * default DTO holding only the flow.
	 */
	private void ensureTransferStatusFlows(final P product, final DTO dto) {
		dto.setTransferStatusFlows(new ArrayList<ProductTransferStatusFlowDTO>());
		final List<TransferStatusFlow> allStatusFlows = transferStatusFlowService.listAll();
		for (final TransferStatusFlow flow : allStatusFlows) {
			ProductTransferStatusFlowDTO myStatusFlowDTO = getProductTransferStatusFlowDTO(flow, product);
			if (myStatusFlowDTO == null) {
				myStatusFlowDTO = new ProductTransferStatusFlowDTO();
				myStatusFlowDTO.setFlow(conversionHandler.convert(TransferStatusFlowVO.class, flow));
			}
			dto.getTransferStatusFlows().add(myStatusFlowDTO);
		}
	}

	/**
	 * Matches by id, so an action DTO counts as present even when its password type object is a
	 * different instance.
	 */
	private MyProductPasswordActionDTO findPasswordDTO(final Collection<MyProductPasswordActionDTO> actions, final PasswordTypeVO pt) {
		for (final MyProductPasswordActionDTO dto : actions) {
			if (pt.getId().equals(dto.getPasswordType().getId())) {
				return dto;
			}
		}
		return null;
	}

	/**
	 * Returns the first product entry whose type equals the given type, or null.
	 */
	private ProductMyAccessClientDTO getProductMyAccessClientDTO(final AccessClientPrincipalType type, final P product) {
		for (final ProductMyAccessClient myAccessClient : product.getMyAccessClients()) {
			if (myAccessClient.getAccessClientType().equals(type)) {
				final ProductMyAccessClientDTO myAccessClientDTO = conversionHandler.convert(ProductMyAccessClientDTO.class,
						myAccessClient);
				// For types that cannot be created manually, unassign is always reported as false.
				if (!type.isAllowManualCreation()) {
					// We will not  force the user to unassign a PrincipalType
					myAccessClientDTO.setUnassign(false);
				}
				return myAccessClientDTO;
			}
		}
		return null;
	}

	/**
	 * Returns the first product contact field bound to this field, converted, or null.
	 */
	private ProductMyContactFieldDTO getProductMyCustomFieldDTO(final ContactCustomField field, final P product) {
		for (final ProductMyContactField myContactField : product.getMyContactFields()) {
			if (myContactField.getCustomField().equals(field)) {
				return conversionHandler.convert(ProductMyContactFieldDTO.class, myContactField);
			}
		}
		return null;
	}

	/**
	 * Returns the first own-profile entry for this field, converted, or null.
	 */
	private ProductMyProfileFieldDTO getProductMyProfileFieldDTO(final ProfileField field, final P product) {
		for (final ProductMyProfileField myProfileField : product.getMyProfileFields()) {
			if (field.equals(myProfileField.getProfileField())) {
				return conversionHandler.convert(ProductMyProfileFieldDTO.class, myProfileField);
			}
		}
		return null;
	}

	/**
	 * Returns the first product entry for this flow, converted, or null.
	 */
	private ProductTransferStatusFlowDTO getProductTransferStatusFlowDTO(final TransferStatusFlow flow, final P product) {
		for (final ProductTransferStatusFlow myStatusFlow : product.getTransferStatusFlows()) {
			if (myStatusFlow.getFlow().equals(flow)) {
				return conversionHandler.convert(ProductTransferStatusFlowDTO.class, myStatusFlow);
			}
		}
		return null;
	}

	/**
	 * Returns the first user-profile entry for this field, converted, or null.
	 */
	private ProductUserProfileFieldDTO getProductUserProfileFieldDTO(final ProfileField field, final P product) {
		for (final ProductUserProfileField userProfileField : product.getUserProfileFields()) {
			if (field.equals(userProfileField.getProfileField())) {
				return conversionHandler.convert(ProductUserProfileFieldDTO.class, userProfileField);
			}
		}
		return null;
	}

	/**
	 * Merges in two passes. For example, with entities {X, Y} and DTOs {Y, Z}, X is removed, Y is
	 * kept as it is, and Z is added only if its type allows the product's role.
	 */
	private void setDefaultQuickAccess(final P product, final Set<QuickAccessDTO> defaultQuickAccessDTOs) {
		final Set<ProductQuickAccess> defaultQuickAccessEntities = product.getDefaultQuickAccess();

		final Set<ProductQuickAccess> removedQuickAccessEntities = defaultQuickAccessEntities.stream()
				.filter(entityQuickAccess -> !defaultQuickAccessDTOs.stream()
						.anyMatch(quickAccessDTO -> quickAccessHandler.matches(entityQuickAccess, quickAccessDTO)))
				.collect(Collectors.toSet());

		// Entities are taken out of the product's set before being handed to remove.
		defaultQuickAccessEntities.removeAll(removedQuickAccessEntities);

		removedQuickAccessEntities.forEach(entity -> remove(entity));

		// DTOs that already match an entity, or whose type does not allow the product's role, are
		// skipped silently.
		defaultQuickAccessDTOs.stream()
				.filter(quickAccessDTO -> !defaultQuickAccessEntities.stream()
						.anyMatch(entityQuickAccess -> quickAccessHandler.matches(quickAccessDTO, entityQuickAccess)))
				.filter(quickAccessDTO -> quickAccessDTO.getType().allows(product.getRole()))
				.map(quickAccessDTO -> new ProductQuickAccess(product, quickAccessDTO.getType(),
						quickAccessHandler.toEntity(quickAccessDTO)))
				.forEach(defaultQuickAccessEntities::add);
	}
}
