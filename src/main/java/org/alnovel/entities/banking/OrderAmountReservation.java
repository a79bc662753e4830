/*
 * JPA entity for an amount reserved for paying a marketplace order; AmountReservation rows whose
 * discriminator holds ORDER load as this type, and it always reports the ORDER nature.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.marketplace.Order;
import org.alnovel.model.banking.accounts.AmountReservationNature;

/**
 * Order payment amount reservation
 *
 */
@Entity
@DiscriminatorValue(value = "ORDER")
public class OrderAmountReservation extends AmountReservation {

	static final long serialVersionUID = -8602830849786210553L;
	
	/**
	 * Optional, lazily loaded link through the order_id column, so the order may be null and is
	 * fetched only when first accessed.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "order_id")
	private Order order;
	
	@Override
	public AmountReservationNature getNature() {
		return AmountReservationNature.ORDER;
	}
	
	public Order getOrder() {
		return order;
	}
	
	public void setOrder(Order order) {
		this.order = order;
	}
}
