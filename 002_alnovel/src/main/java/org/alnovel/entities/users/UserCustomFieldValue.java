/*
 * Stores one user's value for one user custom field as a JPA entity in user_custom_field_values,
 * where the unique owner_id/field_id pair allows at most one row per user and field. It also
 * serves as a UserPrincipal, so a custom field value such as a login name can identify its owner:
 * getPrincipal formats the stored string or integer value and getPrincipalType comes from the
 * field. Enumerated choices live in a join table, while files and images are linked from their own
 * side. Deleting the value through the entity manager also deletes the sessions, OIDC
 * authorizations, pins, identity provider links and redirect executions that point at it.
 */
package org.alnovel.entities.users;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.access.UserIdentityProvider;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.system.CustomFieldValue;
import org.alnovel.entities.system.CustomFieldValueFile;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.impl.access.UserPrincipal;
import org.alnovel.utils.MaskHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;

/**
 * Represents a custom field value for a {@link BasicUser}
 *
 */
@Entity
@Table(name = "user_custom_field_values", uniqueConstraints = @UniqueConstraint(columnNames = { "owner_id", "field_id" }), indexes = {
		@Index(name = "ix_user_custom_field_values_string", columnList = "lower(string_value)"),
    @Index(name = "ix_user_custom_field_values_linked_entity_id", columnList = "linked_entity_id")
})
public class UserCustomFieldValue extends CustomFieldValue<UserCustomField, UserCustomFieldPossibleValueCategory, UserCustomFieldPossibleValue, BasicUser> implements UserPrincipal {

	// Required and lazily loaded; getPrincipal and getPrincipalType dereference it, so it must be
	// set before either is called.
	@ReadOnlyFromDTO(onInsert = false)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "field_id", nullable = false)
	private UserCustomField 		field;
	// Together with field this forms the unique key, so inserting a second value for the same user
	// and field breaks the table constraint.
	@ReadOnlyFromDTO(onInsert = false)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "owner_id", nullable = false)
	private BasicUser owner;

	// A primitive mapped to a non-null column, so a new instance starts as not hidden (false).
	@Basic
	@Column(name = "hidden", nullable = false)
	private boolean hidden;

	// In the join table, owner_id holds this value's key, not the user's, and possible_value_id
	// holds each chosen option.
	@ManyToMany
	@JoinTable(name = "user_enum_values", joinColumns = @JoinColumn(name = "owner_id"), inverseJoinColumns = @JoinColumn(name = "possible_value_id"))
	private Set<UserCustomFieldPossibleValue> enumeratedValues	= new HashSet<UserCustomFieldPossibleValue>();

	// Left null until loaded by the provider; the cascade REMOVE here and on the following sets
	// means these rows go when this value is removed.
	@OneToMany(mappedBy = "customFieldValue", cascade = CascadeType.REMOVE)
	private Set<Session>		sessions;
  @OneToMany(mappedBy = "customFieldValue", cascade = CascadeType.REMOVE)
  private Set<OidcAuthorization> oidcAuthorization;
  @OneToMany(mappedBy = "userCustomFieldvalue", cascade = CascadeType.REMOVE)
  private Set<Pin>            pins;
  @OneToMany(mappedBy = "customFieldValue", cascade = CascadeType.REMOVE)
  private Set<UserIdentityProvider> userIdentityProviders;
  @OneToMany(mappedBy = "customFieldValue", cascade = CascadeType.REMOVE)
  private Set<ExternalRedirectExecution> externalRedirectExecutions;
	// The file side owns the link through userValue, so adding to this list alone does not persist
	// it; entries come back ordered by order, then lastModified.
	@OneToMany(mappedBy = "userValue")
	@OrderBy("order, lastModified")
	private List<CustomFieldValueFile> fileValues = new ArrayList<CustomFieldValueFile>();
	@OneToMany(mappedBy = "userValue")
	@OrderBy("order, lastModified")
	private List<CustomFieldValueImage> imageValues = new ArrayList<CustomFieldValueImage>();

	// No-argument constructor for the persistence provider.
	public UserCustomFieldValue() {
	}

	public UserCustomFieldValue(final BasicUser basicUser, final UserCustomField field) {
		this.owner 	= basicUser;
		this.field      = field;
	}

	// Only the user-related accessors return data for this principal; the client, account, phone,
	// token and device lookups return null.
	@Override
	public AccessClient getAccessClient() {
		return null;
	}

	@Override
	public UserAccount getAccount() {
		return null;
	}

	@Override
	public BasicUser getBasicUser() {
		return owner;
	}

	@Override
	public Class<UserCustomField> getCustomFieldClass() {
		return UserCustomField.class;
	}

	// Returns itself, so code that handles any principal can reach the matching custom field
	// value.
	@Override
	public UserCustomFieldValue getCustomFieldValue() {
		return this;
	}

	@Override
	public Set<UserCustomFieldPossibleValue> getEnumeratedValues() {
		return enumeratedValues;
	}

	@Override
	public UserCustomField getField() {
		return field;
	}

	@Override
	public List<CustomFieldValueFile> getFileValues() {
		return fileValues;
	}

	@Override
	public List<CustomFieldValueImage> getImageValues() {
		return imageValues;
	}

	@Override
	public MobilePhone getMobilePhone() {
		return null;
	}

	@Override
	public BasicUser getOwner() {
		return owner;
	}

	@Override
	public Class<UserCustomFieldPossibleValue> getPossibleValueClass() {
		return UserCustomFieldPossibleValue.class;
	}

	@Override
	public String getPrincipal() {
		// A non-blank pattern on the field takes priority over the raw value.
		final String mask = field.getPattern();
		if (StringHelper.isNotBlank(mask)) {
			return MaskHelper.applyMask(mask, getStringValue());
		}
		// With no pattern, ObjectHelper.defaultValue chooses between the string value and the
		// integer value passed through StringHelper.trimToNull, so an integer field can still
		// supply the principal.
		return (String) ObjectHelper.defaultValue(getStringValue(), StringHelper.trimToNull(getIntegerValue()));
	}

	@Override
	public PrincipalType getPrincipalType() {
		// Every value of the same field has the same principal type, since it is read from the
		// field and not stored per value.
		return field.getPrincipalType();
	}

	@Override
	public Token getToken() {
		return null;
	}

	@Override
	public TrustedDevice getTrustedDevice() {
		return null;
	}

	/**
	 * Returns whether this custom field value is hidden
	 */
	public boolean isHidden() {
		return hidden;
	}

	@Override
	public void setEnumeratedValues(final Set<UserCustomFieldPossibleValue> enumeratedValues) {
		this.enumeratedValues = enumeratedValues;
	}

	@Override
	public void setField(final UserCustomField field) {
		this.field = field;
	}

	@Override
	public void setFileValues(final List<CustomFieldValueFile> fileValues) {
		this.fileValues = fileValues;
	}

	/**
	 * Sets whether this custom field value is hidden
	 */
	public void setHidden(final boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public void setImageValues(final List<CustomFieldValueImage> imageValues) {
		this.imageValues = imageValues;
	}

	@Override
	public void setOwner(final BasicUser owner) {
		this.owner = owner;
	}
}
