package org.alnovel.impl.utils.conversion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.model.EntityVO;
import org.springframework.beans.BeanUtils;

/**
 * Fills VOs in bulk: VOs are first added by id, getting only the id, and a single call to
 * {@link #fill()} then fetches all the pending ids at once and copies the fetched values into each
 * added VO.
 * @param <V> The VO type
 */
public abstract class VOFiller<V extends EntityVO> {

    private final Class<V> voType;
    private Map<Long, List<V>> pending = new LinkedHashMap<>();

    public VOFiller(final Class<V> voType) {
        this.voType = voType;
    }

    /**
     * Adds a VO of the filler type for the given id, to be filled later. Returns null for a null
     * id.
     */
    public V add(final Long id) {
        return add(id, voType);
    }

    /**
     * Adds a VO of the given type for the given id, to be filled later. Returns null for a null id.
     */
    public <T extends V> T add(final Long id, final Class<T> type) {
        if (id == null) {
            return null;
        }
        final T vo = BeanUtils.instantiateClass(type);
        vo.setId(id);
        pending.computeIfAbsent(id, k -> new ArrayList<>()).add(vo);
        return vo;
    }

    /**
     * Fetches the VOs for all ids added since the last fill, and copies their values into the added
     * VOs. Ids added while fetching are left for the next call.
     */
    public void fill() {
        if (pending.isEmpty()) {
            return;
        }
        final Map<Long, List<V>> toFill = pending;
        pending = new LinkedHashMap<>();
        final List<V> fetched = fetch(Collections.unmodifiableSet(toFill.keySet()));
        if (fetched == null) {
            return;
        }
        for (final V source : fetched) {
            final List<V> targets = toFill.get(source.getId());
            if (targets != null) {
                for (final V target : targets) {
                    BeanUtils.copyProperties(source, target);
                }
            }
        }
    }

    /**
     * Returns the VOs for the given ids
     */
    protected abstract List<V> fetch(Set<Long> ids);
}
