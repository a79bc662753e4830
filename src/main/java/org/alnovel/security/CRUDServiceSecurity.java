/*
 * Enforces view and manage rules in front of a CRUD implementation returned by
 * getImplementation(). Each id-based operation first loads the entity with find, then calls
 * checkOperation, where READ requires view access and every other operation requires manage
 * access, and only then delegates. An access decision is the network rule ANDed with the subclass
 * predicate doHasViewAccess or doHasManageAccess. For persisted entities, the result is stored in
 * the current InvocationContext under an AccessKey made of subject, operation, entity class and
 * id. resolveEntityCheck registers a visibility check unless the entity is a ConfigurationEntity,
 * which must be paired with a ConfigurationEntityCRUDServiceSecurity subclass.
 */
package org.alnovel.security;

import java.io.Serializable;
import java.util.Collection;
import java.util.Objects;
import java.util.function.Predicate;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.HasNetwork;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.BaseEntityCheck;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataSubjectId;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.DataAccessException;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityData;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.users.products.ViewManageOperation;
import org.alnovel.security.system.EntityLogServiceSecurity;
import org.alnovel.services.CRUDWithConfirmationPasswordService;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class CRUDServiceSecurity<DTO extends EntityDTO, E extends BaseEntity, D extends EntityData<DTO>, DP> extends BaseServiceSecurity implements CRUDWithConfirmationPasswordService<DTO, D, DP> {

	/**
	 * Key for access results stored in the InvocationContext. Two keys are equal only when
	 * subject, operation, entity class and entity id all match. Null fields count as equal only to
	 * null, and operation is compared by reference.
	 */
	private static class AccessKey implements Serializable {
		private static final long serialVersionUID = 1L;
		private final SessionDataSubjectId subjectId;
		private final ViewManageOperation operation;
		private final Class<? extends BaseEntity> entityClass;
		private final Long entityId;

		public AccessKey(SessionDataSubjectId subjectId, ViewManageOperation operation, Class<? extends BaseEntity> entityClass, Long entityId) {
			super();
			this.subjectId = subjectId;
			this.operation = operation;
			this.entityClass = entityClass;
			this.entityId = entityId;
		}

		@Override
		public boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final AccessKey other = (AccessKey) obj;
			if (entityClass == null) {
				if (other.entityClass != null) {
					return false;
				}
			} else if (!entityClass.equals(other.entityClass)) {
				return false;
			}
			if (entityId == null) {
				if (other.entityId != null) {
					return false;
				}
			} else if (!entityId.equals(other.entityId)) {
				return false;
			}
			if (operation != other.operation) {
				return false;
			}
			if (subjectId == null) {
				if (other.subjectId != null) {
					return false;
				}
			} else if (!subjectId.equals(other.subjectId)) {
				return false;
			}
			return true;
		}

		/**
		 * Hashes the same four fields that equals compares, so equal keys always produce equal
		 * hashes, as hash-based lookup requires.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + (entityClass == null ? 0 : entityClass.hashCode());
			result = prime * result + (entityId == null ? 0 : entityId.hashCode());
			result = prime * result + (operation == null ? 0 : operation.hashCode());
			result = prime * result + (subjectId == null ? 0 : subjectId.hashCode());
			return result;
		}

		@Override
		public String toString() {
			return operation + " by " + subjectId + " on " + entityClass.getSimpleName() + "#" + entityId;
		}

	}

	/**
	 * Used by find(Long), as part of every AccessKey, and by resolveEntityCheck to decide whether
	 * the class is a ConfigurationEntity.
	 */
	protected final Class<E> entityClass;

	@Autowired
	private EntityLogServiceSecurity entityLogServiceSecurity;

	public CRUDServiceSecurity(final Class<E> entityClass) {
		this.entityClass = entityClass;
	}

	/**
	 * Only READ uses view access; CREATE, UPDATE, DELETE and any other operation fall through to
	 * manage access.
	 */
	public boolean canPerformOperation(final E entity, final CRUDOperation operation) {
		if (operation == CRUDOperation.READ) {
			return hasViewAccess(entity);
		} else {
			return hasManageAccess(entity);
		}
	}

	/**
	 * Calls the subclass predicate directly, without the network rule or the per-invocation cache
	 * that hasViewAccess applies. getData relies on this method, and it can be overridden because
	 * it is not final.
	 */
	public boolean canViewData(final E entity) {
		return doHasViewAccess(entity);
	}

	/**
	 * Checks if the entity is manageable. If the check fails, a {@link PermissionDeniedException} is thrown
	 */
	public final void checkManageAccess(final E entity) throws PermissionDeniedException {
		if (!hasManageAccess(entity)) {
			throw new PermissionDeniedException();
		}
	}

	/**
	 * Checks if the entity can be operated against
	 */
	public final void checkOperation(final E entity, final CRUDOperation operation) {
		if (!canPerformOperation(entity, operation)) {
			throw new PermissionDeniedException();
		}
	}

	/**
	 * Checks if the entity is viewable. If the check fails, a {@link PermissionDeniedException} is thrown
	 */
	public final void checkViewAccess(final E entity) throws PermissionDeniedException {
		if (!hasViewAccess(entity)) {
			throw new PermissionDeniedException();
		}
	}

	/**
	 * Checks for view access to the given entity
	 */
	public abstract boolean doHasViewAccess(final E entity);

	/**
	 * The cast is unchecked: the caller's target type is not verified here, so a mismatch surfaces
	 * as ClassCastException where the result is used.
	 */
	@SuppressWarnings("unchecked")
	public <Entity extends E> Entity find(final Long id) {
		return (Entity) find(entityClass, id);
	}

	@Override
	public final CredentialInputDTO getConfirmationPasswordInputForRemove(final Long id) throws FrameworkException {
		// Delete permission is checked before the implementation is asked for the confirmation
		// password input.
		checkOperation(find(id), CRUDOperation.DELETE);
		return getImplementationWithConfirmationPassword().getConfirmationPasswordInputForRemove(id);
	}

	@Override
	public final D getData(final Long id) throws FrameworkException {
		// The entity is looked up first, so an unknown id fails in find before any permission
		// check runs.
		final E entity = find(id);
		if (!canViewData(entity)) {
			throw new PermissionDeniedException();
		}
		final D data = getImplementation().getData(id);
		// Each flag runs its own operation check, so the returned data reflects the logged user's
		// rights; persisted entities reuse cached results within the same invocation.
		data.setEditable(canPerformOperation(entity, CRUDOperation.UPDATE));
		data.setRemovable(canPerformOperation(entity, CRUDOperation.DELETE));
		data.setCanViewHistoryLog(entityLogServiceSecurity.canViewEntityLog(entity));
		customizeData(data);
		return data;
	}

	@Override
	public final D getDataForNew(final DP params) throws FrameworkException {
		checkCreateNew(params);
		final D data = getImplementation().getDataForNew(params);
		// Data for a new entity is always editable and never removable, whatever the
		// implementation set.
		data.setEditable(true);
		data.setRemovable(false);
		final Long id = data.getDto().getId();
		if (id != null) {
			// The new data refers to an existing entity
			final E entity = find(id);
			data.setCanViewHistoryLog(entityLogServiceSecurity.canViewEntityLog(entity));
		}
		customizeData(data);
		return data;
	}

	public Class<E> getEntityClass() {
		return entityClass;
	}

	public final boolean hasManageAccess(final E entity) {
		return hasAccess(entity, ViewManageOperation.MANAGE, this::doHasManageAccess);
	}

	/**
	 * Checks if the entity is viewable
	 */
	public final boolean hasViewAccess(final E entity) {
		return hasAccess(entity, ViewManageOperation.VIEW, this::doHasViewAccess);
	}

	/**
	 * Consulted only by the registered entity check, where it is ORed with hasViewAccess, so it
	 * can make an entity visible there even without view access.
	 */
	public abstract boolean isAccessible(SessionData sessionData, final E entity);

	@Override
	public final DTO load(final Long id) throws EntityNotFoundException {
		checkOperation(find(id), CRUDOperation.READ);
		return getImplementation().load(id);
	}

	@Override
	public final void remove(final Long id) throws EntityNotFoundException, DataAccessException, ValidationException {
		checkOperation(find(id), CRUDOperation.DELETE);
		getImplementation().remove(id);
	}

	@Override
	public final void removeAll(final Collection<Long> ids) throws EntityNotFoundException, DataAccessException, ValidationException {
		// A null or empty collection does nothing. Every id is checked before the implementation
		// is called, so a single denied id throws and this method removes nothing.
		if (CollectionHelper.isNotEmpty(ids)) {
			for (final Long id : ids) {
				checkOperation(find(id), CRUDOperation.DELETE);
			}
			getImplementation().removeAll(ids);
		}
	}

	@Override
	public final void removeAllWithConfirmationPassword(final Collection<Long> ids, final String confirmationPassword) throws EntityNotFoundException, DataAccessException, ValidationException {
		if (CollectionHelper.isNotEmpty(ids)) {
			for (final Long id : ids) {
				checkOperation(find(id), CRUDOperation.DELETE);
			}
			getImplementationWithConfirmationPassword().removeAllWithConfirmationPassword(ids, confirmationPassword);
		}
	}

	@Override
	public final void removeWithConfirmationPassword(final Long id, final String confirmationPassword) throws FrameworkException {
		checkOperation(find(id), CRUDOperation.DELETE);
		getImplementationWithConfirmationPassword().removeWithConfirmationPassword(id, confirmationPassword);
	}

	@Override
	public final Long save(final DTO dto) throws ValidationException, DataAccessException {
		// checkSave validates the DTO and checks permission; the implementation is only reached if
		// both pass.
		checkSave(dto);
		return getImplementation().save(dto);
	}

	@Override
	public final Long saveWithConfirmationPassword(final DTO dto, final String confirmationPassword) throws FrameworkException {
		checkSave(dto);
		return getImplementationWithConfirmationPassword().saveWithConfirmationPassword(dto, confirmationPassword);
	}

	/**
	 * Called to check permission before creation
	 */
	protected abstract void checkCreateNew(DP params);

	/**
	 * Checks whether the save method is allowed
	 */
	protected void checkSave(final DTO dto) {
		// A null DTO is reported as a missing entity rather than as a validation error.
		if (dto == null) {
			throw new EntityNotFoundException();
		}
		// Validation runs before the permission check, so invalid input raises ValidationException
		// even for a caller who would be denied.
		getImplementation().validate(dto);
		final E entity;
		final CRUDOperation operation;
		// A transient DTO is checked as a CREATE against an entity converted from it; otherwise
		// the stored entity is loaded and checked as an UPDATE.
		if (dto.isTransient()) {
			// Converts the DTO to an entity, so the operation can be checked against it
			entity = getImplementation().toEntity(dto);
			if (entity instanceof DefinesNetwork) {
				// Use the network of the current session
				((DefinesNetwork) entity).setNetwork(getSessionData().getNetwork());
			}
			entityManagerHandler.clear();
			operation = CRUDOperation.CREATE;
		} else {
			entity = find(dto.getId());
			operation = CRUDOperation.UPDATE;
		}
		checkOperation(entity, operation);
		// The hook runs only after the operation check has passed, and it receives the same entity
		// that was checked.
		onBeforeSave(dto, entity);
	}

	protected void customizeData(final D data) {
	}

	protected abstract boolean doHasManageAccess(final E entity);

	protected abstract CRUDServiceLocal<E, DTO, D, DP> getImplementation();

	protected void onBeforeSave(final DTO dto, final E entity) {
	}

	@Override
	protected final EntityCheck<E> resolveEntityCheck() {
		// The XOR throws when exactly one side holds. For example, a ConfigurationEntity class
		// served by a plain subclass fails at initialization, as does a configuration security
		// class used for a non-configuration entity.
		final boolean isConfigurationEntity = ConfigurationEntity.class.isAssignableFrom(entityClass);
		final boolean isConfigurationEntityCRUDService = this instanceof ConfigurationEntityCRUDServiceSecurity;
		if (isConfigurationEntity ^ isConfigurationEntityCRUDService) {
			throw new IllegalStateException();
		} else if (isConfigurationEntity) {
			// Configuration entities never require an entity check
			return null;
		}
		// An entity is visible when the session has view access (network rule, predicate and
		// cache) or when isAccessible allows it.
		return new BaseEntityCheck<E>(entityClass) {
			@Override
			public boolean isVisible(final SessionData sessionData, final E entity) {
				return CRUDServiceSecurity.this.hasViewAccess(entity) || CRUDServiceSecurity.this.isAccessible(sessionData, entity);
			}
		};
	}

	/**
	 * Returns the implementation as a service with confirmation password
	 */
	@SuppressWarnings("unchecked")
	private CRUDWithConfirmationPasswordService<DTO, D, DP> getImplementationWithConfirmationPassword() {
		// The implementation must also implement the confirmation password service; otherwise the
		// cast fails with ClassCastException when a confirmation method is used.
		return (CRUDWithConfirmationPasswordService<DTO, D, DP>) getImplementation();
	}

	/**
	 * A system session is granted access even for a null entity; for any other session a null
	 * entity is always denied.
	 */
	private boolean hasAccess(final E entity, final ViewManageOperation operation, final Predicate<E> check) {
		final InvocationContext invocationContext = InvocationContext.get();
		final SessionData sessionData = invocationContext.sessionData();
		if (sessionData.isSystem()) {
			// System is always granted
			return true;
		} else if (entity == null) {
			// There is no entity: no access
			return false;
		}
		// Transient entities have a null id, so they are checked each time and never cached.
		final AccessKey key = new AccessKey(sessionData.getSubjectId(), operation, entityClass, entity.getId());
		// For persisted entities, computed at most once per invocation context. Later checks with
		// an equal key reuse the stored result.
		final Boolean result;
		// An AccessKey built from a null id would match every unsaved entity of this class for the
		// same subject and operation. Computing the result directly keeps one unsaved entity from
		// reusing another's result.
		if (entity.getId() == null) {
			result = computeAccess(entity, operation, check);
		} else {
			result = invocationContext.getAttribute(key, () -> computeAccess(entity, operation, check));
		}
		// A null stored result counts as denied.
		return Boolean.TRUE.equals(result);
	}

	private Boolean computeAccess(final E entity, final ViewManageOperation operation, final Predicate<E> check) {
		// Do the access check if not previously done
		boolean access;
		// VIEW accepts entities without a network; MANAGE requires the entity's network to equal
		// the session's network, unless the entity does not implement HasNetwork.
		if (operation == ViewManageOperation.VIEW) {
			// VIEW is allowed for entities in the same network or global ones
			access = inSameNetworkOrGlobal(entity);
		} else {
			// Same network is required for MANAGE operations
			access = inSameNetwork(entity);
		}
		// The &= operator does not short-circuit, so the subclass predicate runs even when the
		// network rule has already failed.
		access &= check.test(entity);
		return access;
	}

	/**
	 * Returns whether the given entity belongs to the network of the current session. Entities without network belong
	 * to every network.
	 */
	private boolean inSameNetwork(final E entity) {
		if (!(entity instanceof HasNetwork)) {
			return true;
		}
		// Objects.equals treats two nulls as equal, so an entity with a null network passes when
		// the session's network is also null.
		return Objects.equals(((HasNetwork) entity).getNetwork(), getSessionData().getNetwork());
	}

	/**
	 * Returns whether the given entity is global (has no network) or belongs to the network of the current session
	 */
	private boolean inSameNetworkOrGlobal(final E entity) {
		// Example: an entity whose network is null passes for VIEW from any session, yet
		// inSameNetwork alone (used for MANAGE) passes it only for a session whose network is
		// null.
		return !(entity instanceof HasNetwork) || ((HasNetwork) entity).getNetwork() == null || inSameNetwork(entity);
	}

}
