/*
 * Holds one address entry: the address text, its status, a block time, the moment its block ends
 * and a comment. Next to each field is a Property constant that gives the field's name as a string
 * along with its class and type, so code can refer to that field through the constant; each string
 * repeats the name of its field.
 */
package org.alnovel.model.system.ipaddresses;

import java.util.Date;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for ip address.
 */
public class IpAddressDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The string and class in each constant are written out by hand and nothing ties them to the
     * fields, so renaming or retyping a field means changing its constant too.
     */
    public static final Property<String, IpAddressDTO> ADDRESS = new Property<>(IpAddressDTO.class, "address", String.class);
    public static final Property<TimeIntervalDTO, IpAddressDTO> BLOCK_TIME = new Property<>(IpAddressDTO.class, "blockTime", TimeIntervalDTO.class);
    public static final Property<Date, IpAddressDTO> BLOCKED_UNTIL = new Property<>(IpAddressDTO.class, "blockedUntil", Date.class);
    public static final Property<String, IpAddressDTO> COMMENT = new Property<>(IpAddressDTO.class, "comment", String.class);
    public static final Property<IpAddressStatus, IpAddressDTO> STATUS = new Property<>(IpAddressDTO.class, "status", IpAddressStatus.class);

    private String address;
    private TimeIntervalDTO blockTime;
    /**
     * A java.util.Date can be changed after it is set, and the setter and getter pass the same
     * instance, so changing it outside changes this object.
     */
    private Date blockedUntil;
    private String comment;
    /**
     * Of the three IpAddressStatus values, only BLOCKED gives false from isFixed and only ALLOWED
     * gives true from allowsAccess, so DENIED refuses access yet counts as fixed.
     */
    private IpAddressStatus status;

    public String getAddress() {
        return address;
    }

    public TimeIntervalDTO getBlockTime() {
        return blockTime;
    }

    public Date getBlockedUntil() {
        return blockedUntil;
    }

    public String getComment() {
        return comment;
    }

    public IpAddressStatus getStatus() {
        return status;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setBlockTime(final TimeIntervalDTO blockTime) {
        this.blockTime = blockTime;
    }

    public void setBlockedUntil(final Date blockedUntil) {
        this.blockedUntil = blockedUntil;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    public void setStatus(final IpAddressStatus status) {
        this.status = status;
    }
}
