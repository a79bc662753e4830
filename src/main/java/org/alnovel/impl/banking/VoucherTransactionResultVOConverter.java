/*
 * Converts voucher transactions to result view objects. The token is always set and the voucher id
 * only when the voucher is visible. A top-up that is the voucher's activation also gets the
 * voucher's custom values, limited to fields related to its type and user. Each value set by hand,
 * and the transaction when it is not accessible, is added to the field array handed to the generic
 * fill.
 */
package org.alnovel.impl.banking;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherCustomFieldValue;
import org.alnovel.entities.banking.VoucherTopUp;
import org.alnovel.entities.banking.VoucherTransaction;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.banking.vouchers.VoucherTransactionResultVO;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.security.banking.TransactionServiceSecurity;
import org.alnovel.security.banking.VoucherServiceSecurity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VoucherTransactionResultVOConverter extends EntityVOConverter<VoucherTransactionResultVO> {

    @Autowired
    private VoucherServiceLocal voucherService;

    @Autowired
    private VoucherServiceSecurity voucherServiceSecurity;

    @Autowired
    private VoucherCustomFieldServiceLocal voucherCustomFieldService;

    @Autowired
    private TransactionServiceSecurity transactionServiceSecurity;

    public VoucherTransactionResultVOConverter() {
        super(VoucherTransactionResultVO.class);
    }

    @Override
    protected void fill(final Object from, final VoucherTransactionResultVO to, final Object[] fields, final InvocationContext.ConversionContext context) {
        if (from instanceof VoucherTransaction) {
            final VoucherTransaction vt = (VoucherTransaction) from;
            final Voucher voucher = vt.getVoucher();
            to.setToken(voucherService.formatToken(voucher));
            // ArrayUtils.add returns a new array, so the caller's fields array is left unchanged.
            final Object[] newFields = ArrayUtils.add(fields, VoucherTransactionResultVO.TOKEN);
            // When the voucher is not visible the id stays unset, yet VOUCHER_ID is still added to
            // the array below.
            if (voucherServiceSecurity.isVisible(voucher)) {
                to.setVoucherId(voucher.getId());
            }
            Object[] newFields2 = ArrayUtils.add(newFields, VoucherTransactionResultVO.VOUCHER_ID);
            if (vt instanceof VoucherTopUp) {
                // Only the top-up that is recorded as the voucher's activation carries custom
                // values; later top-ups skip this block.
                if (((VoucherTopUp) vt).getVoucher().getActivation().equals(vt)) {
                    // It is a voucher activation, set custom values
                    final List<VoucherCustomField> relatedFields = voucherCustomFieldService.listRelated(vt.getType(), vt.getUser());
                    // Keeps only the values whose field is related to this transaction's type and
                    // user.
                    final List<VoucherCustomFieldValue> values = vt.getVoucher().getCustomValues().stream().filter(v -> {
                        return relatedFields.contains(v.getField());
                    }).collect(Collectors.toList());
                    to.setCustomValues(conversionHandler.convertList(CustomFieldValueVO.class, values));
                    newFields2 = ArrayUtils.add(newFields2, VoucherTransactionResultVO.CUSTOM_VALUES);
                }
            }
            if (vt != null && !transactionServiceSecurity.isAccessible(vt.getTransaction())) {
                newFields2 = ArrayUtils.add(newFields2, VoucherTransactionResultVO.TRANSACTION);
            }
            super.fill(vt, to, newFields2, context);
        } else {
            super.fill(from, to, fields, context);
        }
    }

}
