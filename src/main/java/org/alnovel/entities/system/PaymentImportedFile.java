/*
 * Persists a payment import as an ImportedFile subclass stored under discriminator PAYMENT, adding
 * a send_notifications column that callers read and write through the plain accessor pair.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.model.system.imports.ImportType;

/**
 * An imported file for payments
 */
@Entity
@DiscriminatorValue("PAYMENT")
public class PaymentImportedFile extends ImportedFile {

	@Basic
	@Column(name = "send_notifications")
	@ReadOnlyFromDTO(onInsert = false)
	private boolean sendNotifications;

	public PaymentImportedFile() {
	}

	static final long serialVersionUID = 1094332223045533021L;

	@Override
	public ImportType getImportType() {
		// Fixed for this subclass, so every instance reports a payments import whatever else its
		// row holds.
		return ImportType.PAYMENTS_IMPORT;
	}

	public boolean isSendNotifications() {
		return sendNotifications;
	}

	public void setSendNotifications(final boolean sendNotifications) {
		this.sendNotifications = sendNotifications;
	}

}
