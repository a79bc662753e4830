/*
 * Adds a stored position to configuration entities and makes it the first sort key, with the
 * inherited name ordering breaking ties.
 */
package org.alnovel.entities;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * A configuration entity with an explicit order. Sorted by order first, then by name.
 */
@MappedSuperclass
public abstract class ConfigurationOrderableEntity extends ConfigurationEntity implements HasOrder {

    static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "order_index")
    private Integer order;

    @Override
    public int compareTo(final NamedEntity other) {
        // The order is compared only against another entity of this kind; against any other named
        // entity the name comparison alone decides.
        if (other instanceof ConfigurationOrderableEntity) {
            // A null order sorts last, so orders 2, null and 1 sort as 1, 2, null.
            final int c = OrderableEntity.compareOrder(getOrder(), ((ConfigurationOrderableEntity) other).getOrder());
            if (c != 0) {
                return c;
            }
        }
        return super.compareTo(other);
    }

    @Override
    public Integer getOrder() {
        return order;
    }

    @Override
    public void setOrder(final Integer order) {
        this.order = order;
    }

}
