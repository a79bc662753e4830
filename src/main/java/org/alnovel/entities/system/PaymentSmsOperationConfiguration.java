/*
 * Configures an SMS operation that performs payments, stored under discriminator PAYMENT and
 * extending the with-password SMS configuration. It links lazily, through the payment_type_id
 * column, to the single payment transfer type the operation allows, and reports a constant nature.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;

/**
 * SMS operation configuration for performing payments
 */
@Entity
@DiscriminatorValue("PAYMENT")
public class PaymentSmsOperationConfiguration extends WithPasswordSmsOperationConfiguration {

	/**
	 * The allowed payment type
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "payment_type_id")
	private PaymentTransferType paymentType;

	@Override
	public SmsOperationConfigurationNature getNature() {
		// Constant for this subclass, so every payment configuration reports the PAYMENT nature
		// regardless of its linked payment type.
		return SmsOperationConfigurationNature.PAYMENT;
	}

	public PaymentTransferType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(final PaymentTransferType paymentType) {
		this.paymentType = paymentType;
	}

	static final long serialVersionUID = -4796090663135025359L;

}
