/*
 * Decides who may view, create, change or remove records, and passes allowed calls to the local
 * record service. The central rule is canPerformOperation, applied to a record type and an
 * optional owning user. System record types are judged by the admin's system record type
 * permissions. For user record types, a caller whose own records are involved is judged by the "my
 * records" permissions; anyone else is judged by user management permissions, which also require
 * that the owner is managed and, for changes, not removed. Search, export, search data and tiled
 * data first run checkView or checkQuery, and checkQuery also rewrites user record queries so that
 * callers only search users they may reach.
 */
package org.alnovel.security.users;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.users.QProductMyRecordType;
import org.alnovel.entities.users.QProductRecordType;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.users.RecordCustomFieldServiceLocal;
import org.alnovel.impl.users.RecordServiceLocal;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.QueryParseException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.system.exportformats.ExportFormatVO;
import org.alnovel.model.users.records.RecordDTO;
import org.alnovel.model.users.records.RecordData;
import org.alnovel.model.users.records.RecordDataParams;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.records.RecordSearchData;
import org.alnovel.model.users.records.RecordVO;
import org.alnovel.model.users.records.SharedRecordFieldsSearchData;
import org.alnovel.model.users.records.SystemRecordQuery;
import org.alnovel.model.users.records.TiledRecordsData;
import org.alnovel.model.users.records.UserRecordQuery;
import org.alnovel.model.users.recordtypes.RecordTypeCountVO;
import org.alnovel.model.users.recordtypes.RecordTypeResultsLayout;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.security.CRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.RecordService;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class RecordServiceSecurity extends
        CRUDServiceSecurity<RecordDTO, Record, RecordData, RecordDataParams>
        implements RecordService {

	@Autowired
	private RecordServiceLocal recordService;
	@Autowired
	private RecordTypeServiceLocal recordTypeService;
	@Autowired
	private RecordCustomFieldServiceLocal recordCustomFieldService;

	public RecordServiceSecurity() {
		super(Record.class);
	}

	@Override
	public boolean canPerformOperation(final Record record,
			final CRUDOperation operation) {
		// Only user records carry an owner; system records are judged with a null user.
		User user = null;
		if (record instanceof UserRecord) {
			user = ((UserRecord) record).getUser();
		}
		return canPerformOperation(record.getType(), user, operation);
	}

	/**
	 * Works from a type and an owner rather than a loaded record, so the search data and tiled
	 * data methods can set their create, edit and remove flags from this same rule.
	 */
	public <T extends RecordType> boolean canPerformOperation(T type,
			final User user, final CRUDOperation operation) {

		CRUDOperation effectiveOperation = operation;

		// Single form record types which already have a record are checked
		// as view instead of create
		if (effectiveOperation == CRUDOperation.CREATE
				&& type.getResultsLayout() == RecordTypeResultsLayout.SINGLE_FORM) {
			// Example: for a single-form user type where this user already has a record, a CREATE
			// request finds that record and is checked as READ, so the view flag decides it. When
			// no record exists, CREATE is checked as is.
			Record singleRecord = null;
			if (type instanceof SystemRecordType) {
				singleRecord = recordService
						.getSingleFormRecord((SystemRecordType) type);
			} else if (type instanceof UserRecordType) {
				singleRecord = recordService.getSingleFormRecord(
						(UserRecordType) type, user);
			}
			if (singleRecord != null) {
				effectiveOperation = CRUDOperation.READ;
			}
		}

		final boolean isSystemRT = type instanceof SystemRecordType;
		final SessionData sessionData = getSessionData();

		if (isSystemRT) {
			// For system types, the admin side of the session products decides, and the owning
			// user plays no part.
			final BooleanPropertiesHolder<T> systemRecordTypes = (BooleanPropertiesHolder<T>) sessionData
					.getProducts().admin().getSystemRecordTypes();
			return hasRecordTypePermission(type, effectiveOperation, systemRecordTypes);
		} else {
			// User record types without a specific user ---> user managers only
			if (user == null && !sessionData.isUserManager()) {
				return false;
			}
			// Whether the records belong to the logged user
			final boolean isMyPermission = sessionData.isLoggedIn() ? sessionData
					.getLoggedUser().equals(user) : false;
			if (user != null) {
				// Trying to use on a removed user
				if (user.isRemoved() && effectiveOperation != CRUDOperation.READ) {
					return false;
				}
				// If managed permissions must check manager permission on the
				// user
				if (!sessionData.manages(user)) {
					return false;
				}
			}

			// User record types must check "my records" permissions
			final BooleanPropertiesHolder<T> myRecordTypes = (BooleanPropertiesHolder<T>) productsHandler
					.getAccessor(user == null ? sessionData.getLoggedUser()
							: user).product().getMyRecordTypes();
			// Own permissions: check permissions by my records
			if (isMyPermission) {
				return hasRecordTypePermission(type, effectiveOperation, myRecordTypes);
			} else {
				// Managed records --> check user permissions

				final BooleanPropertiesHolder<T> userRecordTypes = (BooleanPropertiesHolder<T>) sessionData
						.getProducts().userManagement().getUserRecordTypes();
				// Records of another user need the caller's user management permission for the
				// type.
				final boolean hasRecordTypePermission = hasRecordTypePermission(
						type, effectiveOperation, userRecordTypes);

				// Changes to a specific user's records also need the type enabled in the owner's
				// own product. For example, a manager with edit rights still gets false for UPDATE
				// when the owner's product has the type disabled. Reads, and calls with no user,
				// skip this extra check.
				if (user != null && effectiveOperation != CRUDOperation.READ) {
					return hasRecordTypePermission
							&& myRecordTypes.isSet(type,
									QProductMyRecordType.productMyRecordType.enabled);
				} else {
					return hasRecordTypePermission;
				}
			}
		}
	}

	@Override
	public boolean doHasManageAccess(final Record entity) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean doHasViewAccess(final Record record) {
		// Viewing an existing record follows the same rule as any READ, with the owner taken from
		// the record itself.
		return canPerformOperation(record, CRUDOperation.READ);
	}

	public FileInfo exportRecords(@NotNull final ExportFormatVO format,
			@NotNull final RecordQuery query) {
		// checkQuery may throw, or may narrow the query in place, so the export only ever runs the
		// restricted query.
		checkQuery(query);
		return recordService.exportRecords(format, query);
	}

	public List<RecordTypeCountVO> getRecordTypeCount(final InternalAccountOwner accountOwner)
			throws FrameworkException {
		// Only a logged-in session is required; no record type permission is checked here.
		checkLoggedIn();
		return recordService.getRecordTypeCount(accountOwner);
	}

	public RecordSearchData getSearchData(
			final RecordTypeVO recordTypeVO, final UserLocatorVO accountOwner) {

		final User user = conversionHandler.convert(User.class, accountOwner);
		final RecordType type = conversionHandler.convert(RecordType.class,
				recordTypeVO);

		// Throws when READ is denied, so the flags below are only filled for callers who may view.
		// Each flag reruns the rule with the same converted type and user.
		checkView(recordTypeVO, accountOwner);
		final RecordSearchData data = recordService.getSearchData(
				recordTypeVO, accountOwner);
		data.setCanCreateNew(canPerformOperation(type, user,
				CRUDOperation.CREATE));
		data.setCanEdit(canPerformOperation(type, user, CRUDOperation.UPDATE));
		data.setCanRemove(canPerformOperation(type, user,
				CRUDOperation.DELETE));

		return data;
	}

	public SharedRecordFieldsSearchData getSharedFieldsSearchData() {
		checkSharedFieldsSearchPermissions();
		return recordService.getSharedFieldsSearchData();
	}

	public TiledRecordsData getTiledRecordsData(
			final RecordTypeVO recordType, final UserLocatorVO user) {

		// A null locator leaves the owner null, and for user record types only user managers then
		// pass.
		final User account = user == null ? null : userLocatorHandler.locate(
				user).getUser();
		final RecordType type = conversionHandler.convert(RecordType.class,
				recordType);

		checkView(recordType, user);
		final TiledRecordsData data = recordService.getTiledRecordsData(
				recordType, user);
		data.setCanCreateNew(canPerformOperation(type, account,
				CRUDOperation.CREATE));
		data.setRemovable(canPerformOperation(type, account,
				CRUDOperation.DELETE));
		data.setEditable(canPerformOperation(type, account,
				CRUDOperation.UPDATE));

		return data;
	}

	@Override
	public boolean isAccessible(final SessionData sessionData, final Record entity) {
		return true;
	}

	public RecordVO loadVO(final Long id) throws FrameworkException {
		// The record is loaded first so that the view check sees its type and owner; the local
		// service then loads the VO by id.
		Record record = find(id);
		checkViewAccess(record);
		return recordService.loadVO(id);
	}

	public Page<RecordVO> search(final RecordQuery query)
			throws QueryParseException {
		checkQuery(query);
		return recordService.search(query);
	}

	@Override
	protected void checkCreateNew(final RecordDataParams params) {
		// The owner is resolved only for user record types; a system type is checked with a null
		// user, as it is when reading.
		final RecordType type = conversionHandler.convert(RecordType.class,
				params.getRecordType());

		User user = null;
		if (type instanceof UserRecordType) {
			user = conversionHandler.convert(User.class, params.getUser());
		}

		if (!canPerformOperation(type, user, CRUDOperation.CREATE)) {
			throw new PermissionDeniedException();
		}
	}

	protected void checkSharedFieldsSearchPermissions() {
		// Requires a user manager with visible user record types and shared fields
		if (!isUserManager()
				|| recordTypeService.listVisibleUserTypes().isEmpty()
				|| recordCustomFieldService.listShared().isEmpty()) {
			// Failing any one of the three conditions throws. For example, a user manager with
			// visible user types but no shared fields is denied.
			throw new PermissionDeniedException();
		}
	}

	@Override
	protected RecordServiceLocal getImplementation() {
		return recordService;
	}

	@Override
	protected void onBeforeSave(final RecordDTO recordDto,
			final Record record) {
		// For a new record, the audit fields are cleared before saving, so any creator, creation
		// date, modifier or modification date sent by the caller is discarded.
		if (recordDto.isTransient()) {
			recordDto.setCreatedBy(null);
			recordDto.setCreationDate(null);
			recordDto.setLastModifiedDate(null);
			recordDto.setModifiedBy(null);
		}
	}

	private void checkQuery(final RecordQuery query) {
		// A shared field search is not tied to one owner, so it skips the type view check below
		// and needs the shared search permissions instead.
		boolean isSharedSearch = query instanceof UserRecordQuery
				&& ((UserRecordQuery) query).isSharedRecordFieldSearch();
		if (isSharedSearch) {
			// check permissions
			checkSharedFieldsSearchPermissions();

			// Ensure profile fields not sent
			UserRecordQuery userQuery = (UserRecordQuery) query;
			userQuery.setUserProfileFields(null);
		}

		// System queries are checked for viewing with no owner and must name a system type; user
		// queries must name a user type; any other query kind is denied.
		if (query instanceof SystemRecordQuery) {
			RecordType type = checkView(query.getType(), null).getFirst();
			if (!(type instanceof SystemRecordType)) {
				throw new ValidationException();
			}
		} else if (query instanceof UserRecordQuery) {
			SessionData sessionData = getSessionData();
			UserRecordQuery userQuery = (UserRecordQuery) query;
			RecordType type = null;
			User user = null;
			if (!isSharedSearch) {
				final Pair<RecordType, User> pair = checkView(
						query.getType(), userQuery.getUser());
				type = pair.getFirst();
				user = pair.getSecond();
			}

			if (type != null) {
				if (!(type instanceof UserRecordType)) {
					throw new ValidationException();
				}
			}
			if (user == null) {
				// Query for all users or records owned by
				// self
				if (sessionData.isUserManager()) {
					// For a broker, the brokers filter is replaced by the logged user alone,
					// whatever brokers the caller sent.
					final boolean isBroker = sessionData.isBroker();
					if (isBroker) {
						// Broker search: include only own users
						userQuery.setBrokers(CollectionHelper
								.asSet(new UserVO(sessionData.getLoggedUser()
										.getId())));
					}
					// Check the group filter
					groupsHandler.visibles().accessibles().basic()
							.check(userQuery.getGroups());
				} else {
					// A caller who is not a manager is limited to their own records and loses any
					// group filter, whatever user or groups the query carried.
					user = sessionData.getLoggedUser();
					userQuery
							.setUser(new UserVO(sessionData.getLoggedUser()
									.getId()));
					userQuery.setGroups(null);
				}
			} else {
				// Query for a specific managed user
				checkManagesUser(user);
				// The user filter already fixes which records are searched, so the group filter is
				// dropped.
				userQuery.setGroups(null);
			}
			// Every broker in the filter must relate to the session, whether the caller sent it or
			// it is the logged broker set above.
			if (CollectionHelper.isNotEmpty(userQuery.getBrokers())) {
				// Check each broker
				for (UserVO broker : userQuery.getBrokers()) {
					checkRelatesToUser(broker);
				}
			}
		} else {
			throw new PermissionDeniedException();
		}
	}

	private Pair<RecordType, User> checkView(
			final RecordTypeVO typeVO, final UserVO userVO) {

		// The converted entities are returned so that callers can reuse them without converting
		// the VOs again.
		final RecordType type = conversionHandler.convert(RecordType.class,
				typeVO);
		final User user = conversionHandler.convert(User.class, userVO);

		if (!canPerformOperation(type, user, CRUDOperation.READ)) {
			throw new PermissionDeniedException();
		}

		return Pair.create(type, user);
	}

	private <T extends RecordType> boolean hasRecordTypePermission(
			final T recordType, final CRUDOperation operation,
			final BooleanPropertiesHolder<T> permissions) {

		// Maps each CRUD operation to one product flag: READ to view, UPDATE to edit, CREATE to
		// create and DELETE to remove. Any other operation throws.
		if (operation == CRUDOperation.READ) {
			return permissions.isSet(recordType,
					QProductRecordType.productRecordType.view);
		} else if (operation == CRUDOperation.UPDATE) {
			return permissions.isSet(recordType,
					QProductRecordType.productRecordType.edit);
		} else if (operation == CRUDOperation.CREATE) {
			return permissions.isSet(recordType,
					QProductRecordType.productRecordType.create);
		} else if (operation == CRUDOperation.DELETE) {
			return permissions.isSet(recordType,
					QProductRecordType.productRecordType.remove);
		} else {
			throw new IllegalArgumentException("Unsupported Operation: "
					+ operation);
		}
	}

}
