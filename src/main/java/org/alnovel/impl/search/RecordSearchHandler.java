package org.alnovel.impl.search;

import java.util.List;

import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.User;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.records.RecordVO;

/**
 * Record search handler. It adds a summary per record type through counts.
 */
public interface RecordSearchHandler extends EntitySearchHandler<Record, RecordQuery, RecordVO> {

    /**
     * Returns for each kind of record managed by the admin, the count of records and the greatest id.
     * Only for internal and admin users. It is restricted to the managed records
     * Note that the net profile of a member has the same manager as the member itself, so it should also be exposed in the result.
     */
    List<RecordCountResult> counts(User loggedUser);
}
