/*
 * Maps one row of oidc_keys: a key held as text, together with its kid and a timestamp. The entity
 * is marked cacheable, so reads may be served from the second-level cache.
 */
package org.alnovel.entities.access;

import java.util.Date;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.SimpleEntity;

@Entity
@Cacheable(value = true)
@Table(name = "oidc_keys")
public class OidcKeys extends SimpleEntity {

	static final long serialVersionUID = -7575451822924049437L;

	/**
	 * This column and kid and jwk are all declared not-null, so each must be set before the row is
	 * inserted.
	 */
	@Column(name = "date", nullable = false)
	@Temporal(value = TemporalType.TIMESTAMP)
	private Date date;

	@Column(name = "kid", nullable = false)
	private String kid;

	/**
	 * Stored as a large object, so long key text is not cut to an ordinary string column's length.
	 */
	@Lob
	@Column(name = "jwk", nullable = false)
	private String jwk;

	public Date getDate() {
		return date;
	}

	public String getJwk() {
		return jwk;
	}

	public String getKid() {
		return kid;
	}

	public void setDate(final Date date) {
		this.date = date;
	}

	public void setJwk(final String jwk) {
		this.jwk = jwk;
	}

	public void setKid(final String kid) {
		this.kid = kid;
	}

}
