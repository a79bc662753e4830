/*
 * JPA entity for a payment of a marketplace order; Payment rows with discriminator ORDER_PAYMENT
 * load as this type, and it always reports the ORDER_PAYMENT transaction nature.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.marketplace.Order;
import org.alnovel.model.banking.transactions.TransactionNature;

@Entity
@DiscriminatorValue(value = "ORDER_PAYMENT")
public class OrderPayment extends Payment {
	
	static final long serialVersionUID = 7874482415254802789L;

	/**
	 * Optional and lazily loaded through order_id; the setter only stores the reference and
	 * changes nothing else.
	 */
	@ManyToOne(optional = true, fetch = FetchType.LAZY)
	@JoinColumn(name = "order_id")
	private Order order;

	@Override
	public TransactionNature getNature() {
		return TransactionNature.ORDER_PAYMENT;
	}
	
	public Order getOrder() {
		return order;
	}
	
	public void setOrder(Order order) {
		this.order = order;
	}
}
