/*
 * Stores an image owned by a voucher type and plugs it into the generic owned-image contract,
 * where the owner is called the category. The getter and both setter overloads route to the
 * voucherType field, so category and voucher type are one value.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.model.system.images.ImageNature;

/**
 * Image of a {@link VoucherType}
 */
@Entity
@DiscriminatorValue("VOUCHER_TYPE_IMAGE")
@SuppressWarnings("serial")
public class VoucherTypeImage extends OwnedImage<VoucherType> {

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_type_id")
    private VoucherType voucherType;

    @Override
    public ImageNature getNature() {
        return ImageNature.VOUCHER_TYPE;
    }

    @Override
    public VoucherType getCategory() {
        return getVoucherType();
    }

    public void setCategory(final VoucherType voucherType) {
        setVoucherType(voucherType);
    }

    /**
     * Generic setter from the owned-image contract; the cast throws ClassCastException for any
     * entity that is not a VoucherType, while null passes through and clears the owner.
     */
    @Override
    public void setCategory(final BaseEntity group) {
        setCategory((VoucherType) group);
    }

    public VoucherType getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(final VoucherType voucherType) {
        this.voucherType = voucherType;
    }

}
