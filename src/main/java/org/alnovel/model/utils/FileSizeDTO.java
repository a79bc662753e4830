/*
 * Holds a file size as an amount and a FileSizeUnit, and computes the size in bytes from them for
 * IFileSize.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * A file size: an amount in a unit.
 */
public class FileSizeDTO extends Bean implements IFileSize {

    private static final long serialVersionUID = 1L;

    public static final Property<Integer, FileSizeDTO> AMOUNT = new Property<>(FileSizeDTO.class, "amount", Integer.class);
    public static final Property<FileSizeUnit, FileSizeDTO> UNIT = new Property<>(FileSizeDTO.class, "unit", FileSizeUnit.class);

    private Integer amount;
    private FileSizeUnit unit;

    /**
     * The size in bytes, or null when not given
     */
    public Long getSize() {
        // An unset amount means there is no size, whatever the unit.
        if (amount == null) {
            return null;
        }
        // A missing unit counts as bytes. The Integer amount is widened to long before it is
        // multiplied by the unit's byte count, so an amount of 3 in unit M gives 3 * 1048576 =
        // 3145728 bytes without int overflow.
        return amount * (unit == null ? FileSizeUnit.B : unit).getBytes();
    }

    public Integer getAmount() {
        return amount;
    }

    public FileSizeUnit getUnit() {
        return unit;
    }

    public void setAmount(final Integer amount) {
        this.amount = amount;
    }

    public void setUnit(final FileSizeUnit unit) {
        this.unit = unit;
    }
}
