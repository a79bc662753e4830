package org.alnovel.impl;

import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityData;
import org.alnovel.services.CRUDService;

/**
 * DP is the parameter type that newEntity turns into a new entity.
 */
public interface CRUDServiceLocal<E extends SimpleEntity, DTO extends EntityDTO, D extends EntityData<DTO>, DP>
        extends CRUDService<DTO, D, DP> {

    <T extends E> T find(Long id);

    <T extends E> Set<T> findAll(Iterable<Long> entityIds);

    Class<E> getEntityClass();

    /**
     * Converts a given parameter to a new entity. The returned entity may be 'lightly' populated.
     */
    E newEntity(DP param);

    void remove(E entity);

    /**
     * Saves and then loads the entity again by the returned id. The result reflects what was
     * stored, not the DTO passed in.
     */
    public default E saveEntity(DTO dto) {
        Long id = save(dto);
        return find(id);
    }

    Long saveSkippingEntityLog(DTO dto);

    DTO toDTO(E entity);

    E toEntity(DTO dto);

    /**
     * Checks this DTO to be valid to persist.
     */
    void validate(DTO dto);

    void removeAll(Iterable<E> entities);
}
