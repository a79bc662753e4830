/*
 * Declares products on CRUDWithConfirmationPasswordService with ProductDTO, ProductData and
 * ProductNature, adding search data and a paged search.
 */
package org.alnovel.services.users;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.users.products.ProductData;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.ProductQuery;
import org.alnovel.model.users.products.ProductSearchData;
import org.alnovel.model.users.products.ProductWithUserAccountVO;
import org.alnovel.services.CRUDWithConfirmationPasswordService;
import org.alnovel.utils.Page;

/**
 * Service for products.
 */
public interface ProductService extends CRUDWithConfirmationPasswordService<ProductDTO, ProductData, ProductNature> {

    ProductSearchData getSearchData();

    /**
     * Returns one Page of ProductWithUserAccountVO for the ProductQuery and may throw
     * FrameworkException.
     */
    Page<ProductWithUserAccountVO> search(ProductQuery params) throws FrameworkException;

}
