/*
 * Persists an image attached to a voucher template in the shared image hierarchy, tagged
 * VOUCHER_TEMPLATE_IMAGE, and reports its nature and its network by delegating to that template.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.Network;
import org.alnovel.model.system.images.ImageNature;

/**
 * Image of a {@link VoucherTemplate}
 */
@Entity
@DiscriminatorValue("VOUCHER_TEMPLATE_IMAGE")
@SuppressWarnings("serial")
public class VoucherTemplateImage extends Image {

    /**
     * The foreign key is written only on insert, so an image stays bound to the template it was
     * created with and a later setter call does not change the stored column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "voucher_template_id", updatable = false)
    private VoucherTemplate voucherTemplate;

    @Override
    public ImageNature getNature() {
        return ImageNature.VOUCHER_TEMPLATE;
    }

    @Override
    public Network getNetwork() {
        // Needs the template to be set first, and reading it may trigger a lazy load.
        return getVoucherTemplate().getNetwork();
    }

    public VoucherTemplate getVoucherTemplate() {
        return voucherTemplate;
    }

    public void setVoucherTemplate(final VoucherTemplate voucherTemplate) {
        this.voucherTemplate = voucherTemplate;
    }

}
