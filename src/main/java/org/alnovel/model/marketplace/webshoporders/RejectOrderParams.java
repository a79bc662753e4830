/*
 * Adds no fields, so a reject request carries only what OrderActionParams holds.
 */
package org.alnovel.model.marketplace.webshoporders;

import org.alnovel.model.Bean;

/**
 * Parameters for reject order.
 */
public class RejectOrderParams extends OrderActionParams {

    private static final long serialVersionUID = 1L;
}
