package org.alnovel.impl.users;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.users.BasicGroup;
import org.alnovel.model.IEntity;
import org.alnovel.model.EntityModel;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.utils.CollectionHelper;

/**
 * A view over a set of groups of a given type: the groups themselves, their value objects sorted
 * as a hierarchy, and a check that a selection only has groups of the view.
 *
 * @param <T> The group type
 * @param <VO> The value object type of the groups
 */
public class GroupListView<T extends BasicGroup, VO extends BasicGroupVO> {

    private final GroupsHandlerInternal groupsHandler;
    private final Set<T> items;

    private GroupListView(final GroupsHandlerInternal groupsHandler, final Set<T> items) {
        this.groupsHandler = groupsHandler;
        this.items = items;
    }

    /**
     * Returns a view over the given groups, which the caller guarantees to be of type T
     */
    @SuppressWarnings("unchecked")
    public static <T extends BasicGroup, VO extends BasicGroupVO> GroupListView<T, VO> of(final GroupsHandlerInternal groupsHandler, final Set<? extends BasicGroup> items) {
        return new GroupListView<>(groupsHandler, (Set<T>) items);
    }

    /**
     * Ensures that each group in the given selection (value objects, entities or ids) is in this
     * view. A null or empty selection passes.
     */
    public void check(final Collection<?> selection) throws PermissionDeniedException {
        if (CollectionHelper.isEmpty(selection)) {
            return;
        }
        final Set<Long> ids = items.stream().map(BasicGroup::getId).collect(Collectors.toSet());
        for (final Object group : selection) {
            final Long id;
            if (group instanceof EntityModel) {
                id = ((EntityModel) group).getId();
            } else if (group instanceof IEntity) {
                id = ((IEntity) group).getId();
            } else {
                id = (Long) group;
            }
            if (!ids.contains(id)) {
                throw new PermissionDeniedException();
            }
        }
    }

    /**
     * Returns the groups of this view which the logged user has as the default filter of user
     * searches
     */
    public Set<BasicGroupVO> defaultFilter() {
        return groupsHandler.getDefaultGroupFilter(items, sorted());
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean isNotEmpty() {
        return !items.isEmpty();
    }

    /**
     * Returns the groups in this view
     */
    public Set<T> items() {
        return items;
    }

    /**
     * Returns the value objects of the groups in this view, sorted as a hierarchy: group sets
     * followed by their groups. The element type is VO, or any supertype the caller needs.
     */
    @SuppressWarnings("unchecked")
    public <V extends BasicGroupVO> List<V> sorted() {
        return (List<V>) groupsHandler.sortHierarchy(items);
    }
}
