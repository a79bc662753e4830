package org.alnovel.services;

import java.util.Collection;

import org.alnovel.model.DataAccessException;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityData;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;

/**
 * Service with the basic operations to create, read, update and delete an entity. DTO is the
 * transfer object, D the data for editing it and DP the parameters for a new one.
 */
public interface CRUDService<DTO extends EntityDTO, D extends EntityData<DTO>, DP> extends Service {

    /**
     * Returns the data for editing the entity with the given id
     */
    D getData(Long id) throws FrameworkException;

    /**
     * Returns the data for creating a new entity with the given parameters
     */
    D getDataForNew(DP params) throws FrameworkException;

    /**
     * Loads the entity with the given id
     */
    DTO load(Long id) throws EntityNotFoundException;

    /**
     * Removes the entity with the given id
     */
    void remove(Long id) throws EntityNotFoundException, DataAccessException, ValidationException;

    /**
     * Removes the entities with the given ids
     */
    void removeAll(Collection<Long> ids) throws EntityNotFoundException, DataAccessException, ValidationException;

    /**
     * Saves the given entity, returning its id
     */
    Long save(DTO dto) throws FrameworkException;
}
