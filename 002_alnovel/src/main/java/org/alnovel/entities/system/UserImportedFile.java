/*
 * Persists an import file record for importing users, stored under discriminator "USER" in the
 * ImportedFile hierarchy. It holds the target user group and two flags: whether activation emails
 * are sent, and whether groups are taken from the file. The public getters and setters delegate to
 * _persistence_ accessors, which check the fetch group and report each change through
 * _persistence_propertyChange before writing the field. The lazy group association lives in the
 * value holder _persistence_group_vh, which is created on first use. Every read and write goes
 * through that holder, so the holder and the group field stay in step.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.users.UserGroup;
import org.alnovel.model.system.imports.ImportType;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * An imported file used to import users
 */
@Entity
@DiscriminatorValue("USER")
public class UserImportedFile extends ImportedFile implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Lazy many-to-one joined on group_id. Between accesses this field is only a mirror; the value
     * of record comes from _persistence_group_vh.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "group_id")
    private UserGroup group;

    @Basic
    @Column(name = "send_activation_email")
    private boolean sendActivationEmail;

    @Basic
    @Column(name = "use_groups_from_file")
    private boolean useGroupsFromFile;

    static final long serialVersionUID = 8588867813729742150L;

    /**
     * Holds the lazily loaded group. It is marked transient for JPA and excluded from XML binding,
     * so it is never stored or serialised as data.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_group_vh;

    // Getters and setters

    /**
     * The user group of the imported users
     */
    public UserGroup getGroup() {
        // Reads through the holder rather than the field, so a lazy group is resolved on first
        // access.
        return _persistence_get_group();
    }

    @Override
    public ImportType getImportType() {
        return ImportType.USERS_IMPORT;
    }

    /**
     * Whether to send activation emails to the imported users
     */
    public boolean isSendActivationEmail() {
        return _persistence_get_sendActivationEmail();
    }

    /**
     * Whether to ignore the selected user group and get the group from the import file
     */
    public boolean isUseGroupsFromFile() {
        return _persistence_get_useGroupsFromFile();
    }

    public void setGroup(final UserGroup group) {
        this._persistence_set_group(group);
    }

    public void setSendActivationEmail(final boolean sendActivationEmail) {
        this._persistence_set_sendActivationEmail(sendActivationEmail);
    }

    public void setUseGroupsFromFile(final boolean useGroupsFromFile) {
        this._persistence_set_useGroupsFromFile(useGroupsFromFile);
    }

    // EclipseLink weaving support

    @Override
    public Object _persistence_post_clone() {
        // The superclass resets its own state first. The holder reference copied from the original
        // is then replaced by the result of its clone().
        super._persistence_post_clone();
        if (_persistence_group_vh != null) {
            _persistence_group_vh = (WeavedAttributeValueHolderInterface) _persistence_group_vh.clone();
        }
        // The clone starts without the original's change listener, fetch group, session or primary
        // key.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // Returns a blank instance and ignores the argument.
        return new UserImportedFile();
    }

    @Override
    public Object _persistence_get(final String s) {
        // Raw access by attribute name, with no fetch check, change event or holder lookup. Any
        // other name falls through to ImportedFile.
        if (s == "sendActivationEmail") {
            return sendActivationEmail;
        }
        if (s == "useGroupsFromFile") {
            return useGroupsFromFile;
        }
        if (s == "group") {
            return group;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(final String s, final Object o) {
        if (s == "sendActivationEmail") {
            // The value is cast to Boolean and then unboxed, so a null o throws
            // NullPointerException.
            sendActivationEmail = (Boolean) o;
            return;
        }
        if (s == "useGroupsFromFile") {
            useGroupsFromFile = (Boolean) o;
            return;
        }
        if (s == "group") {
            group = (UserGroup) o;
            return;
        }
        super._persistence_set(s, o);
    }

    public boolean _persistence_get_sendActivationEmail() {
        _persistence_checkFetched("sendActivationEmail");
        return sendActivationEmail;
    }

    public void _persistence_set_sendActivationEmail(final boolean sendActivationEmail) {
        _persistence_checkFetchedForSet("sendActivationEmail");
        // The old and new values are reported before the field is overwritten. For example,
        // switching from false to true reports (false, true).
        _persistence_propertyChange("sendActivationEmail", new Boolean(this.sendActivationEmail),
                new Boolean(sendActivationEmail));
        this.sendActivationEmail = sendActivationEmail;
    }

    public boolean _persistence_get_useGroupsFromFile() {
        _persistence_checkFetched("useGroupsFromFile");
        return useGroupsFromFile;
    }

    public void _persistence_set_useGroupsFromFile(final boolean useGroupsFromFile) {
        _persistence_checkFetchedForSet("useGroupsFromFile");
        _persistence_propertyChange("useGroupsFromFile", new Boolean(this.useGroupsFromFile),
                new Boolean(useGroupsFromFile));
        this.useGroupsFromFile = useGroupsFromFile;
    }

    /**
     * Wraps the current field value in a new holder and flags it as newly made, which
     * _persistence_get_group_vh checks before syncing.
     */
    protected void _persistence_initialize_group_vh() {
        if (_persistence_group_vh == null) {
            _persistence_group_vh = new ValueHolder(group);
            _persistence_group_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_group_vh() {
        _persistence_initialize_group_vh();
        // For a holder that is coordinated or newly made, the group is read back through the
        // holder. If the result differs from the holder's value, it is set again so a change event
        // fires.
        if (_persistence_group_vh.isCoordinatedWithProperty() || _persistence_group_vh.isNewlyWeavedValueHolder()) {
            UserGroup group = _persistence_get_group();
            if (group != _persistence_group_vh.getValue()) {
                _persistence_set_group(group);
            }
        }
        return _persistence_group_vh;
    }

    public void _persistence_set_group_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_group_vh = wavhi;
        // An instantiated holder pushes its value through the setter when it differs from the
        // current group. Otherwise the field is nulled, so the next read goes to the holder.
        if (wavhi.isInstantiated()) {
            UserGroup group = _persistence_get_group();
            Object value = wavhi.getValue();
            if (group != value) {
                _persistence_set_group((UserGroup) value);
            }
        } else {
            this.group = null;
        }
    }

    public UserGroup _persistence_get_group() {
        _persistence_checkFetched("group");
        _persistence_initialize_group_vh();
        // Every read refreshes the field from the holder, so the two agree after any get.
        group = (UserGroup) _persistence_group_vh.getValue();
        return group;
    }

    public void _persistence_set_group(final UserGroup group) {
        _persistence_checkFetchedForSet("group");
        _persistence_initialize_group_vh();
        // The field is loaded from the holder first, so the change event carries the real old
        // value and not a stale one. For example, if the holder has group A and the field is null,
        // setting B reports (A, B). The field and the holder are then both updated.
        this.group = (UserGroup) _persistence_group_vh.getValue();
        _persistence_propertyChange("group", this.group, group);
        this.group = group;
        _persistence_group_vh.setValue(group);
    }
}
