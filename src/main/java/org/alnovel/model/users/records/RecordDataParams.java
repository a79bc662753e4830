/*
 * Names what record data is asked for: a user, given through a user locator value object, and a
 * record type. Both start as null and are set independently.
 */
package org.alnovel.model.users.records;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Parameters for getting the data of a record.
 */
public class RecordDataParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserLocatorVO, RecordDataParams> USER = new Property<>(RecordDataParams.class, "user", UserLocatorVO.class);
    public static final Property<RecordTypeVO, RecordDataParams> RECORD_TYPE = new Property<>(RecordDataParams.class, "recordType", RecordTypeVO.class);

    /**
     * A locator object, unlike the plain user value objects held by the record classes.
     */
    private UserLocatorVO user;
    private RecordTypeVO recordType;

    public RecordTypeVO getRecordType() {
        return recordType;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setRecordType(final RecordTypeVO recordType) {
        this.recordType = recordType;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
