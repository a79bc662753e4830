/*
 * Links one product to one transfer status flow as a row of products_transfer_status_flows, where
 * the unique constraint allows each product/flow pair only once. Two non-null flags record whether
 * that flow is visible and editable for the product. Both associations load lazily, and getNetwork
 * reads through the product, so the product must be set first.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.banking.TransferStatusFlow;
import org.alnovel.entities.system.Network;

/**
 * Selects a transfer status flow for a product
 * 
 */
@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = { "product_id", "flow_id" }), name = "products_transfer_status_flows")
@Cacheable(true)
public class ProductTransferStatusFlow extends BaseEntity {

	static final long serialVersionUID = 7601301713260077168L;

	// Lazy, so reading the product outside an open persistence context may fail to initialize it.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "product_id")
	private Product product;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "flow_id")
	private TransferStatusFlow flow;

	// Mapped as non-null; a new instance starts false until set.
	@Basic
	@Column(name = "visible", nullable = false)
	private boolean visible;

	@Basic
	@Column(name = "editable", nullable = false)
	private boolean editable;

	public TransferStatusFlow getFlow() {
		return flow;
	}

	@Override
	public Network getNetwork() {
		// The network is taken from the owning product rather than stored here, so a null product
		// makes this throw a NullPointerException.
		return product.getNetwork();
	}

	public Product getProduct() {
		return product;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEditable(final boolean editable) {
		this.editable = editable;
	}

	public void setFlow(final TransferStatusFlow flow) {
		this.flow = flow;
	}

	public void setProduct(final Product product) {
		this.product = product;
	}

	public void setVisible(final boolean visible) {
		this.visible = visible;
	}

}
