package org.alnovel.security;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.impl.access.SessionData;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityData;

/**
 * Security rules for CRUD services whose entities extends {@link ConfigurationEntity}
 * @param <DTO> The DTO type for the given entity
 * @param <E> The entity type for the service
 * @param <D> The data type for the given entity
 * @param <DP> The data parameters type for the given entity
 */
public abstract class ConfigurationEntityCRUDServiceSecurity<DTO extends EntityDTO, E extends ConfigurationEntity, D extends EntityData<DTO>, DP> extends CRUDServiceSecurity<DTO, E, D, DP> {

	public ConfigurationEntityCRUDServiceSecurity(final Class<E> entityClass) {
		super(entityClass);
	}

	/**
	 * Final, so subclasses cannot restrict it. No entity check is registered for configuration
	 * entities, so access rests on the view and manage checks.
	 */
	@Override
	public final boolean isAccessible(final SessionData sessionData, final E entity) {
		// Configuration entities access is always granted
		return true;
	}

}
