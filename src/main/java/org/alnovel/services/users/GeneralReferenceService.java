/*
 * Declares general references between users on CRUDWithConfirmationPasswordService with
 * GeneralReferenceDTO, GeneralReferenceData and GeneralReferenceDataParams. It provides search
 * data for a located user, pages of GeneralReferenceEntryVO from a GeneralReferenceQuery, and
 * statistics computed from ReferenceStatisticsParams.
 */
package org.alnovel.services.users;

import javax.validation.constraints.NotNull;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.references.GeneralReferenceDTO;
import org.alnovel.model.users.references.GeneralReferenceData;
import org.alnovel.model.users.references.GeneralReferenceDataParams;
import org.alnovel.model.users.references.GeneralReferenceEntryVO;
import org.alnovel.model.users.references.GeneralReferenceQuery;
import org.alnovel.model.users.references.GeneralReferenceSearchData;
import org.alnovel.model.users.references.ReferenceStatisticsParams;
import org.alnovel.model.users.references.ReferenceStatisticsVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.services.CRUDWithConfirmationPasswordService;
import org.alnovel.utils.Page;

/**
 * Service for general references between users.
 */
public interface GeneralReferenceService extends CRUDWithConfirmationPasswordService<GeneralReferenceDTO, GeneralReferenceData, GeneralReferenceDataParams> {

    /**
     * Builds the search data for the references of the located user.
     */
    GeneralReferenceSearchData getSearchData(UserLocatorVO locator) throws FrameworkException;

    /**
     * Computes a ReferenceStatisticsVO from the given parameters and may throw FrameworkException.
     */
    ReferenceStatisticsVO getStatistics(ReferenceStatisticsParams params) throws FrameworkException;

    /**
     * Unlike the other two calls, search declares no checked exception.
     */
    Page<GeneralReferenceEntryVO> search(GeneralReferenceQuery query);

}
