package org.alnovel.entities;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A round of the cipher used on ids: holds its order, a mask and how many bits to rotate.
 */
@Entity
@Table(name = "id_cipher_rounds")
public class IdCipherRound extends SimpleEntity {

    /**
     * Named order_index because ORDER is a reserved SQL word.
     */
    @Basic
    @Column(name = "order_index", nullable = false)
    private int order;
    @Basic
    @Column(name = "mask", nullable = false)
    private long mask;
    @Basic
    @Column(name = "rotate_bits", nullable = false)
    private int rotateBits;

    /**
     * Order, mask and rotate bits are non-nullable primitives, so unset values persist as 0.
     */
    public long getMask() {
        return mask;
    }

    public int getOrder() {
        return order;
    }

    public int getRotateBits() {
        return rotateBits;
    }

    public void setMask(final long mask) {
        this.mask = mask;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    public void setRotateBits(final int rotateBits) {
        this.rotateBits = rotateBits;
    }

}
