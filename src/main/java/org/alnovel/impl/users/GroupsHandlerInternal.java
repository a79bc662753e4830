/*
 * Extends GroupsHandler with the group computations that take a ProductsAccessor, plus conversion
 * and sorting helpers. GroupListView relies on sortHierarchy and on the value object overload of
 * getDefaultGroupFilter.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.users.groups.InitialGroupVO;

/**
 * Internal extension of {@link GroupsHandler} with the operations that the group list views and the other handlers use.
 */
public interface GroupsHandlerInternal extends GroupsHandler {

    Set<BasicGroup> getAccessibleBasicGroups(boolean includeBroker, BasicGroup group, ProductsAccessor products);

    ConversionHandler getConversionHandler();

    /**
     * Two overloads exist: this one filters entities using a group and the products, and the next
     * one filters against value objects, as GroupListView.defaultFilter does with its sorted list.
     */
    Set<BasicGroup> getDefaultGroupFilter(Set<? extends BasicGroup> filtered, BasicGroup group, ProductsAccessor accessor);

    Set<BasicGroupVO> getDefaultGroupFilter(Set<? extends BasicGroup> filtered, Collection<? extends BasicGroupVO> groups);

    GroupVisibility getGroupVisibility(ProductsAccessor productsAccessor, boolean computeBrokerGroupVisibility);

    Set<BasicGroup> getSearchOnGroups(boolean includeBroker, BasicGroup group, ProductsAccessor products);

    Set<BasicGroup> getUserDirectoryOnGroups(BasicGroup group, ProductsAccessor products);

    Set<BasicGroup> getViewProfileOnGroups(BasicGroup group, ProductsAccessor products);

    /**
     * Returns value objects in hierarchy order; GroupListView.sorted casts this list to whatever
     * value object subtype its caller needs.
     */
    List<BasicGroupVO> sortHierarchy(Collection<? extends BasicGroup> groups);

    InitialGroupVO toInitialGroupVO(Group group);

}
