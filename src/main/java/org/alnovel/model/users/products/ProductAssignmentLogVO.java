/*
 * Records one product assignment event as an entity: the action taken, the user who took it, its
 * date and the product involved. Each of the four values has a getter, a setter and a property
 * constant named after its field. The setters accept null and do no checks.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Value object of a product assignment log.
 */
public class ProductAssignmentLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<ProductAssignmentAction, ProductAssignmentLogVO> ACTION = new Property<>(ProductAssignmentLogVO.class, "action", ProductAssignmentAction.class);
    public static final Property<UserVO, ProductAssignmentLogVO> BY = new Property<>(ProductAssignmentLogVO.class, "by", UserVO.class);
    public static final Property<DateTime, ProductAssignmentLogVO> DATE = new Property<>(ProductAssignmentLogVO.class, "date", DateTime.class);
    public static final Property<ProductVO, ProductAssignmentLogVO> PRODUCT = new Property<>(ProductAssignmentLogVO.class, "product", ProductVO.class);

    private ProductAssignmentAction action;
    private UserVO by;
    private DateTime date;
    private ProductVO product;

    /**
     * Sets nothing itself, so action, by, date and product all start as null.
     */
    public ProductAssignmentLogVO() {
    }

    /**
     * Builds an instance that carries only an identifier. For example, new
     * ProductAssignmentLogVO(5L) passes 5 to the inherited setId and leaves the four fields of
     * this class null.
     */
    public ProductAssignmentLogVO(final Long id) {
        setId(id);
    }

    public ProductAssignmentAction getAction() {
        return action;
    }

    public UserVO getBy() {
        return by;
    }

    public DateTime getDate() {
        return date;
    }

    public ProductVO getProduct() {
        return product;
    }

    public void setAction(final ProductAssignmentAction action) {
        this.action = action;
    }

    public void setBy(final UserVO by) {
        this.by = by;
    }

    public void setDate(final DateTime date) {
        this.date = date;
    }

    public void setProduct(final ProductVO product) {
        this.product = product;
    }
}
