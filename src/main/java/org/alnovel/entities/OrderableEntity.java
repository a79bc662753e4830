package org.alnovel.entities;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * A named entity with an explicit order. Sorted by order first, then by name.
 */
@MappedSuperclass
public abstract class OrderableEntity extends NamedEntity implements HasOrder {

    static final long serialVersionUID = 1L;

    /**
     * Compares two positions, a null position sorting after any other
     */
    static int compareOrder(final Integer order1, final Integer order2) {
        if (order1 == null) {
            return order2 == null ? 0 : 1;
        } else if (order2 == null) {
            return -1;
        }
        return order1.compareTo(order2);
    }

    @Basic
    @Column(name = "order_index")
    private Integer order;

    @Override
    public int compareTo(final NamedEntity other) {
        if (other instanceof OrderableEntity) {
            final int c = compareOrder(getOrder(), ((OrderableEntity) other).getOrder());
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
