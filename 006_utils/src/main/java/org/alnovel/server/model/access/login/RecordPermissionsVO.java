package org.alnovel.server.model.access.login;

import org.alnovel.model.Bean;
import org.alnovel.model.users.recordtypes.RecordTypeVO;

/**
 * The permissions of the logged user over a record type.
 */
public class RecordPermissionsVO extends Bean {

    private static final long serialVersionUID = 1L;

    private Long singleId;
    private RecordTypeVO type;

    public Long getSingleId() {
        return singleId;
    }

    public RecordTypeVO getType() {
        return type;
    }

    public void setSingleId(final Long singleId) {
        this.singleId = singleId;
    }

    public void setType(final RecordTypeVO type) {
        this.type = type;
    }

}
