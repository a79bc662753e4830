/*
 * A bean holding one list of ProductAssignmentLogVO entries, exposed through a plain accessor pair
 * and the LOGS ListProperty constant, which carries the element class.
 */
package org.alnovel.model.users.products;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;

/**
 * Model class for products collections.
 */
public class ProductsCollections extends Bean {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<ProductAssignmentLogVO, ProductsCollections> LOGS = new ListProperty<>(ProductsCollections.class, "logs", ProductAssignmentLogVO.class);

    /**
     * Null until setLogs runs; the setter keeps the caller's list itself, so later edits to that
     * list show through getLogs.
     */
    private List<ProductAssignmentLogVO> logs;

    public List<ProductAssignmentLogVO> getLogs() {
        return logs;
    }

    public void setLogs(final List<ProductAssignmentLogVO> logs) {
        this.logs = logs;
    }
}
