/*
 * Converts Voucher entities into VoucherVO by adding the formatted token and hiding the balance
 * when the caller's transaction visibility for that voucher is NONE. Any other source uses the
 * generic conversion unchanged.
 */
package org.alnovel.impl.banking;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.banking.vouchers.VoucherVO;
import org.alnovel.security.banking.VoucherServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VoucherVOConverter extends EntityVOConverter<VoucherVO> {
    @Autowired
    private VoucherServiceLocal voucherService;

    @Autowired
    private VoucherServiceSecurity voucherServiceSecurity;

    public VoucherVOConverter() {
        super(VoucherVO.class);
    }

    @Override
    protected void fill(final Object source, final VoucherVO target, Object[] properties, InvocationContext.ConversionContext context) {
        if (source instanceof Voucher) {
            // The token is added to the requested properties, then set from
            // voucherService.formatToken after the generic fill.
            properties = ArrayUtils.add(properties, VoucherVO.TOKEN);
            Voucher voucher = (Voucher) source;
            super.fill(voucher, target, properties, context);
            target.setToken(voucherService.formatToken(voucher));

            VoucherTransactionsVisibility transactionVisibility = voucherServiceSecurity.getTransactionVisibility(voucher);
            // Without transaction visibility, the balance is removed from the VO.
            if (transactionVisibility == VoucherTransactionsVisibility.NONE) {
                target.setBalance(null);
            }
        } else {
            super.fill(source, target, properties, context);
        }
    }
}
