/*
 * Combines the public reference service with CRUD operations typed for GeneralReference entities,
 * DTOs, data and params. It adds lookups and cleanup keyed by users, for use inside the
 * implementation layer.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.GeneralReference;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.references.GeneralReferenceDTO;
import org.alnovel.model.users.references.GeneralReferenceData;
import org.alnovel.model.users.references.GeneralReferenceDataParams;
import org.alnovel.services.users.GeneralReferenceService;
import java.util.List;
import org.alnovel.model.users.references.ReferenceLevel;

/**
 * Local interface for {@link GeneralReferenceService}.
 */
public interface GeneralReferenceServiceLocal extends GeneralReferenceService, CRUDServiceLocal<GeneralReference, GeneralReferenceDTO, GeneralReferenceData, GeneralReferenceDataParams> {

    /**
     * Arguments are ordered from, then to, so swapping them asks about the pair in the other
     * direction.
     */
    GeneralReference get(User from, User to) throws FrameworkException;

    boolean hasReferences(User owner) throws FrameworkException;

    int countReceived(User user);

    List<ReferenceLevel> getReferenceLevels();

    /**
     * Takes only the owner and returns nothing, so callers get no count of what was removed.
     */
    void removeAll(User owner);

}
