/*
 * Filters for listing imported files, adding to QueryParameters a search context, a creation date
 * period, sets of import types and statuses, and a user. Each filter is a plain field that stays
 * null until set.
 */
package org.alnovel.model.system.imports;

import java.util.Set;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for imported file.
 */
public class ImportedFileQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private ImportSearchContext context;
    private DatePeriodDTO creationDate;
    /**
     * Sets, so a type or status given twice counts once; for example, {IMPORTED, IMPORTED, READY}
     * holds two statuses. Both are stored as the reference given.
     */
    private Set<ImportType> importTypes;
    private Set<ImportedFileStatus> statuses;
    private UserVO user;

    public ImportSearchContext getContext() {
        return context;
    }

    public DatePeriodDTO getCreationDate() {
        return creationDate;
    }

    public Set<ImportType> getImportTypes() {
        return importTypes;
    }

    public Set<ImportedFileStatus> getStatuses() {
        return statuses;
    }

    public UserVO getUser() {
        return user;
    }

    public void setContext(final ImportSearchContext context) {
        this.context = context;
    }

    public void setCreationDate(final DatePeriodDTO creationDate) {
        this.creationDate = creationDate;
    }

    public void setImportTypes(final Set<ImportType> importTypes) {
        this.importTypes = importTypes;
    }

    public void setStatuses(final Set<ImportedFileStatus> statuses) {
        this.statuses = statuses;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
