/*
 * Binds EntityData to VoucherCategoryDTO and adds no fields of its own.
 */
package org.alnovel.model.banking.vouchercategories;

import org.alnovel.model.EntityData;

/**
 * Data for voucher category.
 */
public class VoucherCategoryData extends EntityData<VoucherCategoryDTO> {

    private static final long serialVersionUID = 1L;
}
