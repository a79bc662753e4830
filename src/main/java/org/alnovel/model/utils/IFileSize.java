package org.alnovel.model.utils;

/**
 * A file size: an amount in a unit.
 */
public interface IFileSize {

    Integer getAmount();

    FileSizeUnit getUnit();
}
