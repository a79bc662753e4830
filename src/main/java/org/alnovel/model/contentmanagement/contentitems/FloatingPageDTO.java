package org.alnovel.model.contentmanagement.contentitems;

/**
 * Data used to create or edit floating page.
 */
public class FloatingPageDTO extends MenuEntryDTO {

    private static final long serialVersionUID = 1L;
}
