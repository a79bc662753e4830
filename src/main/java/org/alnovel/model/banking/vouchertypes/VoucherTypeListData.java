/*
 * Groups three lists for a voucher type listing: the accessible configurations, the categories and
 * the voucher types themselves, each a VoucherTypeVO that can carry its own configuration. Each
 * list has a ListProperty descriptor naming its field and element type, and a plain getter and
 * setter that store and return the given reference without copying.
 */
package org.alnovel.model.banking.vouchertypes;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;

/**
 * Data for voucher type list.
 */
public class VoucherTypeListData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<VoucherConfigurationVO, VoucherTypeListData> ACCESSIBLE_CONFIGURATIONS = new ListProperty<>(VoucherTypeListData.class, "accessibleConfigurations", VoucherConfigurationVO.class);
    public static final ListProperty<VoucherCategoryVO, VoucherTypeListData> CATEGORIES = new ListProperty<>(VoucherTypeListData.class, "categories", VoucherCategoryVO.class);
    public static final ListProperty<VoucherTypeVO, VoucherTypeListData> VOUCHER_TYPES = new ListProperty<>(VoucherTypeListData.class, "voucherTypes", VoucherTypeVO.class);

    /**
     * All three lists are null until set, so code reading them meets null rather than an empty
     * list when nothing was assigned.
     */
    private List<VoucherConfigurationVO> accessibleConfigurations;
    private List<VoucherCategoryVO> categories;
    /**
     * Nothing here checks that each voucher type's configuration appears in
     * accessibleConfigurations.
     */
    private List<VoucherTypeVO> voucherTypes;

    public List<VoucherConfigurationVO> getAccessibleConfigurations() {
        return accessibleConfigurations;
    }

    public List<VoucherCategoryVO> getCategories() {
        return categories;
    }

    public List<VoucherTypeVO> getVoucherTypes() {
        return voucherTypes;
    }

    public void setAccessibleConfigurations(final List<VoucherConfigurationVO> accessibleConfigurations) {
        this.accessibleConfigurations = accessibleConfigurations;
    }

    public void setCategories(final List<VoucherCategoryVO> categories) {
        this.categories = categories;
    }

    public void setVoucherTypes(final List<VoucherTypeVO> voucherTypes) {
        this.voucherTypes = voucherTypes;
    }
}
