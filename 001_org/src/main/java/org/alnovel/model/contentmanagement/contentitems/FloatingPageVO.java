package org.alnovel.model.contentmanagement.contentitems;

/**
 * Value object for floating page.
 */
public class FloatingPageVO extends ContentItemVO {

    private static final long serialVersionUID = 1L;
}
