/*
 * Holds an optional lower and upper decimal bound as an embeddable value, stored in the min and
 * max columns, and tells whether a value falls between them. The bounds are read and set freely
 * through the accessors. equals, hashCode and sameValue all compare by numeric value, so ranges
 * that differ only in trailing zeros match and hash alike.
 */
package org.alnovel.entities.utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.alnovel.entities.MaxScale;
import org.alnovel.model.utils.IDecimalRange;

/**
 * A range between a minimum and a maximum decimal, both inclusive. A null bound leaves that side
 * open.
 */
@Embeddable
public class DecimalRange implements IDecimalRange, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "min")
    @MaxScale
    private BigDecimal min;

    @Basic
    @Column(name = "max")
    @MaxScale
    private BigDecimal max;

    public DecimalRange() {
    }

    public DecimalRange(final BigDecimal min, final BigDecimal max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public DecimalRange clone() {
        try {
            // BigDecimal is immutable, so the shallow copy from Object.clone needs no deep copy of
            // the bounds.
            return (DecimalRange) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decimals are compared by value, so 1.0 and 1.00 are the same bound
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof DecimalRange)) {
            return false;
        }
        final DecimalRange other = (DecimalRange) obj;
        return sameValue(min, other.min) && sameValue(max, other.max);
    }

    public BigDecimal getMax() {
        return max;
    }

    public BigDecimal getMin() {
        return min;
    }

    @Override
    public int hashCode() {
        // Stripping trailing zeros keeps hashCode consistent with equals: 1.0 and 1.00 both strip
        // to 1, so equal ranges hash alike.
        return Objects.hash(min == null ? null : min.stripTrailingZeros(), max == null ? null : max.stripTrailingZeros());
    }

    /**
     * Returns whether the given value is inside this range, both bounds inclusive
     */
    public boolean includes(final BigDecimal value) {
        if (value == null) {
            return false;
        }
        // Example: with min 1 and max null, the value 5 gives true and 0.5 gives false.
        return (min == null || value.compareTo(min) >= 0) && (max == null || value.compareTo(max) <= 0);
    }

    /**
     * Returns whether neither bound is set
     */
    public boolean isEmpty() {
        return min == null && max == null;
    }

    public void setMax(final BigDecimal max) {
        this.max = max;
    }

    public void setMin(final BigDecimal min) {
        this.min = min;
    }

    @Override
    public String toString() {
        return min + " - " + max;
    }

    private static boolean sameValue(final BigDecimal a, final BigDecimal b) {
        // Two null bounds match, a null bound never matches a set one, and compareTo ignores
        // scale.
        return a == null ? b == null : b != null && a.compareTo(b) == 0;
    }

}
