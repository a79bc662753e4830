/*
 * Holds a snapshot of a bulk action's state: its BulkActionStatus (RUNNING, FINISHED or CANCELED),
 * a progress value, the total user count and a map from user status to count. The numeric fields
 * are primitives and read zero until set, while the status and the map stay null.
 */
package org.alnovel.model.users.bulkactions;

import java.util.Map;

import org.alnovel.model.Bean;
import org.alnovel.model.MapProperty;
import org.alnovel.model.Property;

/**
 * Value object of a bulk action status.
 */
public class BulkActionStatusVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BulkActionStatus, BulkActionStatusVO> STATUS = new Property<>(BulkActionStatusVO.class, "status", BulkActionStatus.class);
    public static final Property<Double, BulkActionStatusVO> PROGRESS = new Property<>(BulkActionStatusVO.class, "progress", Double.class);
    public static final Property<Integer, BulkActionStatusVO> TOTAL_USERS = new Property<>(BulkActionStatusVO.class, "totalUsers", Integer.class);
    /**
     * The map descriptor is given both the key type BulkActionUserStatus and the value type
     * Integer.
     */
    public static final MapProperty<BulkActionUserStatus, Integer> USERS_BY_STATUS = new MapProperty<>(BulkActionStatusVO.class, "usersByStatus", BulkActionUserStatus.class, Integer.class);

    private BulkActionStatus status;
    private double progress;
    private int totalUsers;
    /**
     * Keys are BulkActionUserStatus values (PENDING, SUCCESS, SKIPPED, ERROR, CANCELED). A key
     * with no entry makes get return null, and unboxing that into an int throws
     * NullPointerException.
     */
    private Map<BulkActionUserStatus,Integer> usersByStatus;

    public double getProgress() {
        return progress;
    }

    public BulkActionStatus getStatus() {
        return status;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public Map<BulkActionUserStatus,Integer> getUsersByStatus() {
        return usersByStatus;
    }

    public void setProgress(final double progress) {
        this.progress = progress;
    }

    public void setStatus(final BulkActionStatus status) {
        this.status = status;
    }

    public void setTotalUsers(final int totalUsers) {
        this.totalUsers = totalUsers;
    }

    public void setUsersByStatus(final Map<BulkActionUserStatus,Integer> usersByStatus) {
        this.usersByStatus = usersByStatus;
    }
}
