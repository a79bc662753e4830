/*
 * Declares the product operations shared by the services that assign products to an owner, typed
 * by owner entity O, owner value object VO and products data D. Most methods address the owner by
 * value object; getData also has an overload that takes the entity.
 */
package org.alnovel.impl.users;

import java.util.List;

import javax.validation.constraints.NotNull;
import org.alnovel.entities.users.ProductOwner;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.EntityVO;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductAssignmentLogVO;
import org.alnovel.model.users.products.ProductVO;
import org.alnovel.model.users.products.ProductsCollections;

/**
 * Local interface of the services which assign products to their owners: users or groups.
 */
public interface BaseProductsOwnerServiceLocal<O extends ProductOwner, VO extends EntityVO, D extends ProductsCollections> {

    boolean assign(ProductVO productVO, VO ownerVO) throws FrameworkException;

    /**
     * The only method declaring EntityNotFoundException; assign, getLogs and unassign declare
     * FrameworkException instead.
     */
    ActiveProductsData getActiveProducts(VO ownerVO, ChannelVO channelVo, PrincipalTypeVO principalTypeVO) throws EntityNotFoundException;

    D getData(O owner);

    D getData(VO ownerVO);

    List<ProductAssignmentLogVO> getLogs(VO ownerVO) throws FrameworkException;

    boolean unassign(ProductVO productVO, VO ownerVO) throws FrameworkException;

}
