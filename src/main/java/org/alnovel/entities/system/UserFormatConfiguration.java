/*
 * Embeddable JPA value that stores a user display format as a separator plus up to five ordered
 * profile-field slots. Each slot is held either as a BasicProfileField enum column or as a lazy
 * reference to a UserCustomField. Callers work with getProfileFields and setProfileFields, which
 * translate between a list and the ten slot columns. Every column read and write goes through a
 * _persistence_ accessor that checks the EclipseLink fetch group, reports changes to the
 * registered PropertyChangeListener and, for custom fields, keeps the plain field and its value
 * holder in step. The transient profileFields list is a cache built on first read and dropped only
 * by setProfileFields, so column writes made any other way are not reflected in a list already
 * built.
 */
package org.alnovel.entities.system;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.users.UserCustomField;
import org.alnovel.model.system.configurations.FormatSeparator;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.utils.ObjectHelper;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Has no identity of its own; JPA stores its columns inside the owning entity's row. It implements
 * EclipseLink's tracking interfaces directly, so the persistence layer drives lazy loading,
 * fetch-group checks and change events through the _persistence_ methods below.
 */
@Embeddable
public class UserFormatConfiguration implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker, PersistenceWeavedChangeTracking,
        PersistenceWeavedRest {

    /**
     * Persisted by constant name, so renaming a FormatSeparator constant leaves existing rows
     * holding a name that no longer maps to any constant.
     */
    @Basic
    @Enumerated(value = EnumType.STRING)
    private FormatSeparator separator;

    /**
     * Built-in field for slot one, stored by enum name; slot N pairs with customFieldN, and
     * getProfileFields reads each pair back as a single entry.
     */
    @Basic
    @Enumerated(value = EnumType.STRING)
    private BasicProfileField basicField1;
    @Basic
    @Enumerated(value = EnumType.STRING)
    private BasicProfileField basicField2;
    @Basic
    @Enumerated(value = EnumType.STRING)
    private BasicProfileField basicField3;
    @Basic
    @Enumerated(value = EnumType.STRING)
    private BasicProfileField basicField4;
    @Basic
    @Enumerated(value = EnumType.STRING)
    private BasicProfileField basicField5;

    /**
     * Custom field for slot one, loaded lazily through _persistence_customField1_vh; the plain
     * field is refreshed from that holder only when one of the accessors runs.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private UserCustomField customField1;
    @ManyToOne(fetch = FetchType.LAZY)
    private UserCustomField customField2;
    @ManyToOne(fetch = FetchType.LAZY)
    private UserCustomField customField3;
    @ManyToOne(fetch = FetchType.LAZY)
    private UserCustomField customField4;
    @ManyToOne(fetch = FetchType.LAZY)
    private UserCustomField customField5;

    /**
     * Not persisted. Null means the list was never built or was dropped by setProfileFields;
     * getProfileFields then rebuilds it from the ten slot columns.
     */
    @Transient
    private List<ProfileField> profileFields;

    static final long serialVersionUID = 2046835648398165638L;

    // Weaving support state used by EclipseLink
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_customField5_vh;
    /**
     * Null until the first accessor call creates one around the current field value; replaced
     * whenever the matching _vh setter is called.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_customField1_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_customField2_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_customField3_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_customField4_vh;
    /**
     * Receives every event sent by _persistence_propertyChange; while it is null no event is sent
     * at all.
     */
    protected transient PropertyChangeListener _persistence_listener;
    /**
     * While null, every attribute counts as fetched; once set, only attributes the group contains
     * pass _persistence_isAttributeFetched.
     */
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    /**
     * Only stored and returned by its accessors; nothing in this class reads it to make a
     * decision.
     */
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    /**
     * Held for the accessors only; _persistence_post_clone clears it on a copy along with the
     * listener and fetch group.
     */
    protected transient Session _persistence_session;
    /**
     * Relationship info, href and links are only held for their accessors; no logic in this class
     * reads them, and _persistence_post_clone does not touch them.
     */
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    /**
     * No-argument constructor as JPA requires; _persistence_new also uses it. Every slot, the
     * separator and all tracking state start null.
     */
    public UserFormatConfiguration() {
    }

    /**
     * Puts the single field in slot one through setProfileFields, which gives null to slots two to
     * five, then sets COMMA as the separator. Both steps go through the change-reporting setters.
     */
    public UserFormatConfiguration(final ProfileField profileField) {
        setProfileFields(Collections.singletonList(profileField));
        setSeparator(FormatSeparator.COMMA);
    }

    /**
     * Each of the five slots is reduced to one ProfileField by ObjectHelper.defaultValue over its
     * basic and custom column. Both are read through the fetch-checked getters, so building the
     * list may load lazy custom references. The list is cached until setProfileFields runs, and
     * the cached list object itself is returned: changes a caller makes to it are seen by later
     * calls but are never written back to the columns.
     */
    public List<ProfileField> getProfileFields() {
        if (profileFields == null) {
            ProfileField[] fields = new ProfileField[] {
                    (ProfileField) ObjectHelper.defaultValue(_persistence_get_basicField1(), _persistence_get_customField1()),
                    (ProfileField) ObjectHelper.defaultValue(_persistence_get_basicField2(), _persistence_get_customField2()),
                    (ProfileField) ObjectHelper.defaultValue(_persistence_get_basicField3(), _persistence_get_customField3()),
                    (ProfileField) ObjectHelper.defaultValue(_persistence_get_basicField4(), _persistence_get_customField4()),
                    (ProfileField) ObjectHelper.defaultValue(_persistence_get_basicField5(), _persistence_get_customField5()) };

            // The fields are filled in order, so the first empty slot ends the list
            profileFields = new ArrayList<ProfileField>();
            // Example: if slots one and two give values, slot three gives null and slot four gives
            // a value, the list has two entries and slot four is dropped.
            for (final ProfileField f : fields) {
                if (f == null) {
                    break;
                } else {
                    profileFields.add(f);
                }
            }
        }
        return profileFields;
    }

    /**
     * Goes through the fetch-checked accessor, so an unfetched separator is handed to EclipseLink
     * before the value is returned.
     */
    public FormatSeparator getSeparator() {
        return _persistence_get_separator();
    }

    /**
     * Spreads the list over the slots by position: element i goes to slot i+1, missing positions
     * become null and elements after the fifth are ignored. For a list of two, slots three to five
     * are given null; a null or empty list gives null to every slot.
     */
    public void setProfileFields(final List<ProfileField> profileFields) {
        final ProfileField field1 = profileFields == null || profileFields.isEmpty() ? null : profileFields.get(0);
        final ProfileField field2 = profileFields == null || profileFields.size() < 2 ? null : profileFields.get(1);
        final ProfileField field3 = profileFields == null || profileFields.size() < 3 ? null : profileFields.get(2);
        final ProfileField field4 = profileFields == null || profileFields.size() < 4 ? null : profileFields.get(3);
        final ProfileField field5 = profileFields == null || profileFields.size() < 5 ? null : profileFields.get(4);

        // Every slot value is offered to both its basic and its custom setter through
        // ObjectHelper.ifType with that column's type. Both columns of every slot are written on
        // each call, and because the writes go through the setters, the listener sees each change.
        _persistence_set_basicField1(ObjectHelper.ifType(field1, BasicProfileField.class));
        _persistence_set_basicField2(ObjectHelper.ifType(field2, BasicProfileField.class));
        _persistence_set_basicField3(ObjectHelper.ifType(field3, BasicProfileField.class));
        _persistence_set_basicField4(ObjectHelper.ifType(field4, BasicProfileField.class));
        _persistence_set_basicField5(ObjectHelper.ifType(field5, BasicProfileField.class));

        _persistence_set_customField1(ObjectHelper.ifType(field1, UserCustomField.class));
        _persistence_set_customField2(ObjectHelper.ifType(field2, UserCustomField.class));
        _persistence_set_customField3(ObjectHelper.ifType(field3, UserCustomField.class));
        _persistence_set_customField4(ObjectHelper.ifType(field4, UserCustomField.class));
        _persistence_set_customField5(ObjectHelper.ifType(field5, UserCustomField.class));

        // Drops the cache so the next getProfileFields rebuilds it from the columns just written;
        // without this, a list built earlier would still be returned.
        this.profileFields = null;
    }

    /**
     * Goes through the change-reporting setter, so a registered listener sees the old and new
     * separator.
     */
    public void setSeparator(final FormatSeparator separator) {
        _persistence_set_separator(separator);
    }

    /**
     * Meant for a copy made by _persistence_shallow_clone. Each existing custom-field value holder
     * is replaced by its own clone so the copy and the original do not share one. Listener, fetch
     * group and session are cleared so the copy starts untracked. Returns the same instance, not a
     * new one.
     */
    public Object _persistence_post_clone() {
        if (_persistence_customField5_vh != null) {
            _persistence_customField5_vh = (WeavedAttributeValueHolderInterface) _persistence_customField5_vh.clone();
        }
        if (_persistence_customField1_vh != null) {
            _persistence_customField1_vh = (WeavedAttributeValueHolderInterface) _persistence_customField1_vh.clone();
        }
        if (_persistence_customField2_vh != null) {
            _persistence_customField2_vh = (WeavedAttributeValueHolderInterface) _persistence_customField2_vh.clone();
        }
        if (_persistence_customField3_vh != null) {
            _persistence_customField3_vh = (WeavedAttributeValueHolderInterface) _persistence_customField3_vh.clone();
        }
        if (_persistence_customField4_vh != null) {
            _persistence_customField4_vh = (WeavedAttributeValueHolderInterface) _persistence_customField4_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        return this;
    }

    /**
     * Field-by-field copy through Object.clone, allowed because the class implements Cloneable.
     * Value holders and tracking state stay shared with the original until _persistence_post_clone
     * runs on the copy.
     */
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            // Any Throwable from clone is passed on unchanged through rethrow rather than being
            // wrapped.
            throw rethrow(e);
        }
    }

    /**
     * The argument is ignored; the result comes from the empty constructor, so it has null columns
     * and no tracking state.
     */
    public Object _persistence_new(PersistenceObject object) {
        return new UserFormatConfiguration();
    }

    /**
     * Raw read by attribute name that skips fetch-group checks and value holders; a custom field
     * returns the plain field as last refreshed from its holder. Names are compared by reference
     * with ==, so only a string identical to the literal, such as an interned constant, matches.
     * Any other name, profileFields included, returns null.
     */
    public Object _persistence_get(String attribute) {
        if (attribute == "customField5") {
            return customField5;
        }
        if (attribute == "basicField4") {
            return basicField4;
        }
        if (attribute == "customField1") {
            return customField1;
        }
        if (attribute == "basicField5") {
            return basicField5;
        }
        if (attribute == "customField2") {
            return customField2;
        }
        if (attribute == "customField3") {
            return customField3;
        }
        if (attribute == "customField4") {
            return customField4;
        }
        if (attribute == "basicField1") {
            return basicField1;
        }
        if (attribute == "basicField2") {
            return basicField2;
        }
        if (attribute == "basicField3") {
            return basicField3;
        }
        if (attribute == "separator") {
            return separator;
        }
        return null;
    }

    /**
     * Raw write counterpart of _persistence_get: assigns the field directly with no fetch check,
     * no change event, no value-holder update and no reset of the profileFields cache. A name that
     * matches no literal by reference is silently ignored; a value of the wrong type throws
     * ClassCastException.
     */
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "customField5") {
            customField5 = (UserCustomField) value;
            return;
        }
        if (attribute == "basicField4") {
            basicField4 = (BasicProfileField) value;
            return;
        }
        if (attribute == "customField1") {
            customField1 = (UserCustomField) value;
            return;
        }
        if (attribute == "basicField5") {
            basicField5 = (BasicProfileField) value;
            return;
        }
        if (attribute == "customField2") {
            customField2 = (UserCustomField) value;
            return;
        }
        if (attribute == "customField3") {
            customField3 = (UserCustomField) value;
            return;
        }
        if (attribute == "customField4") {
            customField4 = (UserCustomField) value;
            return;
        }
        if (attribute == "basicField1") {
            basicField1 = (BasicProfileField) value;
            return;
        }
        if (attribute == "basicField2") {
            basicField2 = (BasicProfileField) value;
            return;
        }
        if (attribute == "basicField3") {
            basicField3 = (BasicProfileField) value;
            return;
        }
        if (attribute == "separator") {
            separator = (FormatSeparator) value;
            return;
        }
    }

    /**
     * Creates the holder only once, around the current field value, and flags it as newly created,
     * which _persistence_get_customField5_vh treats as a reason to compare it with the field.
     */
    protected void _persistence_initialize_customField5_vh() {
        if (_persistence_customField5_vh == null) {
            _persistence_customField5_vh = new ValueHolder(customField5);
            _persistence_customField5_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Before returning the holder, checks it against the field when the holder is coordinated with
     * the property or newly created. In that case it reads the value through the getter and, if
     * that differs by reference from the holder's value, writes it back through the setter, which
     * also sends a change event.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_customField5_vh() {
        _persistence_initialize_customField5_vh();
        if (_persistence_customField5_vh.isCoordinatedWithProperty()
                || _persistence_customField5_vh.isNewlyWeavedValueHolder()) {
            UserCustomField field = _persistence_get_customField5();
            if (field != _persistence_customField5_vh.getValue()) {
                _persistence_set_customField5(field);
            }
        }
        return _persistence_customField5_vh;
    }

    /**
     * Installs a holder supplied by the caller. An instantiated holder's value is compared with
     * the value from the getter and passed through the setter when the two differ.
     */
    public void _persistence_set_customField5_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_customField5_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            UserCustomField field = _persistence_get_customField5();
            Object value = valueHolder.getValue();
            if (field != value) {
                _persistence_set_customField5((UserCustomField) value);
            }
        } else {
            // The holder's value is not read in this branch, so no lazy load is started; the field
            // is refreshed from the holder on the next getter call.
            customField5 = null;
        }
    }

    /**
     * After the fetch check, the value always comes from the holder and overwrites the plain
     * field, so a lazy holder may load the referenced UserCustomField here.
     */
    public UserCustomField _persistence_get_customField5() {
        _persistence_checkFetched("customField5");
        _persistence_initialize_customField5_vh();
        customField5 = (UserCustomField) _persistence_customField5_vh.getValue();
        return customField5;
    }

    /**
     * The current value is pulled from the holder first, so the change event reports the real old
     * value rather than a field that may not have been refreshed yet. Then the event is sent, and
     * the field and holder are both set to the new value so they stay equal.
     */
    public void _persistence_set_customField5(UserCustomField customField5) {
        _persistence_checkFetchedForSet("customField5");
        _persistence_initialize_customField5_vh();
        // For a lazy holder, reading the value here may load the old reference just before it is
        // replaced.
        this.customField5 = (UserCustomField) _persistence_customField5_vh.getValue();
        _persistence_propertyChange("customField5", this.customField5, customField5);
        this.customField5 = customField5;
        _persistence_customField5_vh.setValue(customField5);
    }

    /**
     * Enum slots have no value holder, so the fetch check is the only step before the field is
     * returned.
     */
    public BasicProfileField _persistence_get_basicField4() {
        _persistence_checkFetched("basicField4");
        return basicField4;
    }

    /**
     * Sends the change event with the previous value before assigning; setting the same constant
     * sends nothing.
     */
    public void _persistence_set_basicField4(BasicProfileField basicField4) {
        _persistence_checkFetchedForSet("basicField4");
        _persistence_propertyChange("basicField4", this.basicField4, basicField4);
        this.basicField4 = basicField4;
    }

    /**
     * Slot-one holder, set up like slot five's: created once around the current field value and
     * flagged as new.
     */
    protected void _persistence_initialize_customField1_vh() {
        if (_persistence_customField1_vh == null) {
            _persistence_customField1_vh = new ValueHolder(customField1);
            _persistence_customField1_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Same check as for slot five: compares the holder's value with the getter's and writes back
     * through the setter when they differ.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_customField1_vh() {
        _persistence_initialize_customField1_vh();
        if (_persistence_customField1_vh.isCoordinatedWithProperty()
                || _persistence_customField1_vh.isNewlyWeavedValueHolder()) {
            UserCustomField field = _persistence_get_customField1();
            if (field != _persistence_customField1_vh.getValue()) {
                _persistence_set_customField1(field);
            }
        }
        return _persistence_customField1_vh;
    }

    /**
     * Same installation rule as slot five: an instantiated holder is checked against the field,
     * otherwise the field is cleared without reading the holder.
     */
    public void _persistence_set_customField1_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_customField1_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            UserCustomField field = _persistence_get_customField1();
            Object value = valueHolder.getValue();
            if (field != value) {
                _persistence_set_customField1((UserCustomField) value);
            }
        } else {
            customField1 = null;
        }
    }

    public UserCustomField _persistence_get_customField1() {
        _persistence_checkFetched("customField1");
        _persistence_initialize_customField1_vh();
        customField1 = (UserCustomField) _persistence_customField1_vh.getValue();
        return customField1;
    }

    /**
     * Reads the old value from the holder before sending the event, then keeps the field and
     * holder equal, as for slot five.
     */
    public void _persistence_set_customField1(UserCustomField customField1) {
        _persistence_checkFetchedForSet("customField1");
        _persistence_initialize_customField1_vh();
        this.customField1 = (UserCustomField) _persistence_customField1_vh.getValue();
        _persistence_propertyChange("customField1", this.customField1, customField1);
        this.customField1 = customField1;
        _persistence_customField1_vh.setValue(customField1);
    }

    public BasicProfileField _persistence_get_basicField5() {
        _persistence_checkFetched("basicField5");
        return basicField5;
    }

    public void _persistence_set_basicField5(BasicProfileField basicField5) {
        _persistence_checkFetchedForSet("basicField5");
        _persistence_propertyChange("basicField5", this.basicField5, basicField5);
        this.basicField5 = basicField5;
    }

    /**
     * Slot-two holder, created once around the current field value and flagged as new, like the
     * other custom slots.
     */
    protected void _persistence_initialize_customField2_vh() {
        if (_persistence_customField2_vh == null) {
            _persistence_customField2_vh = new ValueHolder(customField2);
            _persistence_customField2_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_customField2_vh() {
        _persistence_initialize_customField2_vh();
        if (_persistence_customField2_vh.isCoordinatedWithProperty()
                || _persistence_customField2_vh.isNewlyWeavedValueHolder()) {
            UserCustomField field = _persistence_get_customField2();
            if (field != _persistence_customField2_vh.getValue()) {
                _persistence_set_customField2(field);
            }
        }
        return _persistence_customField2_vh;
    }

    public void _persistence_set_customField2_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_customField2_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            UserCustomField field = _persistence_get_customField2();
            Object value = valueHolder.getValue();
            if (field != value) {
                _persistence_set_customField2((UserCustomField) value);
            }
        } else {
            customField2 = null;
        }
    }

    public UserCustomField _persistence_get_customField2() {
        _persistence_checkFetched("customField2");
        _persistence_initialize_customField2_vh();
        customField2 = (UserCustomField) _persistence_customField2_vh.getValue();
        return customField2;
    }

    /**
     * Old value comes from the holder, so the event is correct even when the plain field has not
     * been refreshed yet.
     */
    public void _persistence_set_customField2(UserCustomField customField2) {
        _persistence_checkFetchedForSet("customField2");
        _persistence_initialize_customField2_vh();
        this.customField2 = (UserCustomField) _persistence_customField2_vh.getValue();
        _persistence_propertyChange("customField2", this.customField2, customField2);
        this.customField2 = customField2;
        _persistence_customField2_vh.setValue(customField2);
    }

    /**
     * Slot-three holder, created once around the current field value and flagged as new.
     */
    protected void _persistence_initialize_customField3_vh() {
        if (_persistence_customField3_vh == null) {
            _persistence_customField3_vh = new ValueHolder(customField3);
            _persistence_customField3_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_customField3_vh() {
        _persistence_initialize_customField3_vh();
        if (_persistence_customField3_vh.isCoordinatedWithProperty()
                || _persistence_customField3_vh.isNewlyWeavedValueHolder()) {
            UserCustomField field = _persistence_get_customField3();
            if (field != _persistence_customField3_vh.getValue()) {
                _persistence_set_customField3(field);
            }
        }
        return _persistence_customField3_vh;
    }

    public void _persistence_set_customField3_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_customField3_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            UserCustomField field = _persistence_get_customField3();
            Object value = valueHolder.getValue();
            if (field != value) {
                _persistence_set_customField3((UserCustomField) value);
            }
        } else {
            customField3 = null;
        }
    }

    public UserCustomField _persistence_get_customField3() {
        _persistence_checkFetched("customField3");
        _persistence_initialize_customField3_vh();
        customField3 = (UserCustomField) _persistence_customField3_vh.getValue();
        return customField3;
    }

    /**
     * Same order as the other custom setters: read the holder, send the event, then update the
     * field and holder together.
     */
    public void _persistence_set_customField3(UserCustomField customField3) {
        _persistence_checkFetchedForSet("customField3");
        _persistence_initialize_customField3_vh();
        this.customField3 = (UserCustomField) _persistence_customField3_vh.getValue();
        _persistence_propertyChange("customField3", this.customField3, customField3);
        this.customField3 = customField3;
        _persistence_customField3_vh.setValue(customField3);
    }

    /**
     * Slot-four holder, created once around the current field value and flagged as new.
     */
    protected void _persistence_initialize_customField4_vh() {
        if (_persistence_customField4_vh == null) {
            _persistence_customField4_vh = new ValueHolder(customField4);
            _persistence_customField4_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_customField4_vh() {
        _persistence_initialize_customField4_vh();
        if (_persistence_customField4_vh.isCoordinatedWithProperty()
                || _persistence_customField4_vh.isNewlyWeavedValueHolder()) {
            UserCustomField field = _persistence_get_customField4();
            if (field != _persistence_customField4_vh.getValue()) {
                _persistence_set_customField4(field);
            }
        }
        return _persistence_customField4_vh;
    }

    public void _persistence_set_customField4_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_customField4_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            UserCustomField field = _persistence_get_customField4();
            Object value = valueHolder.getValue();
            if (field != value) {
                _persistence_set_customField4((UserCustomField) value);
            }
        } else {
            customField4 = null;
        }
    }

    public UserCustomField _persistence_get_customField4() {
        _persistence_checkFetched("customField4");
        _persistence_initialize_customField4_vh();
        customField4 = (UserCustomField) _persistence_customField4_vh.getValue();
        return customField4;
    }

    /**
     * Same order as the other custom setters, so field and holder match when the call returns.
     */
    public void _persistence_set_customField4(UserCustomField customField4) {
        _persistence_checkFetchedForSet("customField4");
        _persistence_initialize_customField4_vh();
        this.customField4 = (UserCustomField) _persistence_customField4_vh.getValue();
        _persistence_propertyChange("customField4", this.customField4, customField4);
        this.customField4 = customField4;
        _persistence_customField4_vh.setValue(customField4);
    }

    /**
     * Slot one's enum column: after the fetch check the field is returned directly.
     */
    public BasicProfileField _persistence_get_basicField1() {
        _persistence_checkFetched("basicField1");
        return basicField1;
    }

    public void _persistence_set_basicField1(BasicProfileField basicField1) {
        _persistence_checkFetchedForSet("basicField1");
        _persistence_propertyChange("basicField1", this.basicField1, basicField1);
        this.basicField1 = basicField1;
    }

    public BasicProfileField _persistence_get_basicField2() {
        _persistence_checkFetched("basicField2");
        return basicField2;
    }

    public void _persistence_set_basicField2(BasicProfileField basicField2) {
        _persistence_checkFetchedForSet("basicField2");
        _persistence_propertyChange("basicField2", this.basicField2, basicField2);
        this.basicField2 = basicField2;
    }

    public BasicProfileField _persistence_get_basicField3() {
        _persistence_checkFetched("basicField3");
        return basicField3;
    }

    public void _persistence_set_basicField3(BasicProfileField basicField3) {
        _persistence_checkFetchedForSet("basicField3");
        _persistence_propertyChange("basicField3", this.basicField3, basicField3);
        this.basicField3 = basicField3;
    }

    /**
     * Backs getSeparator, so the fetch check also applies to that public read.
     */
    public FormatSeparator _persistence_get_separator() {
        _persistence_checkFetched("separator");
        return separator;
    }

    /**
     * Backs setSeparator; the event carries the previous separator, and an unchanged constant
     * sends nothing.
     */
    public void _persistence_set_separator(FormatSeparator separator) {
        _persistence_checkFetchedForSet("separator");
        _persistence_propertyChange("separator", this.separator, separator);
        this.separator = separator;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    /**
     * Sent only while a listener is set and when the old and new values differ by reference. Two
     * equal but distinct UserCustomField objects still produce an event, while setting the same
     * enum constant again does not.
     */
    public void _persistence_propertyChange(String propertyName, Object oldValue, Object newValue) {
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
        }
    }

    public Session _persistence_getSession() {
        return _persistence_session;
    }

    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup group) {
        _persistence_fetchGroup = group;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        _persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    /**
     * Does nothing; a group set through _persistence_setFetchGroup stays until it is replaced.
     */
    public void _persistence_resetFetchGroup() {
    }

    /**
     * A null fetch group lets every attribute pass; otherwise the group's internal attribute check
     * decides.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * Runs at the start of every column getter. For an attribute outside the fetch group, it hands
     * this object and the attribute name to EntityManagerImpl.processUnfetchedAttribute before the
     * field is read.
     */
    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, attribute);
        }
    }

    /**
     * Setter counterpart. It runs before the old value is read for the change event and uses
     * processUnfetchedAttributeForSet.
     */
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, attribute);
        }
    }

    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List list) {
        _persistence_relationshipInfo = list;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link link) {
        _persistence_href = link;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        _persistence_links = links;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the throwable leaves
        // unchanged whether checked or not. The RuntimeException return type lets callers write
        // throw rethrow(e), so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
