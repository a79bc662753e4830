/*
 * JPA entity, cacheable and mapped to contact_info_fields, that defines a contact info custom
 * field and binds the generic CustomField base to the contact info category, possible value and
 * value types. Each field must belong to one network and owns its categories, possible values and
 * stored member values, all of which are deleted along with it. Its constant getters report the
 * translation type, field nature and script usage kind for this kind of field.
 */
package org.alnovel.entities.users;

import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.users.users.ProfileField;

@Entity
@Table(name = "contact_info_fields")
@Cacheable
public class ContactInfoField extends
		CustomField<ContactInfoField, ContactInfoFieldPossibleValueCategory, ContactInfoFieldPossibleValue> implements
		DefinesNetwork, ProfileField {

	static final long serialVersionUID = 8306625632313080922L;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "network_id", nullable = false)
	private Network network;

	/**
	 * Nullable wrapper column; a missing value is read as false by isShowInMap.
	 */
	@Basic
	@Column(name = "show_in_map")
	private Boolean showInMap;

	/**
	 * Categories are loaded sorted by their order property and are removed in cascade when the
	 * field is removed.
	 */
	@OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
	@OrderBy(value = "order")
	private List<ContactInfoFieldPossibleValueCategory> possibleValueCategories;

	/**
	 * Sorted by category order first, then by the value's own order, so values come grouped by
	 * category: a value with order 1 in category 2 follows a value with order 5 in category 1.
	 */
	@OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
	@OrderBy(value = "category.order, order")
	private List<ContactInfoFieldPossibleValue> possibleValues;

	/**
	 * Member values stored for this field, unordered; the REMOVE cascade deletes them with the
	 * field.
	 */
	@OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
	private Set<ContactInfoFieldValue> values;

	/**
	 * Inverse side owned by MemberProduct.contactInfoFields, so changing only this set does not
	 * change the stored link.
	 */
	@ManyToMany(mappedBy = "contactInfoFields")
	private Set<MemberProduct> products;

	@Override
	public DataTranslationType getDataTranslationType() {
		return DataTranslationType.CONTACT_INFO_FIELDS;
	}

	@Override
	public CustomFieldNature getNature() {
		return CustomFieldNature.CONTACT_INFO;
	}

	@Override
	public Network getNetwork() {
		return network;
	}

	@Override
	public List<ContactInfoFieldPossibleValueCategory> getPossibleValueCategories() {
		return possibleValueCategories;
	}

	@Override
	public Class<ContactInfoFieldPossibleValueCategory> getPossibleValueCategoryClass() {
		return ContactInfoFieldPossibleValueCategory.class;
	}

	@Override
	public Class<ContactInfoFieldPossibleValue> getPossibleValueClass() {
		return ContactInfoFieldPossibleValue.class;
	}

	@Override
	public List<ContactInfoFieldPossibleValue> getPossibleValues() {
		return possibleValues;
	}

	public CustomScriptUsedInType getScriptUsedInType() {
		return CustomScriptUsedInType.CONTACT_INFO_FIELD;
	}

	/**
	 * Returns if the field value is shown in members map
	 * @return the showInMap
	 */
	public boolean isShowInMap() {
		// Comparing against Boolean.TRUE maps a null column to false instead of throwing on
		// unboxing.
		return Boolean.TRUE.equals(showInMap);
	}

	/**
	 * Sets the network
	 * 
	 * @param network
	 *            the network to set
	 */
	@Override
	public void setNetwork(final Network network) {
		this.network = network;
	}

	/**
	 * Defines if the field value is shown in members map
	 * 
	 * @param showInMap
	 *            the showInMap to set
	 */
	public void setShowInMap(final boolean showInMap) {
		// The primitive argument is autoboxed, so once set through here the column is no longer
		// null.
		this.showInMap = showInMap;
	}

}
