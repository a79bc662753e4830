/*
 * Base for bulk action transfer objects, holding a UserQuery. AppMailingBulkActionDTO and
 * AdjustAccountsBulkActionDTO extend it, and the query stays null until set.
 */
package org.alnovel.model.users.bulkactions;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserQuery;

/**
 * Data transfer object of a bulk action.
 */
public class BulkActionDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserQuery, BulkActionDTO> QUERY = new Property<>(BulkActionDTO.class, "query", UserQuery.class);

    private UserQuery query;

    public UserQuery getQuery() {
        return query;
    }

    public void setQuery(final UserQuery query) {
        this.query = query;
    }
}
