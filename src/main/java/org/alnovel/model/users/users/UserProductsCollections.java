/*
 * Extends ProductsCollections with the product picture for one user: the user and the group, the
 * set of products that cannot be assigned, the product level data currently assigned, and the list
 * of available products. Each field has a typed descriptor. UNASSIGNABLE is a SetProperty and
 * AVAILABLE a ListProperty, to match the Set and List field types. The setters keep references as
 * given, so the set and the list stay shared with whoever passed them in.
 */
package org.alnovel.model.users.users;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.products.ProductLevelData;
import org.alnovel.model.users.products.ProductWithUserAccountVO;
import org.alnovel.model.users.products.ProductsCollections;

/**
 * Model class for user products collections.
 */
public class UserProductsCollections extends ProductsCollections {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, UserProductsCollections> USER = new Property<>(UserProductsCollections.class, "user", UserVO.class);
    public static final Property<GroupVO, UserProductsCollections> GROUP = new Property<>(UserProductsCollections.class, "group", GroupVO.class);
    public static final SetProperty<ProductWithUserAccountVO, UserProductsCollections> UNASSIGNABLE = new SetProperty<>(UserProductsCollections.class, "unassignable", ProductWithUserAccountVO.class);
    public static final Property<ProductLevelData, UserProductsCollections> ASSIGNED = new Property<>(UserProductsCollections.class, "assigned", ProductLevelData.class);
    public static final ListProperty<ProductWithUserAccountVO, UserProductsCollections> AVAILABLE = new ListProperty<>(UserProductsCollections.class, "available", ProductWithUserAccountVO.class);

    private UserVO user;
    private GroupVO group;
    /**
     * As a Set it holds no two elements that are equal under ProductWithUserAccountVO equality,
     * while available, being a List, keeps its order and allows repeats. Nothing in this class
     * keeps the two collections disjoint.
     */
    private Set<ProductWithUserAccountVO> unassignable;
    /**
     * A single ProductLevelData object rather than a collection, null until setAssigned is called.
     */
    private ProductLevelData assigned;
    private List<ProductWithUserAccountVO> available;

    public ProductLevelData getAssigned() {
        return assigned;
    }

    public List<ProductWithUserAccountVO> getAvailable() {
        return available;
    }

    public GroupVO getGroup() {
        return group;
    }

    public Set<ProductWithUserAccountVO> getUnassignable() {
        return unassignable;
    }

    public UserVO getUser() {
        return user;
    }

    public void setAssigned(final ProductLevelData assigned) {
        this.assigned = assigned;
    }

    public void setAvailable(final List<ProductWithUserAccountVO> available) {
        this.available = available;
    }

    public void setGroup(final GroupVO group) {
        this.group = group;
    }

    public void setUnassignable(final Set<ProductWithUserAccountVO> unassignable) {
        this.unassignable = unassignable;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
