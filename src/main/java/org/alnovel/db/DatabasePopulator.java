package org.alnovel.db;

import org.alnovel.impl.CustomBean;
import org.alnovel.impl.InvocationContext;

/**
 * Interface for database populator classes
 *
 */
public interface DatabasePopulator extends CustomBean {

    /**
     * Gets the name of the populator to be shown on the UI
     */
    String getDisplayName();

    /**
     * Populates the database
     */
    void populate();

    /**
     * Indicates that the current invocation is in a database populator execution
     */
    static void inPopulator() {
        // The marker lives in the InvocationContext that ensure() returns, so it lasts only as
        // long as that context.
        InvocationContext.ensure().setAttribute("_in_populator_", Boolean.TRUE);
    }

    /**
     * Indicates if the current invocation is in a database populator execution
     */
    static boolean isInPopulator() {
        // A missing attribute reads as false.
        return Boolean.TRUE.equals(InvocationContext.ensure().getAttribute("_in_populator_"));
    }
}
