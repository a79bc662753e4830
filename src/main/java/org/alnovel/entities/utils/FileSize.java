/*
 * Holds a file size as an integer amount plus a unit, as an embeddable value stored in the size
 * and unit columns, with the unit kept by its enum name. The amount has two accessor pairs, size
 * and amount, and both work on the same field. isValid tells whether the pair can be used.
 */
package org.alnovel.entities.utils;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.utils.FileSizeUnit;
import org.alnovel.model.utils.IFileSize;

/**
 * A file size, given as an amount of a unit (bytes, kilobytes, megabytes)
 */
@Embeddable
public class FileSize implements IFileSize, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "size")
    private Integer size;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "unit")
    private FileSizeUnit unit;

    public FileSize() {
    }

    public FileSize(final Integer size, final FileSizeUnit unit) {
        this.size = size;
        this.unit = unit;
    }

    @Override
    public FileSize clone() {
        try {
            return (FileSize) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof FileSize)) {
            return false;
        }
        final FileSize other = (FileSize) obj;
        // Enum constants are singletons, so == is enough to compare the unit. No conversion
        // between units is done, so amounts in different units never compare equal, even when they
        // give the same size.
        return Objects.equals(size, other.size) && unit == other.unit;
    }

    /**
     * The amount of units, the same as {@link #getSize()}
     */
    @Override
    public Integer getAmount() {
        return size;
    }

    public Integer getSize() {
        return size;
    }

    @Override
    public FileSizeUnit getUnit() {
        return unit;
    }

    @Override
    public int hashCode() {
        return Objects.hash(size, unit);
    }

    /**
     * Returns whether both the amount and the unit are set, and the amount is not negative
     */
    public boolean isValid() {
        // Zero counts as valid. A size of -1, or a size of 10 with no unit, is not valid.
        return size != null && size >= 0 && unit != null;
    }

    public void setAmount(final Integer amount) {
        // Writes the same field as setSize, so whichever of the two is called last wins.
        this.size = amount;
    }

    public void setSize(final Integer size) {
        this.size = size;
    }

    public void setUnit(final FileSizeUnit unit) {
        this.unit = unit;
    }

    @Override
    public String toString() {
        return size + " " + unit;
    }

}
