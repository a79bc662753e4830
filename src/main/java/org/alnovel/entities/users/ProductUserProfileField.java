/*
 * Holds nine non-null boolean flags for one pairing of a product with a user profile field, stored
 * in products_user_profile_fields and cached. The flags fall into four groups: user search
 * (filter, keywords, list), map (filter, result), ads (filter, keywords) and records (filter,
 * keywords). The two unique indexes let a product link at most once to a given basic field and at
 * most once to a given custom field. Because the indexes cover basic_field and custom_field_id
 * separately, each kind of field is checked for duplicates on its own.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

/**
 * Relates user profile fields with products
 * 
 * 
 */
@Entity
@Table(indexes = { @Index(columnList = "product_id, basic_field", name = "ix_product_user_profile_fields_basic", unique = true), @Index(columnList = "product_id, custom_field_id", name = "ix_product_user_profile_fields_custom", unique = true) }, name = "products_user_profile_fields")
@Cacheable(true)
public class ProductUserProfileField extends AbstractProductProfileField {

	static final long serialVersionUID = -3275168887523846900L;

	// The first three flags concern user lists and searches; like every flag here, each starts
	// false until set, matching the non-null column.
	@Basic
	@Column(name = "user_filter", nullable = false)
	private boolean userFilter;

	@Basic
	@Column(name = "user_keywords", nullable = false)
	private boolean userKeywords;

	@Basic
	@Column(name = "user_list", nullable = false)
	private boolean userList;

	// The map pair splits filtering from showing the field in results, so a field can appear on
	// map results without being a map filter.
	@Basic
	@Column(name = "map_filter", nullable = false)
	private boolean mapFilter;

	@Basic
	@Column(name = "map_result", nullable = false)
	private boolean mapResult;

	// The ad and record pairs each offer only a filter and a keyword flag; neither group has a
	// list or result flag.
	@Basic
	@Column(name = "ad_filter", nullable = false)
	private boolean adFilter;

	@Basic
	@Column(name = "ad_keywords", nullable = false)
	private boolean adKeywords;

	@Basic
	@Column(name = "record_filter", nullable = false)
	private boolean recordFilter;

	@Basic
	@Column(name = "record_keywords", nullable = false)
	private boolean recordKeywords;

	public boolean isAdFilter() {
		return adFilter;
	}

	public boolean isAdKeywords() {
		return adKeywords;
	}

	public boolean isMapFilter() {
		return mapFilter;
	}

	public boolean isMapResult() {
		return mapResult;
	}

	public boolean isRecordFilter() {
		return recordFilter;
	}

	public boolean isRecordKeywords() {
		return recordKeywords;
	}

	public boolean isUserFilter() {
		return userFilter;
	}

	public boolean isUserKeywords() {
		return userKeywords;
	}

	public boolean isUserList() {
		return userList;
	}

	public void setAdFilter(final boolean adFilter) {
		this.adFilter = adFilter;
	}

	public void setAdKeywords(final boolean adKeywords) {
		this.adKeywords = adKeywords;
	}

	public void setMapFilter(final boolean mapFilter) {
		this.mapFilter = mapFilter;
	}

	public void setMapResult(final boolean mapResult) {
		this.mapResult = mapResult;
	}

	public void setRecordFilter(final boolean recordFilter) {
		this.recordFilter = recordFilter;
	}

	public void setRecordKeywords(final boolean recordKeywords) {
		this.recordKeywords = recordKeywords;
	}

	public void setUserFilter(final boolean userFilter) {
		this.userFilter = userFilter;
	}

	public void setUserKeywords(final boolean userKeywords) {
		this.userKeywords = userKeywords;
	}

	public void setUserList(final boolean userList) {
		this.userList = userList;
	}

}
