/*
 * Joins the public ProductsGroupService to the shared local contract of product owners, typed for
 * BasicGroup entities, BasicGroupVO references and GroupProductsCollections data.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupProductsCollections;
import org.alnovel.services.users.ProductsGroupService;

/**
 * Local interface for {@link ProductsGroupService}.
 */
public interface ProductsGroupServiceLocal extends ProductsGroupService, BaseProductsOwnerServiceLocal<BasicGroup, BasicGroupVO, GroupProductsCollections> {

    /**
     * Takes the BasicGroup entity itself rather than a BasicGroupVO and returns the same
     * GroupProductsCollections type.
     */
    GroupProductsCollections getDataWithoutLogs(BasicGroup group);

}
