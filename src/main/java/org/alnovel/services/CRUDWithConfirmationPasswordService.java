package org.alnovel.services;

import java.util.Collection;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.EntityData;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.passwords.CredentialInputDTO;

/**
 * A {@link CRUDService} whose save and remove operations may require a confirmation password
 */
public interface CRUDWithConfirmationPasswordService<DTO extends EntityDTO, D extends EntityData<DTO>, DP> extends CRUDService<DTO, D, DP> {

    /**
     * Returns the confirmation password input for removing the entity with the given id, or null
     * when no confirmation password is needed
     */
    CredentialInputDTO getConfirmationPasswordInputForRemove(Long id) throws FrameworkException;

    /**
     * Removes the entities with the given ids, checking the confirmation password
     */
    void removeAllWithConfirmationPassword(Collection<Long> ids, String confirmationPassword) throws FrameworkException;

    /**
     * Removes the entity with the given id, checking the confirmation password
     */
    void removeWithConfirmationPassword(Long id, String confirmationPassword) throws FrameworkException;

    /**
     * Saves the given entity checking the confirmation password, returning its id
     */
    Long saveWithConfirmationPassword(DTO dto, String confirmationPassword) throws FrameworkException;
}
