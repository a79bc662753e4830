/*
 * Pairs one page of vouchers with a list of VouchersSummaryVO entries, so the search results and
 * their summary travel together in one bean.
 */
package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.utils.Page;

/**
 * Value object for vouchers results with summary.
 */
public class VouchersResultsWithSummaryVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<VouchersSummaryVO, VouchersResultsWithSummaryVO> SUMMARY = new ListProperty<>(VouchersResultsWithSummaryVO.class, "summary", VouchersSummaryVO.class);
    /**
     * Page.class has no type argument, so this descriptor is built with the raw Property
     * constructor and records only Page as the value type, not the VoucherVO elements.
     */
    public static final Property<Page<VoucherVO>, VouchersResultsWithSummaryVO> VOUCHERS = new Property(VouchersResultsWithSummaryVO.class, "vouchers", Page.class);

    private List<VouchersSummaryVO> summary;
    private Page<VoucherVO> vouchers;

    public List<VouchersSummaryVO> getSummary() {
        return summary;
    }

    public Page<VoucherVO> getVouchers() {
        return vouchers;
    }

    public void setSummary(final List<VouchersSummaryVO> summary) {
        this.summary = summary;
    }

    public void setVouchers(final Page<VoucherVO> vouchers) {
        this.vouchers = vouchers;
    }
}
