/*
 * Entity for rows of dirty_account_balances, each identified by the pair of an account and a
 * transfer, both lazy many-to-one relations. The class holds all of its EclipseLink state itself:
 * primary key and cache key, one value holder per relation, change listener, fetch group, session
 * and REST link data. Public getters and setters go through _persistence_get_/_persistence_set_
 * accessors, which first check the fetch group, then keep each plain field in step with its holder
 * and report changes to the listener. Clone, factory and name-based get/set hooks let the
 * persistence layer copy instances and fill their fields.
 */
package org.alnovel.entities.banking;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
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

@Entity
@Table(name = "dirty_account_balances")
public class DirtyAccountBalance implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject,
        FetchGroupTracker, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, ChangeTracker,
        PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    @Id
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "account_id", nullable = false)
    private Account account;

    @Id
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "transfer_id", nullable = false)
    private Transfer transfer;
    static final long serialVersionUID = 5719606311188461610L;
    /**
     * Primary key and cache key slots read and written by the accessors below. Being transient,
     * they are left out of Java serialization.
     */
    protected transient Object _persistence_primaryKey;
    protected transient CacheKey _persistence_cacheKey;
    /**
     * Holders that back the two lazy relations. Each is created from the current field value the
     * first time one of its accessors runs.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_transfer_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_account_vh;
    /**
     * Receives the events built by _persistence_propertyChange. While it is null, no event is
     * raised.
     */
    protected transient PropertyChangeListener _persistence_listener;
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    /**
     * No-argument constructor, which JPA requires for an entity.
     */
    public DirtyAccountBalance() {}

    public Account getAccount() {
        return _persistence_get_account();
    }

    public Transfer getTransfer() {
        return _persistence_get_transfer();
    }

    public void setAccount(Account account) {
        _persistence_set_account(account);
    }

    public void setTransfer(Transfer transfer) {
        _persistence_set_transfer(transfer);
    }

    /**
     * Runs on the copy after a shallow clone. Both holders are cloned so the copy and the original
     * stop sharing them, and the listener, fetch group, session and primary key are cleared on the
     * copy.
     */
    public Object _persistence_post_clone() {
        if (_persistence_transfer_vh != null) {
            _persistence_transfer_vh = (WeavedAttributeValueHolderInterface) _persistence_transfer_vh.clone();
        }
        if (_persistence_account_vh != null) {
            _persistence_account_vh = (WeavedAttributeValueHolderInterface) _persistence_account_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    public Object _persistence_shallow_clone() {
        try {
            // Object.clone copies field by field, so the copy shares the original's value holders
            // until _persistence_post_clone replaces them.
            return super.clone();
        } catch (Throwable undeclared$) {
            // The call itself never returns. Writing throw before it lets this branch end without
            // a return value.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Null until the persistence layer sets it, and null again on a copy after
     * _persistence_post_clone.
     */
    public Object _persistence_getId() {
        return _persistence_primaryKey;
    }

    public void _persistence_setId(Object o) {
        _persistence_primaryKey = o;
    }

    public CacheKey _persistence_getCacheKey() {
        return _persistence_cacheKey;
    }

    public void _persistence_setCacheKey(CacheKey key) {
        _persistence_cacheKey = key;
    }

    /**
     * Factory for a new empty instance. The argument is passed to a constructor that ignores it.
     */
    public Object _persistence_new(PersistenceObject object) {
        return new DirtyAccountBalance(object);
    }

    /**
     * Constructor called by _persistence_new. The argument is not used and no field is set.
     */
    public DirtyAccountBalance(PersistenceObject object) {}

    // Attribute names passed in are interned, so identity comparison is used
    public Object _persistence_get(String s) {
        if (s == "transfer") {
            return transfer;
        }
        if (s == "account") {
            return account;
        }
        // With no superclass to defer to, an unknown name returns null here, and _persistence_set
        // ignores unknown names.
        return null;
    }

    public void _persistence_set(String s, Object o) {
        // Raw field writes: no fetch check, no change event and no holder update, unlike
        // _persistence_set_transfer and _persistence_set_account.
        if (s == "transfer") {
            transfer = (Transfer) o;
            return;
        }
        if (s == "account") {
            account = (Account) o;
            return;
        }
    }

    protected void _persistence_initialize_transfer_vh() {
        if (_persistence_transfer_vh == null) {
            _persistence_transfer_vh = new ValueHolder(transfer);
            _persistence_transfer_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_transfer_vh() {
        _persistence_initialize_transfer_vh();
        // If the holder is coordinated with the property or was just built here, the transfer is
        // read through the accessor. When it differs from the holder's value, it goes back through
        // the setter so a change event is raised.
        if (_persistence_transfer_vh.isCoordinatedWithProperty() || _persistence_transfer_vh.isNewlyWeavedValueHolder()) {
            Transfer transfer = _persistence_get_transfer();
            if (transfer != _persistence_transfer_vh.getValue()) {
                _persistence_set_transfer(transfer);
            }
        }
        return _persistence_transfer_vh;
    }

    public void _persistence_set_transfer_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_transfer_vh = wavhi;
        // An instantiated holder carries its value, so the field is synced through the setter when
        // the two differ. Otherwise the field is set to null, and the next
        // _persistence_get_transfer fills it from the holder.
        if (wavhi.isInstantiated()) {
            Transfer transfer = _persistence_get_transfer();
            Object value = wavhi.getValue();
            if (transfer != value) {
                _persistence_set_transfer((Transfer) value);
            }
        } else {
            this.transfer = null;
        }
    }

    public Transfer _persistence_get_transfer() {
        // The fetch check runs before the holder is read, and the field is then overwritten with
        // the holder's value, so every get leaves field and holder equal.
        _persistence_checkFetched("transfer");
        _persistence_initialize_transfer_vh();
        transfer = (Transfer) _persistence_transfer_vh.getValue();
        return transfer;
    }

    public void _persistence_set_transfer(Transfer transfer) {
        _persistence_checkFetchedForSet("transfer");
        _persistence_initialize_transfer_vh();
        // The old value comes from the holder, not the field, so the event reports the holder's
        // current transfer even when the field was null. After the event, the field and the holder
        // both take the new value.
        this.transfer = (Transfer) _persistence_transfer_vh.getValue();
        _persistence_propertyChange("transfer", this.transfer, transfer);
        this.transfer = transfer;
        _persistence_transfer_vh.setValue(transfer);
    }

    protected void _persistence_initialize_account_vh() {
        if (_persistence_account_vh == null) {
            // Same lazy holder setup as for transfer. The newly-weaved flag tells
            // _persistence_get_account_vh that this holder was built here.
            _persistence_account_vh = new ValueHolder(account);
            _persistence_account_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_account_vh() {
        _persistence_initialize_account_vh();
        // Same resync rule as for transfer: a difference between the accessor's value and the
        // holder's is routed through the setter.
        if (_persistence_account_vh.isCoordinatedWithProperty() || _persistence_account_vh.isNewlyWeavedValueHolder()) {
            Account account = _persistence_get_account();
            if (account != _persistence_account_vh.getValue()) {
                _persistence_set_account(account);
            }
        }
        return _persistence_account_vh;
    }

    public void _persistence_set_account_vh(WeavedAttributeValueHolderInterface wavhi) {
        _persistence_account_vh = wavhi;
        // Same sync rule as for transfer: an instantiated holder's value reaches the field through
        // the setter, and otherwise the field is set to null.
        if (wavhi.isInstantiated()) {
            Account account = _persistence_get_account();
            Object value = wavhi.getValue();
            if (account != value) {
                _persistence_set_account((Account) value);
            }
        } else {
            this.account = null;
        }
    }

    public Account _persistence_get_account() {
        _persistence_checkFetched("account");
        _persistence_initialize_account_vh();
        account = (Account) _persistence_account_vh.getValue();
        return account;
    }

    public void _persistence_set_account(Account account) {
        _persistence_checkFetchedForSet("account");
        _persistence_initialize_account_vh();
        // Old value read from the holder first, so the change event has the real previous account;
        // field and holder are then set together.
        this.account = (Account) _persistence_account_vh.getValue();
        _persistence_propertyChange("account", this.account, account);
        this.account = account;
        _persistence_account_vh.setValue(account);
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    public void _persistence_propertyChange(String s, Object o, Object o1) {
        // Events fire only while a listener is attached and when old and new differ by reference.
        // For example, setting the same Account object again raises no event, while an equal but
        // distinct Account does.
        if (_persistence_listener != null && o != o1) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, s, o, o1));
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

    public void _persistence_setShouldRefreshFetchGroup(boolean z) {
        _persistence_shouldRefreshFetchGroup = z;
    }

    public void _persistence_resetFetchGroup() {}

    public boolean _persistence_isAttributeFetched(String s) {
        // With a fetch group present, only the attribute names it contains count as fetched.
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(s);
    }

    public void _persistence_checkFetched(String s) {
        if (!_persistence_isAttributeFetched(s)) {
            // An unfetched attribute is handed to EntityManagerImpl with its name before any
            // getter reads the field.
            EntityManagerImpl.processUnfetchedAttribute((FetchGroupTracker) this, s);
        }
    }

    public void _persistence_checkFetchedForSet(String s) {
        if (!_persistence_isAttributeFetched(s)) {
            // Write-side counterpart, called by the setters before they change an unfetched
            // attribute.
            EntityManagerImpl.processUnfetchedAttributeForSet((FetchGroupTracker) this, s);
        }
    }

    /**
     * REST relationship info, href and links are stored and returned as given, with no processing
     * in this class.
     */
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

    // Rethrows any throwable without wrapping it, bypassing checked exception declarations
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked or not, leave a method that declares only
        // T. At the call above, T is inferred as an unchecked type, so nothing needs declaring,
        // and the RuntimeException return type is never actually produced.
        throw (T) thrown;
    }
}
