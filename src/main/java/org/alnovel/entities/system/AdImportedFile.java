/*
 * Persists an imported-file record of the ads-import kind, stored under discriminator "AD", with a
 * lazily loaded currency. getCurrency and setCurrency route through _persistence_get_currency and
 * _persistence_set_currency. These check the fetch group, create the value holder on first use,
 * and report changes before storing. The field and the value holder are kept in step: reads copy
 * the holder's value into the field, and writes update both. _persistence_get and _persistence_set
 * give raw access by attribute name and pass unknown names to the superclass.
 */
package org.alnovel.entities.system;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.Currency;
import org.alnovel.model.system.imports.ImportType;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * {@link ImportedFile} implementation for {@link ImportType#ADS_IMPORT}
 */
@Entity
@DiscriminatorValue("AD")
public class AdImportedFile extends ImportedFile implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * The currency in which to import the ads.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id")
    @ReadOnlyFromDTO(onInsert = false)
    private Currency currency;
    static final long serialVersionUID = -3719376998372451782L;
    /**
     * Holds the currency for lazy loading. It stays null until _persistence_initialize_currency_vh
     * creates it, and it is neither mapped as a column nor marshalled to XML.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_currency_vh;

    /**
     * Reads through _persistence_get_currency, so a call may load an unfetched attribute and
     * always refreshes the field from the value holder.
     */
    public Currency getCurrency() {
        return _persistence_get_currency();
    }

    /**
     * Fixed for this subclass, matching the "AD" discriminator, whatever the stored data holds.
     */
    @Override
    public ImportType getImportType() {
        return ImportType.ADS_IMPORT;
    }

    /**
     * Goes through _persistence_set_currency so the change listener sees the old and new currency.
     */
    public void setCurrency(final Currency currency) {
        _persistence_set_currency(currency);
    }

    /**
     * Gives the copy its own clone of the value holder so the copy and the original do not share
     * lazy-load state. It then drops the listener, fetch group, session and primary key so the
     * copy is not tracked as the original.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_currency_vh != null) {
            _persistence_currency_vh = (WeavedAttributeValueHolderInterface) _persistence_currency_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    /**
     * The argument is ignored; each call returns a fresh, empty instance.
     */
    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new AdImportedFile();
    }

    /**
     * Returns the raw field without loading through the value holder, so it can be null while the
     * holder still holds an unread value.
     */
    @Override
    public Object _persistence_get(String attribute) {
        if (attribute == "currency") {
            return currency;
        }
        return super._persistence_get(attribute);
    }

    /**
     * Writes only the raw field: no change event is fired and the value holder is not updated.
     */
    @Override
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "currency") {
            currency = (Currency) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    /**
     * Wraps the current field value in a new holder, flagged as newly created so
     * _persistence_get_currency_vh resyncs it on its first call.
     */
    protected void _persistence_initialize_currency_vh() {
        if (_persistence_currency_vh == null) {
            _persistence_currency_vh = new ValueHolder(currency);
            _persistence_currency_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * For a holder that is coordinated with the field or newly created, it re-reads the currency
     * and calls the setter when field and holder disagree, which also fires a change event.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_currency_vh() {
        _persistence_initialize_currency_vh();
        if (_persistence_currency_vh.isCoordinatedWithProperty() || _persistence_currency_vh.isNewlyWeavedValueHolder()) {
            Currency currency = _persistence_get_currency();
            if (currency != _persistence_currency_vh.getValue()) {
                _persistence_set_currency(currency);
            }
        }
        return _persistence_currency_vh;
    }

    /**
     * When the incoming holder is already instantiated, its value is pushed in through the setter,
     * firing an event if it differs. Otherwise the field is cleared so the next read loads through
     * the holder.
     */
    public void _persistence_set_currency_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_currency_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            Currency currency = _persistence_get_currency();
            Object value = valueHolder.getValue();
            if (currency != value) {
                _persistence_set_currency((Currency) value);
            }
        } else {
            this.currency = null;
        }
    }

    /**
     * The holder is the source of truth: the field is overwritten with its value on every read.
     */
    public Currency _persistence_get_currency() {
        _persistence_checkFetched("currency");
        _persistence_initialize_currency_vh();
        currency = (Currency) _persistence_currency_vh.getValue();
        return currency;
    }

    /**
     * The field is first refreshed from the holder so the event reports the loaded old value, not
     * a stale null. For example, if the holder holds EUR and the field is null, setting USD
     * reports EUR to USD, then stores USD in both places.
     */
    public void _persistence_set_currency(Currency currency) {
        _persistence_checkFetchedForSet("currency");
        _persistence_initialize_currency_vh();
        this.currency = (Currency) _persistence_currency_vh.getValue();
        _persistence_propertyChange("currency", this.currency, currency);
        this.currency = currency;
        _persistence_currency_vh.setValue(currency);
    }

}
