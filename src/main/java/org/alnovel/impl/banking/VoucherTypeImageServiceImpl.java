/*
 * Manages the stored image of a voucher type by configuring an inherited single-owner image
 * service. The constructor supplies the image nature, the entity classes, and the query paths from
 * an image to its owning voucher type. A temporary upload is accepted only when it was uploaded
 * for voucher types, and the image is tied to a network through its type's configuration currency.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.EntityPathBase;

import org.alnovel.entities.banking.QVoucherTypeImage;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.banking.VoucherTypeImage;
import org.alnovel.entities.system.TempImage;
import org.alnovel.impl.system.BaseSingleOwnedImageServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.TempImageTarget;
import org.springframework.stereotype.Service;

/**
 * Image service implementation for voucher types
 */
@Service
public class VoucherTypeImageServiceImpl extends BaseSingleOwnedImageServiceImpl<VoucherType, VoucherTypeImage, QVoucherTypeImage, VoucherTypeVO> implements VoucherTypeImageServiceLocal {

    public VoucherTypeImageServiceImpl() {
        // The raw casts to `EntityPath` and `EntityPathBase` let the generated query paths match
        // the constructor's parameter types; the second path leads from an image to its owning
        // voucher type.
        super(ImageNature.VOUCHER_TYPE, VoucherType.class, VoucherTypeImage.class,
                (EntityPath) QVoucherTypeImage.voucherTypeImage,
                (EntityPathBase) QVoucherTypeImage.voucherTypeImage.voucherType());
    }

    @Override
    protected boolean isTempValid(final VoucherType owner, final TempImage tempImage) {
        // The owner is ignored; only the temporary image's target decides validity.
        return tempImage.getTarget() == TempImageTarget.VOUCHER_TYPE;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // The registered path runs from the image through voucher type, configuration and currency
        // to the network that scopes it.
        registry.register($.voucherType().configuration().currency().network());
    }
}
