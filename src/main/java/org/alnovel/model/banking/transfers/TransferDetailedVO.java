/*
 * Extends the basic transfer value object with details of one transfer: two BigDecimal rate
 * values, a description, its nature, a set of TransferTransferStatusFlow values, and links to a
 * parent transfer and child transfers. Parent and children are independent fields: setting one
 * never updates the other, so code building a tree must set both sides. Every field starts null
 * and is stored and returned by reference.
 */
package org.alnovel.model.banking.transfers;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.banking.TransferTransferStatusFlow;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;

/**
 * Value object for transfer detailed.
 */
public class TransferDetailedVO extends TransferVO {

    private static final long serialVersionUID = 1L;

    /**
     * Under the JavaBeans naming rule the getter getARate maps to a property named ARate, because
     * its first two letters are capitals, while this descriptor uses the name aRate.
     */
    public static final Property<BigDecimal, TransferDetailedVO> A_RATE = new Property<>(TransferDetailedVO.class, "aRate", BigDecimal.class);
    /**
     * The element type is the class itself, so each child can carry its own children to any depth.
     */
    public static final ListProperty<TransferDetailedVO, TransferDetailedVO> CHILDREN = new ListProperty<>(TransferDetailedVO.class, "children", TransferDetailedVO.class);
    public static final Property<BigDecimal, TransferDetailedVO> D_RATE = new Property<>(TransferDetailedVO.class, "dRate", BigDecimal.class);
    public static final Property<TransferDetailedVO, TransferDetailedVO> PARENT = new Property<>(TransferDetailedVO.class, "parent", TransferDetailedVO.class);
    /**
     * A Set, so each element appears at most once under the element type's equality.
     */
    public static final SetProperty<TransferTransferStatusFlow, TransferDetailedVO> STATUSES = new SetProperty<>(TransferDetailedVO.class, "statuses", TransferTransferStatusFlow.class);
    public static final Property<String, TransferDetailedVO> DESCRIPTION = new Property<>(TransferDetailedVO.class, "description", String.class);
    public static final Property<TransferNature, TransferDetailedVO> NATURE = new Property<>(TransferDetailedVO.class, "nature", TransferNature.class);

    /**
     * BigDecimal keeps exact decimal values; null means no value was set.
     */
    private BigDecimal aRate;
    /**
     * getChildren returns this list itself, so appending to it changes this object.
     */
    private List<TransferDetailedVO> children;
    private BigDecimal dRate;
    /**
     * Setting a parent here does not add this object to the parent's children list.
     */
    private TransferDetailedVO parent;
    private Set<TransferTransferStatusFlow> statuses;
    private String description;
    /**
     * Holds one of the constants of TransferNature, or null until set.
     */
    private TransferNature nature;

    /**
     * Returns the stored BigDecimal as is; BigDecimal is immutable, so the caller cannot change it
     * through this reference.
     */
    public BigDecimal getARate() {
        return aRate;
    }

    public List<TransferDetailedVO> getChildren() {
        return children;
    }

    public BigDecimal getDRate() {
        return dRate;
    }

    public String getDescription() {
        return description;
    }

    public TransferNature getNature() {
        return nature;
    }

    public TransferDetailedVO getParent() {
        return parent;
    }

    public Set<TransferTransferStatusFlow> getStatuses() {
        return statuses;
    }

    public void setARate(final BigDecimal aRate) {
        this.aRate = aRate;
    }

    public void setChildren(final List<TransferDetailedVO> children) {
        this.children = children;
    }

    public void setDRate(final BigDecimal dRate) {
        this.dRate = dRate;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setNature(final TransferNature nature) {
        this.nature = nature;
    }

    /**
     * Only this object's reference changes; the given parent is left untouched.
     */
    public void setParent(final TransferDetailedVO parent) {
        this.parent = parent;
    }

    /**
     * Stores the caller's set, so the caller's later changes to it show up here.
     */
    public void setStatuses(final Set<TransferTransferStatusFlow> statuses) {
        this.statuses = statuses;
    }
}
