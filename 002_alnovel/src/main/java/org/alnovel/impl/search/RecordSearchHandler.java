package org.alnovel.impl.search;

import java.util.List;

import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.User;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.records.RecordVO;

/**
 * Search handler for records
 */
public interface RecordSearchHandler extends RemovableEntitySearchHandler<Record, RecordQuery, RecordVO> {
    /**
     * Count records for the given user
     */
    List<RecordCountResult> counts(User user);
}
