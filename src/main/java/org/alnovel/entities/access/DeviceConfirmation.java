package org.alnovel.entities.access;

import java.io.Serializable;

import org.alnovel.model.access.devices.DeviceConfirmationType;

/**
 * Represents a device confirmation request. Confirmations are short-lived: they are kept in the
 * shared storage ({@code SharedStorageType.DEVICE_CONFIRMATIONS}), keyed by their random UUID id,
 * and not in the database. Users and devices are referenced by id, so a confirmation can be
 * serialized to the other cluster nodes.
 */
public class DeviceConfirmation implements Serializable {
    private static final long      serialVersionUID = 8945850251109204523L;

    /**
     * The confirmation identifier, a random UUID which is also part of the QR code content
     */
    private String                 id;
    /**
     * The type of the confirmation
     */
    private DeviceConfirmationType type;
    /**
     * The id of the user to which the device will be assigned, if confirmed
     */
    private Long                   userId;
    /**
     * The id of the user that created the confirmation
     */
    private Long                   creatorId;
    /**
     * The QR code content
     */
    private String                 qrContent;
    /**
     * True if the confirmation was approved, false if rejected and null while pending
     */
    private Boolean                approved;
    /**
     * The id of the trusted device which approved the confirmation
     */
    private Long                   deviceId;

    public DeviceConfirmation() {
    }

    public DeviceConfirmation(final String id, final DeviceConfirmationType type, final Long userId, final Long creatorId, final String qrContent) {
        this.id = id;
        this.type = type;
        this.userId = userId;
        this.creatorId = creatorId;
        this.qrContent = qrContent;
    }

    public Boolean getApproved() {
        return approved;
    }

    public Long getCreatorId() {
        return creatorId;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public String getId() {
        return id;
    }

    public String getQrContent() {
        return qrContent;
    }

    public DeviceConfirmationType getType() {
        return type;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * A null approval means still pending. Both true (approved) and false (rejected) count as
     * processed.
     */
    public boolean isProcessed() {
        return approved != null;
    }

    public void setApproved(final Boolean approved) {
        this.approved = approved;
    }

    public void setCreatorId(final Long creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeviceId(final Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setQrContent(final String qrContent) {
        this.qrContent = qrContent;
    }

    public void setType(final DeviceConfirmationType type) {
        this.type = type;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "DeviceConfirmation [id=" + id + ", type=" + type + ", approved=" + approved + "]";
    }
}
