/*
 * Adds nothing to MenuEntryVO beyond two constructors, the second of which sets only the id.
 */
package org.alnovel.model.contentmanagement.contentitems;

/**
 * Value object for floating page.
 */
public class FloatingPageVO extends MenuEntryVO {

    private static final long serialVersionUID = 1L;

    public FloatingPageVO() {
    }

    public FloatingPageVO(final Long id) {
        setId(id);
    }
}
