/*
 * Checks that an order is waiting for the accepting party before accepting it. acceptByBuyer and
 * acceptBySeller both call accept with a flag. That method converts the order reference, compares
 * its status with the one the party expects, and only then forwards the params to
 * OrderServiceSecurity.accept.
 */
package org.alnovel.security.users;

import org.alnovel.entities.marketplace.Order;
import org.alnovel.impl.access.EntityCheck;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.marketplace.webshoporders.AcceptOrderParams;
import org.alnovel.model.marketplace.webshoporders.OrderStatus;
import org.alnovel.security.BaseServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.security.marketplace.OrderServiceSecurity;
import org.alnovel.services.marketplace.InternalOrderService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class InternalOrderServiceSecurity extends BaseServiceSecurity implements InternalOrderService {

	@Autowired
	private OrderServiceSecurity orderServiceSecurity;

	public void acceptByBuyer(final AcceptOrderParams params) throws FrameworkException {
		accept(params, false);
	}

	public void acceptBySeller(final AcceptOrderParams params) throws FrameworkException {
		accept(params, true);
	}

	@Override
	protected EntityCheck<?> resolveEntityCheck() {
		return null;
	}

	private void accept(final AcceptOrderParams params, final boolean bySeller) {
		final Order order = conversionHandler.convert(Order.class, params.getOrder());
		// The seller may accept only in PENDING_SELLER and the buyer only in PENDING_BUYER. For
		// example, acceptByBuyer on a PENDING_SELLER order throws IllegalActionException.
		if (!order.getStatus().equals(bySeller ? OrderStatus.PENDING_SELLER : OrderStatus.PENDING_BUYER)) {
			throw new IllegalActionException();
		}
		orderServiceSecurity.accept(params);
	}
}
