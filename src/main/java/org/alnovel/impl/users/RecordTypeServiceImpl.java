/*
 * CRUD service for record types, which come in system and user forms. It lists every record type
 * by name, and the ones visible or enabled for a user through the products that user holds. It
 * creates entities by nature, builds the edit data, validates DTOs and blocks an invalid switch to
 * the single-form layout. After a removal it evicts the matching cached product accessors.
 * SUBCLASS_MAPPINGS tells the base CRUD service which DTO class goes with each entity subclass.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.BooleanPath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.QAdminProduct;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QProductMyRecordType;
import org.alnovel.entities.users.QProductSystemRecordType;
import org.alnovel.entities.users.QProductUserRecordType;
import org.alnovel.entities.users.QRecordType;
import org.alnovel.entities.users.QRecordTypeSharedRecordField;
import org.alnovel.entities.users.QUserManagementProduct;
import org.alnovel.entities.users.QUserRecord;
import org.alnovel.entities.users.QUserRecordType;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.recordsections.RecordSectionVO;
import org.alnovel.model.users.recordtypes.RecordTypeDTO;
import org.alnovel.model.users.recordtypes.RecordTypeData;
import org.alnovel.model.users.recordtypes.RecordTypeNature;
import org.alnovel.model.users.recordtypes.RecordTypeResultsLayout;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeDTO;
import org.alnovel.model.users.recordtypes.UserRecordTypeDTO;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RecordTypeServiceImpl extends
		CRUDServiceImpl<RecordType, QRecordType, RecordTypeDTO, RecordTypeData, RecordTypeNature> implements
		RecordTypeServiceLocal {

	/**
	 * A bidirectional map, so the base service can find a DTO class from an entity class and the
	 * entity class from a DTO class. Each side therefore holds each class only once.
	 */
	private static final BidiMap<Class<? extends RecordType>, Class<? extends RecordTypeDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<Class<? extends RecordType>, Class<? extends RecordTypeDTO>>();
	static {
		SUBCLASS_MAPPINGS.put(SystemRecordType.class, SystemRecordTypeDTO.class);
		SUBCLASS_MAPPINGS.put(UserRecordType.class, UserRecordTypeDTO.class);
	}

	@Autowired
	private CacheHandler cacheHandler;
	@Autowired
	private RecordCustomFieldServiceLocal recordCustomFieldService;
	@Autowired
	private RecordServiceLocal recordService;

    public RecordTypeServiceImpl() {
		super(RecordType.class, QRecordType.recordType, RecordTypeDTO.class);
	}

	@Override
	public List<RecordTypeVO> list() {
		return conversionHandler.convertList(RecordTypeVO.class, listRecordTypes());
	}

	@Override
	public List<UserRecordType> listEnabled(User target) {
		// With no target the logged user is used; if there is still no user, the result is empty.
		if (target == null) {
			target = getSessionData().getLoggedUser();
		}
		if (target == null) {
			return Collections.emptyList();
		}

		// For a removed user, the types come from a database query: the user's records are joined
		// to their user record type, and duplicates are dropped. Types with no record of that user
		// are not returned.
		if (target.isRemoved()) {
            // Go to the database
			QUserRecord userRecord = QUserRecord.userRecord;
			QUserRecordType userRecordType = QUserRecordType.userRecordType;
            return from(userRecord)
					.join(userRecord.type(), userRecordType._super)
                    .where(userRecord.user().id.eq(target.getId()))
                    .distinct()
                    .list(userRecordType);
		} else {
			// Check for the active products
			List<UserRecordType> recordTypes = new ArrayList<UserRecordType>();
			// For an active user, the types come from the user's product accessor; only those
			// whose enabled flag is set are kept, in the holder's entry order.
			BooleanPropertiesHolder<UserRecordType> enabledRecordTypes = productsHandler.getAccessor(target).product().getMyRecordTypes();
			for (Map.Entry<UserRecordType, BooleanProperties> entry : enabledRecordTypes.entries()) {
				if (entry.getValue().isSet(QProductMyRecordType.productMyRecordType.enabled)) {
					recordTypes.add(entry.getKey());
				}
			}
			return recordTypes;
		}
	}

	@Override
	public List<RecordType> listRecordTypes() {
		// Lists every record type, sorted by ascending name.
		return from().orderBy($.name.asc()).list(RecordType.class, $);
	}

	public List<RecordTypeVO> listRecordTypesForGeneralSearch() throws FrameworkException {
		// General search offers exactly the user record types the current products make visible.
		return conversionHandler.convertList(RecordTypeVO.class, listVisibleUserTypes());
	}

	@Override
    public List<UserRecordType> listVisibleMyTypes() throws FrameworkException {
		// My record types whose view flag is set in the current products.
		return listFromProducts(getProducts().product().getMyRecordTypes(), QProductMyRecordType.productMyRecordType.view);
	}

	@Override
	public List<UserRecordType> listVisibleSharedRecordTypes() {
		// Keeps the visible user types that have at least one shared field.
		return listVisibleUserTypes().stream().filter(type -> CollectionHelper.isNotEmpty(type.getSharedFields()))
				.collect(Collectors.toList());
	}

	@Override
	public List<SystemRecordType> listVisibleSystemTypes() throws FrameworkException {
		// System record types come from the admin products, filtered by their view flag.
		return listFromProducts(getProducts().admin().getSystemRecordTypes(), QProductSystemRecordType.productSystemRecordType.view);
	}

	@Override
	public List<UserRecordType> listVisibleUserTypes() throws FrameworkException {
        // User record types come from the user-management products, filtered by their view flag.
        return listFromProducts(getProducts().userManagement().getUserRecordTypes(), QProductUserRecordType.productUserRecordType.view);
	}

	@Override
	public RecordType newEntity(final RecordTypeNature nature) {
        // Only the SYSTEM and USER natures are handled; any other throws. A new user record type
        // starts with purging of records turned on.
        switch (nature) {
            case SYSTEM:
                return new SystemRecordType();
			case USER:
				final UserRecordType userRecordType = new UserRecordType();
				userRecordType.setPurgeRecords(true);
				return userRecordType;
            default:
                throw new IllegalStateException("Unhandled record type nature: " + nature);
        }
	}

	@Override
	protected RecordTypeData getData(final RecordType entity) {
		final RecordTypeData data = new RecordTypeData();
		data.setDto(toDTO(entity));

		// A type that was never saved has no sections or fields yet, so only the DTO is filled and
		// the switch to single form is allowed.
		if (!entity.isPersistent()) {
			data.setCanChangeToSingleForm(true);
		} else {
			data.setSections(conversionHandler.convertList(RecordSectionVO.class, entity.getSections()));
			// Custom fields are listed by the entity's id through the field service.
			data.setCustomFields(recordCustomFieldService.list(new RecordTypeVO(entity.getId())));
			data.setCanChangeToSingleForm(recordService.canChangeToSingleForm(entity));
			data.setAllSharedCustomFields(conversionHandler.convertList(CustomFieldVO.class, recordCustomFieldService.listShared()));

			// Populate the list of sortable fields
			data.setSortFields(recordCustomFieldService.list(new RecordTypeVO(entity.getId())));
			data.getSortFields().removeIf(recordCustomField -> !recordCustomField.getType().isSortable());
		}

		return data;
	}

	@Override
	protected void onAfterRemove(final RecordType entity) {
		// The network id, and the getter names of the three product properties that hold record
		// types, pick out which cached product accessors to drop.
		final Long networkId = SimpleEntity.id(entity.getNetwork());
		final List<String> getterNames = PropertyHelper.getGetterNames(
				QProduct.product.myRecordTypes,
				QAdminProduct.adminProduct.systemRecordTypes,
				QUserManagementProduct.userManagementProduct.userRecordTypes);
		// Only cached accessors for this network and these getters are evicted. The intersection
		// cast makes the lambda serializable.
		cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (SerializablePredicate<ProductsAccessorCacheKey> & Serializable) key -> key.matchesNetworkAndMethod(networkId, getterNames));
	}

	@Override
	protected Object onBeforeSave(final RecordType entity, final RecordType old) {
		// The check applies only to an existing type whose layout changes to SINGLE_FORM, and it
		// is judged on the old state. Example: if the old type cannot change to single form, the
		// save throws IllegalActionException; a new type, or an unchanged layout, passes.
		if (old != null && entity.getResultsLayout() != old.getResultsLayout() && entity.getResultsLayout() == RecordTypeResultsLayout.SINGLE_FORM && !recordService.canChangeToSingleForm(old)) {
			throw new IllegalActionException();
		}

		return null;
	}

	@Override
	protected void registerNetworkMappings(final NetworkPathRegistry registry) {
		// Record types are matched to a network directly, and shared-field links through their
		// record type's network.
		registry.register($.network());
		registry.register(QRecordTypeSharedRecordField.recordTypeSharedRecordField.recordType().network());
	}

	@Override
	protected Validator resolveValidator(final RecordTypeDTO config) {
		final Validator validator = new Validator();
		// Plural name is required and limited to 100 characters; description is optional and
		// limited to 1000.
		validator.property(RecordTypeDTO.PLURAL_NAME, UsersKeys.RecordTypes.PLURAL_NAME).required().maxLength(100);
		validator.property(RecordTypeDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(1000);

		validator.property(RecordTypeDTO.RESULTS_LAYOUT, UsersKeys.RecordTypes.RESULTS_LAYOUT).required();

		// Field columns must be given and lie from 1 to 3, so a value of 4 is rejected.
		validator.property(RecordTypeDTO.FIELD_COLUMNS, UsersKeys.RecordTypes.FIELD_COLUMNS)
				.required().between(1, 3);

		// The menu is required for both subtypes, checked on each subtype's own menu property;
		// user types also require a profile section.
		if (config instanceof SystemRecordTypeDTO) {
			validator.property(SystemRecordTypeDTO.ADMIN_MENU, UsersKeys.RecordTypes.MENU).required();
		} else if (config instanceof UserRecordTypeDTO) {
			validator.property(UserRecordTypeDTO.USER_MENU, UsersKeys.RecordTypes.MENU).required();
			validator.property(UserRecordTypeDTO.PROFILE_SECTION, UsersKeys.RecordTypes.PROFILE_SECTION).required();
		}

		return validator;
	}

	@Override
	protected BidiMap<Class<? extends RecordType>, Class<? extends RecordTypeDTO>> subClassMappings() {
		return SUBCLASS_MAPPINGS;
	}

	/**
	 * Takes the holder's keys for the given flag and returns them as a list sorted by
	 * CollectionHelper.
	 */
	private <RT extends RecordType, DTO> List<RT> listFromProducts(final BooleanPropertiesHolder<RT> holder, final BooleanPath property) {
		return CollectionHelper.sort(holder.keysSet(property));
	}
}
