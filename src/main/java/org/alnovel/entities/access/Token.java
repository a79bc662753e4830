/*
 * Models an access token persisted in the tokens table and exposes it as a user principal that can
 * authenticate its owning user. Public getters and setters route every persistent field through
 * the _persistence_get_ and _persistence_set_ accessors, which run the fetch check and report old
 * and new values for change tracking before assigning. The type and user references are also
 * mirrored in ValueHolder objects that are kept in step with the plain fields in both directions.
 * The effective status is computed on read: a stored ACTIVE or PENDING_ACTIVATION status is
 * reported as expired once its date has passed, without changing the stored value.
 */
package org.alnovel.entities.access;

import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.system.ExternalRedirectExecution;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.model.access.tokens.TokenStatus;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MaskHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * The unique constraint on type_id and value lets the same value exist under different token types
 * but only once within one type; rows are split by the subclass discriminator column, with OTHER
 * for this class itself.
 */
@Entity
@Table(name = "tokens", uniqueConstraints = { @UniqueConstraint(columnNames = { "type_id", "value" }) })
@DiscriminatorColumn(name = "subclass")
@DiscriminatorValue("OTHER")
public class Token extends BaseEntity implements UserPrincipal, PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
    // Mirrors the discriminator column for reading only, since insertable and updatable are both
    // false and the column is filled through the discriminator mapping.
    @Basic
    @Column(name = "subclass", insertable = false, updatable = false)
    private String subclass;
    // Lazily loaded and required; its token mask, network and manual-input flag feed
    // getMaskedValue, getNetwork and getPrincipal.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "type_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private TokenPrincipalType type;

    // May be null while the token is not bound to a user, in which case getBasicUser and getUser
    // return null.
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "user_id")
    private BasicUser user;
    // Holds the stored status only, starting at UNASSIGNED for a new token; callers wanting the
    // date-aware status must use getStatus rather than this field.
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "status", nullable = false)
    @ReadOnlyFromDTO
    private TokenStatus status = TokenStatus.UNASSIGNED;
    // Each collection below is removed in cascade when the token is removed through the
    // persistence layer, so deleting a token also deletes its sessions, authorizations,
    // identity-provider links, pins and redirect executions.
    @OneToMany(mappedBy = "token", cascade = CascadeType.REMOVE)
    private Set<Session> sessions;
    @OneToMany(mappedBy = "token", cascade = CascadeType.REMOVE)
    private Set<OidcAuthorization> oidcAuthorization;
    @OneToMany(mappedBy = "token", cascade = CascadeType.REMOVE)
    private Set<UserIdentityProvider> userIdentityProviders;
    @OneToMany(mappedBy = "token", cascade = CascadeType.REMOVE)
    private Set<Pin> pins;
    @OneToMany(mappedBy = "token", cascade = CascadeType.REMOVE)
    private Set<ExternalRedirectExecution> externalRedirectExecutions;
    // Raw token value, unique per type; reports and principals should use getMaskedValue, which
    // applies the type's mask to it.
    @Basic
    @Column(name = "value", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private String value;
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "creation_date", nullable = false)
    @ReadOnlyFromDTO
    private Date creationDate;
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "activation_date")
    @ReadOnlyFromDTO
    private Date activationDate;

    // Only reported by getActivationDeadline while the stored status is PENDING_ACTIVATION.
    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "activation_deadline")
    private Date activationDeadline;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "expiry_date")
    private Date expiryDate;
    // Transient flag carried with the entity but never written to the table.
    @Transient
    private boolean activateNow;
    static final long serialVersionUID = -6404639590285081603L;
    // Holder for the type reference; created on first use by _persistence_initialize_type_vh and
    // kept in step with the type field.
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_type_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_user_vh;

    // A token principal carries no access client, account type, custom field value, mobile phone
    // or trusted device, so these interface methods return null.
    @Override
    public AccessClient getAccessClient() {
        return null;
    }

    @Override
    public UserAccountType getAccountType() {
        return null;
    }

    public Date getActivationDate() {
        return _persistence_get_activationDate();
    }

    // Returns null for any other stored status, so a deadline left over after activation never
    // reaches callers.
    public Date getActivationDeadline() {
        return _persistence_get_status() == TokenStatus.PENDING_ACTIVATION ? _persistence_get_activationDeadline() : null;
    }

    @Override
    public BasicUser getBasicUser() {
        return getUser();
    }

    public Date getCreationDate() {
        return _persistence_get_creationDate();
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return null;
    }

    public Date getExpiryDate() {
        return _persistence_get_expiryDate();
    }

    // Resolves the type first, so the type must be loaded or loadable for the mask to apply.
    public String getMaskedValue() {
        return MaskHelper.applyMask(_persistence_get_type().getTokenMask(), _persistence_get_value());
    }

    @Override
    public MobilePhone getMobilePhone() {
        return null;
    }

    @Override
    public Network getNetwork() {
        return _persistence_get_type().getNetwork();
    }

    // Exposes the masked value as the principal only for types that allow manual input of the
    // value; otherwise the principal text is null.
    @Override
    public String getPrincipal() {
        if (_persistence_get_type().isAllowManualInputOfValue()) {
            return getMaskedValue();
        }
        return null;
    }

    @Override
    public PrincipalType getPrincipalType() {
        return _persistence_get_type();
    }

    // Derives the status from stored state and the current time without writing it back; for
    // example an ACTIVE token whose expiry date is yesterday reports EXPIRED while the column
    // still holds ACTIVE.
    public TokenStatus getStatus() {
        if (getExpiryDate() != null && _persistence_get_status() == TokenStatus.ACTIVE
                && getExpiryDate().before(DateHelper.now())) {
            return TokenStatus.EXPIRED;
        }
        // getActivationDeadline is already null unless the stored status is PENDING_ACTIVATION, so
        // a PENDING_ACTIVATION token whose deadline has passed reports ACTIVATION_EXPIRED and any
        // other state falls through.
        if (getActivationDeadline() != null && _persistence_get_status() == TokenStatus.PENDING_ACTIVATION
                && getActivationDeadline().before(DateHelper.now())) {
            return TokenStatus.ACTIVATION_EXPIRED;
        }
        return _persistence_get_status();
    }

    @Override
    public Token getToken() {
        return this;
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return null;
    }

    public TokenPrincipalType getType() {
        return _persistence_get_type();
    }

    public BasicUser getUser() {
        return _persistence_get_user();
    }

    public String getValue() {
        return _persistence_get_value();
    }

    public boolean isActivateNow() {
        return activateNow;
    }

    // Uses the computed status, so an ACTIVE token past its expiry date reports EXPIRED and is no
    // longer in use, while BLOCKED still counts as in use.
    public boolean isInUse() {
        TokenStatus status = getStatus();
        return EnumSet.of(TokenStatus.BLOCKED, TokenStatus.ACTIVE, TokenStatus.PENDING_ACTIVATION).contains(status);
    }

    public void setActivateNow(final boolean activateNow) {
        this.activateNow = activateNow;
    }

    public void setActivationDate(final Date activationDate) {
        _persistence_set_activationDate(activationDate);
    }

    public void setActivationDeadline(final Date activationDeadline) {
        _persistence_set_activationDeadline(activationDeadline);
    }

    public void setCreationDate(final Date creationDate) {
        _persistence_set_creationDate(creationDate);
    }

    public void setExpiryDate(final Date expiryDate) {
        _persistence_set_expiryDate(expiryDate);
    }

    public void setStatus(final TokenStatus status) {
        _persistence_set_status(status);
    }

    public void setType(final TokenPrincipalType type) {
        _persistence_set_type(type);
    }

    public void setUser(final BasicUser user) {
        _persistence_set_user(user);
    }

    public void setValue(final String value) {
        _persistence_set_value(value);
    }

    // Gives the clone its own value holders so changes to its type or user do not reach the
    // original's holders, then clears the inherited listener, fetch group, session and primary key
    // so the clone starts detached from the original's tracking.
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_type_vh != null) {
            _persistence_type_vh = (WeavedAttributeValueHolderInterface) _persistence_type_vh.clone();
        }
        if (_persistence_user_vh != null) {
            _persistence_user_vh = (WeavedAttributeValueHolderInterface) _persistence_user_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    // Returns a fresh empty Token regardless of the given object.
    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new Token();
    }

    // Attribute names are interned by the persistence layer, so identity comparison is used
    @Override
    public Object _persistence_get(String attribute) {
        // Returns the raw field without the fetch check or value holder sync; names not matched
        // here fall through to the superclass.
        if (attribute == "sessions") {
            return sessions;
        }
        if (attribute == "pins") {
            return pins;
        }
        if (attribute == "creationDate") {
            return creationDate;
        }
        if (attribute == "type") {
            return type;
        }
        if (attribute == "userIdentityProviders") {
            return userIdentityProviders;
        }
        if (attribute == "expiryDate") {
            return expiryDate;
        }
        if (attribute == "activationDeadline") {
            return activationDeadline;
        }
        if (attribute == "subclass") {
            return subclass;
        }
        if (attribute == "activationDate") {
            return activationDate;
        }
        if (attribute == "value") {
            return value;
        }
        if (attribute == "user") {
            return user;
        }
        if (attribute == "oidcAuthorization") {
            return oidcAuthorization;
        }
        if (attribute == "status") {
            return status;
        }
        if (attribute == "externalRedirectExecutions") {
            return externalRedirectExecutions;
        }
        return super._persistence_get(attribute);
    }

    // Assigns the raw field without firing a property change, so change tracking does not see
    // writes made here.
    @Override
    public void _persistence_set(String attribute, Object attributeValue) {
        if (attribute == "sessions") {
            sessions = (Set) attributeValue;
            return;
        }
        if (attribute == "pins") {
            pins = (Set) attributeValue;
            return;
        }
        if (attribute == "creationDate") {
            creationDate = (Date) attributeValue;
            return;
        }
        if (attribute == "type") {
            type = (TokenPrincipalType) attributeValue;
            return;
        }
        if (attribute == "userIdentityProviders") {
            userIdentityProviders = (Set) attributeValue;
            return;
        }
        if (attribute == "expiryDate") {
            expiryDate = (Date) attributeValue;
            return;
        }
        if (attribute == "activationDeadline") {
            activationDeadline = (Date) attributeValue;
            return;
        }
        if (attribute == "subclass") {
            subclass = (String) attributeValue;
            return;
        }
        if (attribute == "activationDate") {
            activationDate = (Date) attributeValue;
            return;
        }
        if (attribute == "value") {
            value = (String) attributeValue;
            return;
        }
        if (attribute == "user") {
            user = (BasicUser) attributeValue;
            return;
        }
        if (attribute == "oidcAuthorization") {
            oidcAuthorization = (Set) attributeValue;
            return;
        }
        if (attribute == "status") {
            status = (TokenStatus) attributeValue;
            return;
        }
        if (attribute == "externalRedirectExecutions") {
            externalRedirectExecutions = (Set) attributeValue;
            return;
        }
        // Unmatched names are handed to the superclass, which holds the inherited attributes.
        super._persistence_set(attribute, attributeValue);
    }

    // Each collection getter and setter below follows one pattern: run the fetch check for the
    // attribute, report old and new values to change tracking in the setter, then read or assign
    // the field.
    public Set _persistence_get_sessions() {
        _persistence_checkFetched("sessions");
        return sessions;
    }

    public void _persistence_set_sessions(Set sessions) {
        _persistence_checkFetchedForSet("sessions");
        // Must run before the assignment, because the old value is read from the field that the
        // next line overwrites.
        _persistence_propertyChange("sessions", this.sessions, sessions);
        this.sessions = sessions;
    }

    public Set _persistence_get_pins() {
        _persistence_checkFetched("pins");
        return pins;
    }

    public void _persistence_set_pins(Set pins) {
        _persistence_checkFetchedForSet("pins");
        _persistence_propertyChange("pins", this.pins, pins);
        this.pins = pins;
    }

    public Date _persistence_get_creationDate() {
        _persistence_checkFetched("creationDate");
        return creationDate;
    }

    public void _persistence_set_creationDate(Date creationDate) {
        _persistence_checkFetchedForSet("creationDate");
        _persistence_propertyChange("creationDate", this.creationDate, creationDate);
        this.creationDate = creationDate;
    }

    // Creates the holder lazily from the current field value and flags it as newly created, which
    // makes _persistence_get_type_vh sync it with the field.
    protected void _persistence_initialize_type_vh() {
        if (_persistence_type_vh == null) {
            _persistence_type_vh = new ValueHolder(type);
            _persistence_type_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    // When the holder is coordinated with the field or newly created, any mismatch between field
    // and holder is resolved through _persistence_set_type so the change is tracked before the
    // holder is returned.
    public WeavedAttributeValueHolderInterface _persistence_get_type_vh() {
        _persistence_initialize_type_vh();
        if (_persistence_type_vh.isCoordinatedWithProperty() || _persistence_type_vh.isNewlyWeavedValueHolder()) {
            TokenPrincipalType type = _persistence_get_type();
            if (type != _persistence_type_vh.getValue()) {
                _persistence_set_type(type);
            }
        }
        return _persistence_type_vh;
    }

    // An instantiated holder pushes its value into the field through the tracked setter when it
    // differs; an uninstantiated holder clears the field so no stale reference remains until the
    // holder is read.
    public void _persistence_set_type_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_type_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            TokenPrincipalType type = _persistence_get_type();
            Object value = valueHolder.getValue();
            if (type != value) {
                _persistence_set_type((TokenPrincipalType) value);
            }
        } else {
            this.type = null;
        }
    }

    // The holder is the source of truth: each read copies its value into the field, so a value put
    // in the holder directly is picked up on the next call.
    public TokenPrincipalType _persistence_get_type() {
        _persistence_checkFetched("type");
        _persistence_initialize_type_vh();
        type = (TokenPrincipalType) _persistence_type_vh.getValue();
        return type;
    }

    public void _persistence_set_type(TokenPrincipalType type) {
        _persistence_checkFetchedForSet("type");
        _persistence_initialize_type_vh();
        // Loads the holder's current value into the field first, so the change event below reports
        // the holder's value as the old one rather than a possibly stale field.
        this.type = (TokenPrincipalType) _persistence_type_vh.getValue();
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
        // Keeps holder and field equal after the assignment so later reads through
        // _persistence_get_type return the new value.
        _persistence_type_vh.setValue(type);
    }

    public Set _persistence_get_userIdentityProviders() {
        _persistence_checkFetched("userIdentityProviders");
        return userIdentityProviders;
    }

    public void _persistence_set_userIdentityProviders(Set userIdentityProviders) {
        _persistence_checkFetchedForSet("userIdentityProviders");
        _persistence_propertyChange("userIdentityProviders", this.userIdentityProviders, userIdentityProviders);
        this.userIdentityProviders = userIdentityProviders;
    }

    public Date _persistence_get_expiryDate() {
        _persistence_checkFetched("expiryDate");
        return expiryDate;
    }

    public void _persistence_set_expiryDate(Date expiryDate) {
        _persistence_checkFetchedForSet("expiryDate");
        _persistence_propertyChange("expiryDate", this.expiryDate, expiryDate);
        this.expiryDate = expiryDate;
    }

    public Date _persistence_get_activationDeadline() {
        _persistence_checkFetched("activationDeadline");
        return activationDeadline;
    }

    public void _persistence_set_activationDeadline(Date activationDeadline) {
        _persistence_checkFetchedForSet("activationDeadline");
        _persistence_propertyChange("activationDeadline", this.activationDeadline, activationDeadline);
        this.activationDeadline = activationDeadline;
    }

    public String _persistence_get_subclass() {
        _persistence_checkFetched("subclass");
        return subclass;
    }

    public void _persistence_set_subclass(String subclass) {
        _persistence_checkFetchedForSet("subclass");
        _persistence_propertyChange("subclass", this.subclass, subclass);
        this.subclass = subclass;
    }

    public Date _persistence_get_activationDate() {
        _persistence_checkFetched("activationDate");
        return activationDate;
    }

    public void _persistence_set_activationDate(Date activationDate) {
        _persistence_checkFetchedForSet("activationDate");
        _persistence_propertyChange("activationDate", this.activationDate, activationDate);
        this.activationDate = activationDate;
    }

    public String _persistence_get_value() {
        _persistence_checkFetched("value");
        return value;
    }

    public void _persistence_set_value(String value) {
        _persistence_checkFetchedForSet("value");
        _persistence_propertyChange("value", this.value, value);
        this.value = value;
    }

    // Same lazy creation as for type, seeded from the current user field.
    protected void _persistence_initialize_user_vh() {
        if (_persistence_user_vh == null) {
            _persistence_user_vh = new ValueHolder(user);
            _persistence_user_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    // Mirrors _persistence_get_type_vh for the user reference, resolving a mismatch through the
    // tracked user setter.
    public WeavedAttributeValueHolderInterface _persistence_get_user_vh() {
        _persistence_initialize_user_vh();
        if (_persistence_user_vh.isCoordinatedWithProperty() || _persistence_user_vh.isNewlyWeavedValueHolder()) {
            BasicUser user = _persistence_get_user();
            if (user != _persistence_user_vh.getValue()) {
                _persistence_set_user(user);
            }
        }
        return _persistence_user_vh;
    }

    // Same rule as for type: instantiated holders push a differing value through the tracked
    // setter, uninstantiated ones null the user field.
    public void _persistence_set_user_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_user_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            BasicUser user = _persistence_get_user();
            Object value = valueHolder.getValue();
            if (user != value) {
                _persistence_set_user((BasicUser) value);
            }
        } else {
            this.user = null;
        }
    }

    // Copies the holder's value into the field on every read, so this returns null for a token
    // with no user.
    public BasicUser _persistence_get_user() {
        _persistence_checkFetched("user");
        _persistence_initialize_user_vh();
        user = (BasicUser) _persistence_user_vh.getValue();
        return user;
    }

    // Reads the holder into the field before reporting the change so the event carries the
    // holder's current user as the old value, then updates both field and holder.
    public void _persistence_set_user(BasicUser user) {
        _persistence_checkFetchedForSet("user");
        _persistence_initialize_user_vh();
        this.user = (BasicUser) _persistence_user_vh.getValue();
        _persistence_propertyChange("user", this.user, user);
        this.user = user;
        _persistence_user_vh.setValue(user);
    }

    public Set _persistence_get_oidcAuthorization() {
        _persistence_checkFetched("oidcAuthorization");
        return oidcAuthorization;
    }

    public void _persistence_set_oidcAuthorization(Set oidcAuthorization) {
        _persistence_checkFetchedForSet("oidcAuthorization");
        _persistence_propertyChange("oidcAuthorization", this.oidcAuthorization, oidcAuthorization);
        this.oidcAuthorization = oidcAuthorization;
    }

    // Returns the stored status without the date checks done in getStatus.
    public TokenStatus _persistence_get_status() {
        _persistence_checkFetched("status");
        return status;
    }

    // Writes the stored status only; a later getStatus call may still report EXPIRED or
    // ACTIVATION_EXPIRED based on the dates.
    public void _persistence_set_status(TokenStatus status) {
        _persistence_checkFetchedForSet("status");
        _persistence_propertyChange("status", this.status, status);
        this.status = status;
    }

    public Set _persistence_get_externalRedirectExecutions() {
        _persistence_checkFetched("externalRedirectExecutions");
        return externalRedirectExecutions;
    }

    // Like the other collection setters, reports the replacement of the whole set, not changes
    // made inside it.
    public void _persistence_set_externalRedirectExecutions(Set externalRedirectExecutions) {
        _persistence_checkFetchedForSet("externalRedirectExecutions");
        _persistence_propertyChange("externalRedirectExecutions", this.externalRedirectExecutions,
                externalRedirectExecutions);
        this.externalRedirectExecutions = externalRedirectExecutions;
    }

}
