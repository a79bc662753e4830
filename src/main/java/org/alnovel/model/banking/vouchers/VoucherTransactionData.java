/*
 * Bundles a voucher transaction's result object, the transactions it is a chargeback of or was
 * charged back by, and a list of export formats. Each is a plain property with a getter, a setter
 * and a static descriptor whose name string equals the field name. Nothing here links the fields
 * to one another.
 */
package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.exportformats.ExportFormatVO;

/**
 * Data for voucher transaction.
 */
public class VoucherTransactionData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * chargebackOf and chargedBackBy are both VoucherTransactionVO and either may be null; nothing
     * here stops both being set at once.
     */
    public static final Property<VoucherTransactionVO, VoucherTransactionData> CHARGEBACK_OF = new Property<>(VoucherTransactionData.class, "chargebackOf", VoucherTransactionVO.class);
    public static final Property<VoucherTransactionVO, VoucherTransactionData> CHARGED_BACK_BY = new Property<>(VoucherTransactionData.class, "chargedBackBy", VoucherTransactionVO.class);
    public static final ListProperty<ExportFormatVO, VoucherTransactionData> EXPORT_FORMATS = new ListProperty<>(VoucherTransactionData.class, "exportFormats", ExportFormatVO.class);
    /**
     * The main transaction uses VoucherTransactionResultVO, a different type from the two
     * chargeback links.
     */
    public static final Property<VoucherTransactionResultVO, VoucherTransactionData> VOUCHER_TRANSACTION = new Property<>(VoucherTransactionData.class, "voucherTransaction", VoucherTransactionResultVO.class);

    private VoucherTransactionVO chargebackOf;
    private VoucherTransactionVO chargedBackBy;
    private List<ExportFormatVO> exportFormats;
    private VoucherTransactionResultVO voucherTransaction;

    public VoucherTransactionVO getChargebackOf() {
        return chargebackOf;
    }

    public VoucherTransactionVO getChargedBackBy() {
        return chargedBackBy;
    }

    public List<ExportFormatVO> getExportFormats() {
        return exportFormats;
    }

    public VoucherTransactionResultVO getVoucherTransaction() {
        return voucherTransaction;
    }

    public void setChargebackOf(final VoucherTransactionVO chargebackOf) {
        this.chargebackOf = chargebackOf;
    }

    public void setChargedBackBy(final VoucherTransactionVO chargedBackBy) {
        this.chargedBackBy = chargedBackBy;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list are seen through
     * getExportFormats.
     */
    public void setExportFormats(final List<ExportFormatVO> exportFormats) {
        this.exportFormats = exportFormats;
    }

    public void setVoucherTransaction(final VoucherTransactionResultVO voucherTransaction) {
        this.voucherTransaction = voucherTransaction;
    }
}
