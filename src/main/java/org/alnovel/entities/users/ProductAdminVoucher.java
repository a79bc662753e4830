/*
 * An ADMIN discriminated subtype of ProductVoucher holding four voucher permissions as nullable
 * Boolean columns. Each getter maps a null column to false.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Indicates which admin permissions exist for vouchers
 */
@Entity
@DiscriminatorValue("ADMIN")
public class ProductAdminVoucher extends ProductVoucher {

	static final long serialVersionUID = -7428895312906861226L;

	@Basic
	@Column(name = "view")
	private Boolean view;

	@Basic
	@Column(name = "generate")
	private Boolean generate;

	@Basic
	@Column(name = "cancel")
	private Boolean cancel;

	@Basic
	@Column(name = "change_expiration_date")
	private Boolean changeExpirationDate;

	/**
	 * Boolean.TRUE.equals yields true only for a stored TRUE, so both null and FALSE give false.
	 */
	public boolean isCancel() {
		return Boolean.TRUE.equals(cancel);
	}

	public boolean isChangeExpirationDate() {
		return Boolean.TRUE.equals(changeExpirationDate);
	}

	public boolean isGenerate() {
		return Boolean.TRUE.equals(generate);
	}

	public boolean isView() {
		return Boolean.TRUE.equals(view);
	}

	/**
	 * The primitive argument is autoboxed, so this setter never stores null.
	 */
	public void setCancel(final boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * Unlike the other setters, this one accepts a Boolean, so it can store null, which
	 * isChangeExpirationDate then reports as false.
	 */
	public void setChangeExpirationDate(final Boolean changeExpirationDate) {
		this.changeExpirationDate = changeExpirationDate;
	}

	public void setGenerate(final boolean generate) {
		this.generate = generate;
	}

	public void setView(final boolean view) {
		this.view = view;
	}
}
