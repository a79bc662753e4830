/*
 * Adds four boolean flags to the token type mapping, stored in rows whose discriminator is USER.
 * Unlike the other entities here, these columns are not declared non-null, and the class is not
 * marked cacheable.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * The type of tokens related to a user product
 * 
 */
@Entity
@DiscriminatorValue("USER")
public class ProductUserTokenType extends ProductTokenType {
	static final long serialVersionUID = -713863309945687202L;

	/**
	 * The field create is stored in the column create_new, so column-level queries must use that
	 * name.
	 */
	@Basic
	@Column(name = "create_new")
	private boolean create;

	@Basic
	@Column(name = "change_dates")
	private boolean changeDates;

	/**
	 * The view flag maps to a column named view; each flag defaults to false on a new instance.
	 */
	@Basic
	@Column(name = "view")
	private boolean view;

	@Basic
	@Column(name = "initialize")
	private boolean initialize;

	public boolean isChangeDates() {
		return changeDates;
	}

	public boolean isCreate() {
		return create;
	}

	public boolean isInitialize() {
		return initialize;
	}

	public boolean isView() {
		return view;
	}

	public void setChangeDates(final boolean changeDates) {
		this.changeDates = changeDates;
	}

	public void setCreate(final boolean create) {
		this.create = create;
	}

	public void setInitialize(final boolean initialize) {
		this.initialize = initialize;
	}

	public void setView(final boolean view) {
		this.view = view;
	}

}
