package org.alnovel.model.contentmanagement.contentitems;

/**
 * Data used to create or edit floating page.
 */
public class FloatingPageDTO extends ContentItemDTO {

    private static final long serialVersionUID = 1L;
}
