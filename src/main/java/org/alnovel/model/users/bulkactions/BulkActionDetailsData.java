/*
 * Extends the bulk action data with the current status, a list of groups and whether the action
 * can be canceled. The status is a BulkActionStatusVO holding the overall status, the progress,
 * the total user count and per-user-status counts.
 */
package org.alnovel.model.users.bulkactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.groups.BasicGroupVO;

/**
 * Data for a bulk action details.
 */
public class BulkActionDetailsData extends BulkActionData {

    private static final long serialVersionUID = 1L;

    public static final Property<BulkActionStatusVO, BulkActionDetailsData> STATUS = new Property<>(BulkActionDetailsData.class, "status", BulkActionStatusVO.class);
    public static final ListProperty<BasicGroupVO, BulkActionDetailsData> GROUPS = new ListProperty<>(BulkActionDetailsData.class, "groups", BasicGroupVO.class);
    /**
     * Descriptors for the three added fields; STATUS refers to the whole status object, not just
     * the enum.
     */
    public static final Property<Boolean, BulkActionDetailsData> CAN_CANCEL = new Property<>(BulkActionDetailsData.class, "canCancel", Boolean.class);

    private BulkActionStatusVO status;
    private List<BasicGroupVO> groups;
    /**
     * This flag is a primitive, so it reads false unless setCanCancel(true) is called.
     */
    private boolean canCancel;

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public BulkActionStatusVO getStatus() {
        return status;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(final boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setStatus(final BulkActionStatusVO status) {
        this.status = status;
    }
}
