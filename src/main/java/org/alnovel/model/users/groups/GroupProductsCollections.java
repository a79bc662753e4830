/*
 * Extends ProductsCollections with product data for a group: the group reference, the assigned
 * products as a single ProductLevelData, and two collections of ProductWithUserAccountVO, one a
 * set and one a list. BasicGroupData exposes an instance through its products field. The accessors
 * store and return references without copying, and every field is null until it is set.
 */
package org.alnovel.model.users.groups;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.products.ProductLevelData;
import org.alnovel.model.users.products.ProductWithUserAccountVO;
import org.alnovel.model.users.products.ProductsCollections;

/**
 * Model class for group products collections.
 */
public class GroupProductsCollections extends ProductsCollections {

    private static final long serialVersionUID = 1L;

    /**
     * basicGroup is typed BasicGroupVO, so it can refer to a group set as well as a group.
     */
    public static final Property<BasicGroupVO, GroupProductsCollections> BASIC_GROUP = new Property<>(GroupProductsCollections.class, "basicGroup", BasicGroupVO.class);
    public static final Property<ProductLevelData, GroupProductsCollections> ASSIGNED = new Property<>(GroupProductsCollections.class, "assigned", ProductLevelData.class);
    /**
     * unassignable is a Set and available is a List of the same element type. The set drops
     * duplicates according to the elements' equals, while the list keeps duplicates and the order
     * it was given.
     */
    public static final SetProperty<ProductWithUserAccountVO, GroupProductsCollections> UNASSIGNABLE = new SetProperty<>(GroupProductsCollections.class, "unassignable", ProductWithUserAccountVO.class);
    public static final ListProperty<ProductWithUserAccountVO, GroupProductsCollections> AVAILABLE = new ListProperty<>(GroupProductsCollections.class, "available", ProductWithUserAccountVO.class);

    private BasicGroupVO basicGroup;
    private ProductLevelData assigned;
    private Set<ProductWithUserAccountVO> unassignable;
    private List<ProductWithUserAccountVO> available;

    public ProductLevelData getAssigned() {
        return assigned;
    }

    public List<ProductWithUserAccountVO> getAvailable() {
        return available;
    }

    public BasicGroupVO getBasicGroup() {
        return basicGroup;
    }

    public Set<ProductWithUserAccountVO> getUnassignable() {
        return unassignable;
    }

    public void setAssigned(final ProductLevelData assigned) {
        this.assigned = assigned;
    }

    public void setAvailable(final List<ProductWithUserAccountVO> available) {
        this.available = available;
    }

    public void setBasicGroup(final BasicGroupVO basicGroup) {
        this.basicGroup = basicGroup;
    }

    public void setUnassignable(final Set<ProductWithUserAccountVO> unassignable) {
        this.unassignable = unassignable;
    }
}
