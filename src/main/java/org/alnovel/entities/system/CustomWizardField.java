/*
 * Persists one field of a custom wizard, together with its ordered possible values, its value
 * categories and a nullable process-after-scan flag. The field has no network of its own:
 * getNetwork reads it from the owning wizard. Public accessors go through the _persistence_
 * methods, which check the fetch group before reading or writing, and the setters fire a change
 * event before assigning. Only the wizard link keeps an EclipseLink ValueHolder here; after the
 * fetch check the two lists are read and written as plain fields.
 */
package org.alnovel.entities.system;

import java.util.List;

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
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.OwnerEntity;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.fields.CustomFieldNature;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Field of a custom wizard.
 * 
 */
@Entity
@Table(name = "custom_wizard_fields")
@Cacheable(true)
public class CustomWizardField extends
        CustomField<CustomWizardField, CustomWizardFieldPossibleValueCategory, CustomWizardFieldPossibleValue>
        implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy,
        PersistenceWeavedChangeTracking {

    /**
     * Constants that tag this field type for translations and for field nature; nothing is stored
     * for them.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.CUSTOM_WIZARD_FIELDS;
    }

    @Override
    public CustomFieldNature getNature() {
        return CustomFieldNature.CUSTOM_WIZARD;
    }

    @Override
    public Network getNetwork() {
        // Delegates to the owning wizard, loading it lazily if needed; this relies on the wizard
        // being set, which the non-null column requires.
        return _persistence_get_wizard().getNetwork();
    }

    @Override
    public List<CustomWizardFieldPossibleValueCategory> getPossibleValueCategories() {
        return _persistence_get_possibleValueCategories();
    }

    @Override
    public Class<CustomWizardFieldPossibleValueCategory> getPossibleValueCategoryClass() {
        return CustomWizardFieldPossibleValueCategory.class;
    }

    @Override
    public Class<CustomWizardFieldPossibleValue> getPossibleValueClass() {
        return CustomWizardFieldPossibleValue.class;
    }

    @Override
    public List<CustomWizardFieldPossibleValue> getPossibleValues() {
        return _persistence_get_possibleValues();
    }

    public Boolean getProcessAfterScan() {
        return _persistence_get_processAfterScan();
    }

    @Override
    public CustomScriptUsedInType getScriptUsedInType() {
        // Fixed for the class: every wizard field reports WIZARD_FIELD.
        return CustomScriptUsedInType.WIZARD_FIELD;
    }

    public CustomWizard getWizard() {
        return _persistence_get_wizard();
    }

    public void setProcessAfterScan(final Boolean processAfterScan) {
        _persistence_set_processAfterScan(processAfterScan);
    }

    public void setWizard(final CustomWizard wizard) {
        _persistence_set_wizard(wizard);
    }

    /**
     * Required lazy link to the owning wizard; getNetwork also reads through it.
     */
    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "wizard_id", nullable = false)
    private CustomWizard wizard;

    /**
     * Each category's field property owns the link; categories come back sorted by their order
     * value, and removing this field removes them too.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("order")
    private List<CustomWizardFieldPossibleValueCategory> possibleValueCategories;

    /**
     * Values are sorted by their category's order first and then by their own order, so a value in
     * category 1 with order 2 comes before a value in category 2 with order 1; removing the field
     * removes them too.
     */
    @OrderBy("category.order, order")
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    private List<CustomWizardFieldPossibleValue> possibleValues;

    /**
     * A Boolean, not a boolean, so null is a third state distinct from false.
     */
    @Basic
    @Column(name = "process_after_scan")
    private Boolean processAfterScan;

    static final long serialVersionUID = 7940682578746268018L;

    /**
     * Holder for the lazy wizard; once created it, not the field, carries the current wizard.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_wizard_vh;

    /**
     * Besides its own wizard holder, it copies the inherited holders for validation script,
     * load-values script and linked entity record type, so the clone shares no lazy state with the
     * original. It then clears listener, fetch group, session and primary key.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_validationScript_vh != null) {
            _persistence_validationScript_vh = (WeavedAttributeValueHolderInterface) _persistence_validationScript_vh.clone();
        }
        if (_persistence_loadValuesScript_vh != null) {
            _persistence_loadValuesScript_vh = (WeavedAttributeValueHolderInterface) _persistence_loadValuesScript_vh.clone();
        }
        if (_persistence_wizard_vh != null) {
            _persistence_wizard_vh = (WeavedAttributeValueHolderInterface) _persistence_wizard_vh.clone();
        }
        if (_persistence_linkedEntityRecordType_vh != null) {
            _persistence_linkedEntityRecordType_vh = (WeavedAttributeValueHolderInterface) _persistence_linkedEntityRecordType_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    /**
     * Ignores the argument and returns a blank instance for EclipseLink to fill.
     */
    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new CustomWizardField();
    }

    // Attribute names are interned constants, so identity comparison is used
    @Override
    public Object _persistence_get(final String attribute) {
        // Raw read with no fetch check or lazy load; the wizard value returned may lag behind the
        // holder. Other names go to the superclass.
        if (attribute == "processAfterScan") {
            return processAfterScan;
        }
        if (attribute == "possibleValues") {
            return possibleValues;
        }
        if (attribute == "possibleValueCategories") {
            return possibleValueCategories;
        }
        if (attribute == "wizard") {
            return wizard;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        // Raw write that bypasses change events; the lists are cast without element checks.
        if (attribute == "processAfterScan") {
            processAfterScan = (Boolean) value;
            return;
        }
        if (attribute == "possibleValues") {
            possibleValues = (List) value;
            return;
        }
        if (attribute == "possibleValueCategories") {
            possibleValueCategories = (List) value;
            return;
        }
        if (attribute == "wizard") {
            wizard = (CustomWizard) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public Boolean _persistence_get_processAfterScan() {
        _persistence_checkFetched("processAfterScan");
        return processAfterScan;
    }

    public void _persistence_set_processAfterScan(final Boolean processAfterScan) {
        _persistence_checkFetchedForSet("processAfterScan");
        _persistence_propertyChange("processAfterScan", this.processAfterScan, processAfterScan);
        this.processAfterScan = processAfterScan;
    }

    public List _persistence_get_possibleValues() {
        // Unlike wizard, the lists have no holder here: after the fetch check the field is
        // returned as it is, which is null on a new instance that was never given one.
        _persistence_checkFetched("possibleValues");
        return possibleValues;
    }

    public void _persistence_set_possibleValues(final List possibleValues) {
        _persistence_checkFetchedForSet("possibleValues");
        // The event carries the old list reference; the whole list is replaced, not merged.
        _persistence_propertyChange("possibleValues", this.possibleValues, possibleValues);
        this.possibleValues = possibleValues;
    }

    public List _persistence_get_possibleValueCategories() {
        _persistence_checkFetched("possibleValueCategories");
        return possibleValueCategories;
    }

    public void _persistence_set_possibleValueCategories(final List possibleValueCategories) {
        _persistence_checkFetchedForSet("possibleValueCategories");
        // Same replace-with-event order as possibleValues.
        _persistence_propertyChange("possibleValueCategories", this.possibleValueCategories, possibleValueCategories);
        this.possibleValueCategories = possibleValueCategories;
    }

    /**
     * Wraps the current wizard in a plain ValueHolder on first use, marked as new so the next
     * holder read resynchronises it.
     */
    protected void _persistence_initialize_wizard_vh() {
        if (_persistence_wizard_vh == null) {
            _persistence_wizard_vh = new ValueHolder(wizard);
            _persistence_wizard_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_wizard_vh() {
        _persistence_initialize_wizard_vh();
        // A coordinated or new holder is checked against the getter's value and, if they differ,
        // updated through the setter before being returned.
        if (_persistence_wizard_vh.isCoordinatedWithProperty() || _persistence_wizard_vh.isNewlyWeavedValueHolder()) {
            CustomWizard wizard = _persistence_get_wizard();
            if (wizard != _persistence_wizard_vh.getValue()) {
                _persistence_set_wizard(wizard);
            }
        }
        return _persistence_wizard_vh;
    }

    public void _persistence_set_wizard_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_wizard_vh = valueHolder;
        // An instantiated holder pushes its wizard in through the setter; otherwise the field is
        // cleared so the next read goes through the holder.
        if (valueHolder.isInstantiated()) {
            CustomWizard wizard = _persistence_get_wizard();
            Object value = valueHolder.getValue();
            if (wizard != value) {
                _persistence_set_wizard((CustomWizard) value);
            }
        } else {
            this.wizard = null;
        }
    }

    public CustomWizard _persistence_get_wizard() {
        _persistence_checkFetched("wizard");
        _persistence_initialize_wizard_vh();
        // The holder's value, loaded on demand, overwrites the cached field on each read.
        wizard = (CustomWizard) _persistence_wizard_vh.getValue();
        return wizard;
    }

    public void _persistence_set_wizard(final CustomWizard wizard) {
        _persistence_checkFetchedForSet("wizard");
        _persistence_initialize_wizard_vh();
        // The previous wizard is read from the holder before the change event, so the event is
        // correct even if the wizard was never loaded; then field and holder both take the new
        // value.
        this.wizard = (CustomWizard) _persistence_wizard_vh.getValue();
        _persistence_propertyChange("wizard", this.wizard, wizard);
        this.wizard = wizard;
        _persistence_wizard_vh.setValue(wizard);
    }
}
