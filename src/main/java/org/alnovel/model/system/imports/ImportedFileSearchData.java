/*
 * Pairs a query for imported files with a user as the starting values of a search; both stay null
 * until set.
 */
package org.alnovel.model.system.imports;

import org.alnovel.model.Bean;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for searching imported file.
 */
public class ImportedFileSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private ImportedFileQuery query;
    private UserVO user;

    public ImportedFileQuery getQuery() {
        return query;
    }

    public UserVO getUser() {
        return user;
    }

    public void setQuery(final ImportedFileQuery query) {
        this.query = query;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
