/*
 * JPA entity for a user profile custom field, stored in user_custom_fields and tied to exactly one
 * network. It fills in the generic CustomField with user-specific category and value types, and
 * reports its nature and translation type so shared custom-field code can handle it without
 * knowing the subclass. Deleting the field cascades the removal to its possible values,
 * categories, stored values, bulk actions, product links and principal types. Guest configurations
 * cascade every operation. The flag columns are nullable Booleans, and their is-accessors read
 * null as false.
 */
package org.alnovel.entities.users;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.access.CustomFieldPrincipalType;
import org.alnovel.entities.system.ConfigurationGuestProfileField;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.utils.CollectionHelper;

@Entity
@Table(name = "user_custom_fields")
@Cacheable(true)
public class UserCustomField
		extends
		CustomField<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue>
		implements DefinesNetwork, ProfileField {

	static final long serialVersionUID = -2321126871855734849L;

	/**
	 * The join column is non-nullable, so a network must be set before the field is persisted; it
	 * is loaded lazily on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "network_id", nullable = false)
	private Network network;

	@OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
	@OrderBy("order")
	private List<UserCustomFieldPossibleValueCategory> possibleValueCategories;

	/**
	 * Values sort first by their category's order and then by their own order, so values of one
	 * category stay together.
	 */
	@OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
	@OrderBy("category.order, order")
	private List<UserCustomFieldPossibleValue> possibleValues;

	/**
	 * No initializer here, so a new field holds null until setPurgeValues is called; isPurgeValues
	 * then reports false.
	 */
	@Basic
	@Column(name = "purge_values")
	private Boolean purgeValues;

	/**
	 * The true default only applies to instances created in code; a loaded row with a null column
	 * reads as false through isIncludeInExport.
	 */
	@Basic
	@Column(name = "include_in_export")
	private Boolean includeInExport = true;

	@Basic
	@Column(name = "include_in_account_history_print")
	private Boolean includeInAccountHistoryPrint = true;

	@Basic
	@Column(name = "hidden_by_default")
	private Boolean hiddenByDefault = false;

	@Basic
	@Column(name = "oidc_claim")
	private String oidcClaim;

	@OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
	private Set<UserCustomFieldValue> values;

	@OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
	private Set<ChangeFieldValueBulkAction> changeFieldValueBulkActions;

	@OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
	private Set<ProductOperatorProfileField> productsOperatorCustomFields;

	@OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
	private Set<CustomFieldPrincipalType> principalTypes;

	@OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
	private Set<ProductMyProfileField> productsMyCustomField;

	@OneToMany(mappedBy = "customField", cascade = CascadeType.REMOVE)
	private Set<ProductUserProfileField> productsUserCustomField;

	/**
	 * Unlike the other collections this one cascades persist and merge as well. It starts as an
	 * empty set so a new instance never holds null here.
	 */
	@OneToMany(mappedBy = "customField", cascade = CascadeType.ALL)
	private Set<ConfigurationGuestProfileField> configurations = new HashSet<ConfigurationGuestProfileField>();

	@Override
	public DataTranslationType getDataTranslationType() {
		return DataTranslationType.PROFILE_FIELDS;
	}

	@Override
	public CustomFieldNature getNature() {
		return CustomFieldNature.USER;
	}

	@Override
	public Network getNetwork() {
		return network;
	}

	public String getOidcClaim() {
		return oidcClaim;
	}

	@Override
	public List<UserCustomFieldPossibleValueCategory> getPossibleValueCategories() {
		return possibleValueCategories;
	}

	@Override
	public Class<UserCustomFieldPossibleValueCategory> getPossibleValueCategoryClass() {
		return UserCustomFieldPossibleValueCategory.class;
	}

	@Override
	public Class<UserCustomFieldPossibleValue> getPossibleValueClass() {
		return UserCustomFieldPossibleValue.class;
	}

	@Override
	public List<UserCustomFieldPossibleValue> getPossibleValues() {
		return possibleValues;
	}

	/**
	 * principalTypes is an unordered Set, so if it holds several entries this mapping does not fix
	 * which one is returned.
	 */
	@SuppressWarnings("unchecked")
	public CustomFieldPrincipalType getPrincipalType() {
		return CollectionHelper.first(principalTypes);
	}

	/**
	 * Boolean.TRUE.equals avoids unboxing a null column, returning false instead of throwing.
	 */
	public boolean isHiddenByDefault() {
		return Boolean.TRUE.equals(hiddenByDefault);
	}

	public boolean isIncludeInAccountHistoryPrint() {
		return Boolean.TRUE.equals(includeInAccountHistoryPrint);
	}

	public boolean isIncludeInExport() {
		return Boolean.TRUE.equals(includeInExport);
	}

	public boolean isPurgeValues() {
		return Boolean.TRUE.equals(purgeValues);
	}

	/**
	 * The primitive parameter is boxed, so this setter never stores null.
	 */
	public void setHiddenByDefault(final boolean hiddenByDefault) {
		this.hiddenByDefault = hiddenByDefault;
	}

	/**
	 * Takes a Boolean, unlike the other flag setters, so null can be stored;
	 * isIncludeInAccountHistoryPrint then returns false.
	 */
	public void setIncludeInAccountHistoryPrint(
			final Boolean includeInAccountHistoryPrint) {
		this.includeInAccountHistoryPrint = includeInAccountHistoryPrint;
	}

	public void setIncludeInExport(final boolean includeInExport) {
		this.includeInExport = includeInExport;
	}

	/**
	 * Required by DefinesNetwork; the value must be non-null by persist time because of the join
	 * column constraint.
	 */
	@Override
	public void setNetwork(final Network network) {
		this.network = network;
	}

	public void setOidcClaim(final String oidcClaim) {
		this.oidcClaim = oidcClaim;
	}

	public void setPurgeValues(final boolean purgeValues) {
		this.purgeValues = purgeValues;
	}

}
