/*
 * A mapped superclass that links a Product to one AccessClientPrincipalType and records six
 * permission flags for it. Subclass entities inherit its columns into their own tables. The
 * network is not stored here but read through the product.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.access.AccessClientPrincipalType;
import org.alnovel.entities.system.Network;

/**
 * An access client type affected by a {@link Product}. Each instance of this entity represents an access client type that the owning
 * {@link Product} can manage; the boolean values represent the allowed actions
 */
@MappedSuperclass
public class ProductAccessClient extends BaseEntity {

	static final long serialVersionUID = 1261646473373523861L;

	/**
	 * Lazily loaded owning product; getNetwork depends on it being set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "product_id")
	private Product product;

	/**
	 * Lazily loaded access client type that these permissions apply to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "access_client_type_id")
	private AccessClientPrincipalType accessClientType;

	/**
	 * Each permission column is non-null and uses a primitive boolean, so an unset flag on a new
	 * instance is stored as false.
	 */
	@Basic
	@Column(name = "view", nullable = false)
	private boolean view;

	@Basic
	@Column(name = "activate", nullable = false)
	private boolean activate;

	@Basic
	@Column(name = "block", nullable = false)
	private boolean block;

	@Basic
	@Column(name = "unblock", nullable = false)
	private boolean unblock;

	@Basic
	@Column(name = "unassign", nullable = false)
	private boolean unassign;

	@Basic
	@Column(name = "manage", nullable = false)
	private boolean manage;

	public AccessClientPrincipalType getAccessClientType() {
		return accessClientType;
	}

	/**
	 * Delegates to the product's network, which may load the lazy product; if no product is set,
	 * this throws NullPointerException.
	 */
	@Override
	public Network getNetwork() {
		return getProduct().getNetwork();
	}

	public Product getProduct() {
		return product;
	}

	public boolean isActivate() {
		return activate;
	}

	public boolean isBlock() {
		return block;
	}

	public boolean isManage() {
		return manage;
	}

	public boolean isUnassign() {
		return unassign;
	}

	public boolean isUnblock() {
		return unblock;
	}

	public boolean isView() {
		return view;
	}

	public void setAccessClientType(final AccessClientPrincipalType type) {
		accessClientType = type;
	}

	public void setActivate(final boolean activate) {
		this.activate = activate;
	}

	public void setBlock(final boolean block) {
		this.block = block;
	}

	public void setManage(final boolean manage) {
		this.manage = manage;
	}

	public void setProduct(final Product product) {
		this.product = product;
	}

	public void setUnassign(final boolean unassign) {
		this.unassign = unassign;
	}

	public void setUnblock(final boolean unblock) {
		this.unblock = unblock;
	}

	public void setView(final boolean view) {
		this.view = view;
	}
}
