package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

import org.alnovel.entities.BaseEntity;

/**
 * An image which belongs to an owner entity, ordered among the images of the same owner
 */
@Entity
public abstract class OwnedImage<O extends BaseEntity> extends Image implements ICategorizedImage<O> {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "order_index")
    private Integer order;

    @Override
    public abstract O getCategory();

    public Integer getOrder() {
        return order;
    }

    /**
     * Sets the owner from any entity, as the image owner's type is not known where it is called
     */
    public abstract void setCategory(BaseEntity category);

    public void setOrder(final Integer order) {
        this.order = order;
    }

    /**
     * The network is that of the owner
     */
    @Override
    public Network getNetwork() {
        final O category = getCategory();
        return category == null ? null : category.getNetwork();
    }

}
