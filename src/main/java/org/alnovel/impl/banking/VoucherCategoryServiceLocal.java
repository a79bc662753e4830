/*
 * Declares the CRUD contract for VoucherCategory entities with a Void parameter and adds two
 * listings: categories as value objects and all entities.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.VoucherCategory;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryDTO;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryData;
import org.alnovel.model.banking.vouchercategories.VoucherCategoryVO;

/**
 * Local interface of the voucher category service.
 */
public interface VoucherCategoryServiceLocal extends CRUDServiceLocal<VoucherCategory, VoucherCategoryDTO, VoucherCategoryData, Void> {

    /**
     * list returns VOs and declares FrameworkException, while listAll returns entities without it.
     */
    List<VoucherCategoryVO> list() throws FrameworkException;

    List<VoucherCategory> listAll();

}
