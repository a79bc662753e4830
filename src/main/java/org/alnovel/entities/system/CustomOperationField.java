/*
 * Maps a custom field that belongs to one CustomOperation and binds the generic CustomField base
 * to the operation-specific possible-value and category entities. It returns constant nature,
 * translation-type and script-usage values. Its own state is the owning operation, two ordered
 * lists of possible values and of categories that are removed along with the field, a nullable
 * processAfterScan flag and a primitive readonlyInForm flag. Simple and list attributes pass
 * through accessors that check the fetch group and report changes. Only the owning operation is
 * lazy and held in a value holder, kept in sync the same way as in CustomOperationActionParameter.
 * Clone and raw get/set also cover holders and fields declared in the superclass.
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

@Entity
@Table(name = "custom_operation_fields")
@Cacheable(true)
public class CustomOperationField extends
        CustomField<CustomOperationField, CustomOperationFieldPossibleValueCategory, CustomOperationFieldPossibleValue>
        implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy,
        PersistenceWeavedChangeTracking {

    @OwnerEntity
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_operation_id", nullable = false)
    private CustomOperation customOperation;

    /**
     * Categories come sorted by their order attribute, and deleting the field cascades removal to
     * them.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("order")
    private List<CustomOperationFieldPossibleValueCategory> possibleValueCategories;

    /**
     * Values are sorted by their category's order and then by their own order, so they arrive
     * grouped by category; they are also removed along with the field.
     */
    @OneToMany(mappedBy = "field", cascade = CascadeType.REMOVE)
    @OrderBy("category.order, order")
    private List<CustomOperationFieldPossibleValue> possibleValues;

    /**
     * A wrapper type, so null is a third state distinct from false and is passed through unchanged
     * by the getter and the setter.
     */
    @Basic
    @Column(name = "process_after_scan")
    private Boolean processAfterScan;

    /**
     * A primitive, so a new instance starts as false.
     */
    @Basic
    @Column(name = "readonly_in_form")
    private boolean readonlyInForm;

    static final long serialVersionUID = 157868493469585448L;

    /**
     * Holder for the lazily loaded owning operation; it stays null until first access.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_customOperation_vh;

    public CustomOperation getCustomOperation() {
        return _persistence_get_customOperation();
    }

    /**
     * These three values are fixed for this subclass and are not stored in any column.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.CUSTOM_OPERATION_FIELDS;
    }

    @Override
    public CustomFieldNature getNature() {
        return CustomFieldNature.CUSTOM_OPERATION;
    }

    /**
     * Delegates to the owning operation, which may have to be loaded first through its holder.
     */
    @Override
    public Network getNetwork() {
        return _persistence_get_customOperation().getNetwork();
    }

    @Override
    public List<CustomOperationFieldPossibleValueCategory> getPossibleValueCategories() {
        return _persistence_get_possibleValueCategories();
    }

    /**
     * Both class getters return the concrete entity classes that match the generic parameters
     * given to CustomField.
     */
    @Override
    public Class<CustomOperationFieldPossibleValueCategory> getPossibleValueCategoryClass() {
        return CustomOperationFieldPossibleValueCategory.class;
    }

    @Override
    public Class<CustomOperationFieldPossibleValue> getPossibleValueClass() {
        return CustomOperationFieldPossibleValue.class;
    }

    @Override
    public List<CustomOperationFieldPossibleValue> getPossibleValues() {
        return _persistence_get_possibleValues();
    }

    public Boolean getProcessAfterScan() {
        return _persistence_get_processAfterScan();
    }

    /**
     * Fixed value that does not come from any column.
     */
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.OPERATION_FIELD;
    }

    public boolean isReadonlyInForm() {
        return _persistence_get_readonlyInForm();
    }

    public void setCustomOperation(final CustomOperation customOperation) {
        _persistence_set_customOperation(customOperation);
    }

    public void setProcessAfterScan(final Boolean processAfterScan) {
        _persistence_set_processAfterScan(processAfterScan);
    }

    public void setReadonlyInForm(final boolean readonlyInForm) {
        _persistence_set_readonlyInForm(readonlyInForm);
    }

    /**
     * After super._persistence_post_clone runs, this clones its own holder and also the three
     * holders declared higher up (validation script, load-values script, linked entity record
     * type). It then clears tracking and identity state, so the copy is detached from the source.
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
        if (_persistence_linkedEntityRecordType_vh != null) {
            _persistence_linkedEntityRecordType_vh = (WeavedAttributeValueHolderInterface) _persistence_linkedEntityRecordType_vh.clone();
        }
        if (_persistence_customOperation_vh != null) {
            _persistence_customOperation_vh = (WeavedAttributeValueHolderInterface) _persistence_customOperation_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new CustomOperationField();
    }

    /**
     * Raw read by name with no fetch check. readonlyInForm comes back boxed as a Boolean, the
     * lists are returned as the same references, and unmatched names go to the superclass.
     */
    @Override
    public Object _persistence_get(final String s) {
        if (s == "readonlyInForm") {
            return readonlyInForm;
        }
        if (s == "processAfterScan") {
            return processAfterScan;
        }
        if (s == "possibleValues") {
            return possibleValues;
        }
        if (s == "possibleValueCategories") {
            return possibleValueCategories;
        }
        if (s == "customOperation") {
            return customOperation;
        }
        return super._persistence_get(s);
    }

    /**
     * Raw write with no change event. The Boolean given for readonlyInForm is unboxed into the
     * primitive field, and lists are stored as given without copying.
     */
    @Override
    public void _persistence_set(final String s, final Object o) {
        if (s == "readonlyInForm") {
            readonlyInForm = (Boolean) o;
            return;
        }
        if (s == "processAfterScan") {
            processAfterScan = (Boolean) o;
            return;
        }
        if (s == "possibleValues") {
            possibleValues = (List) o;
            return;
        }
        if (s == "possibleValueCategories") {
            possibleValueCategories = (List) o;
            return;
        }
        if (s == "customOperation") {
            customOperation = (CustomOperation) o;
            return;
        }
        super._persistence_set(s, o);
    }

    /**
     * Only checks the fetch group. Simple and list attributes have no holder, so the field is
     * returned directly.
     */
    public boolean _persistence_get_readonlyInForm() {
        _persistence_checkFetched("readonlyInForm");
        return readonlyInForm;
    }

    /**
     * Both values are boxed so the change listener receives objects. The event fires before the
     * assignment, so its old value is the one still stored.
     */
    public void _persistence_set_readonlyInForm(final boolean readonlyInForm) {
        _persistence_checkFetchedForSet("readonlyInForm");
        _persistence_propertyChange("readonlyInForm", new Boolean(this.readonlyInForm), new Boolean(readonlyInForm));
        this.readonlyInForm = readonlyInForm;
    }

    public Boolean _persistence_get_processAfterScan() {
        _persistence_checkFetched("processAfterScan");
        return processAfterScan;
    }

    /**
     * Unlike the primitive flag, the old and new values pass to the event unboxed, and null is
     * allowed on either side.
     */
    public void _persistence_set_processAfterScan(final Boolean processAfterScan) {
        _persistence_checkFetchedForSet("processAfterScan");
        _persistence_propertyChange("processAfterScan", this.processAfterScan, processAfterScan);
        this.processAfterScan = processAfterScan;
    }

    /**
     * No holder is involved. The stored list is returned as is, and it is still null on a new
     * instance until the provider or the setter fills it.
     */
    public List _persistence_get_possibleValues() {
        _persistence_checkFetched("possibleValues");
        return possibleValues;
    }

    /**
     * Replaces the whole list reference and fires one event. Edits made to the list itself never
     * pass through this setter.
     */
    public void _persistence_set_possibleValues(final List possibleValues) {
        _persistence_checkFetchedForSet("possibleValues");
        _persistence_propertyChange("possibleValues", this.possibleValues, possibleValues);
        this.possibleValues = possibleValues;
    }

    public List _persistence_get_possibleValueCategories() {
        _persistence_checkFetched("possibleValueCategories");
        return possibleValueCategories;
    }

    /**
     * Same replacement semantics as for possible values, applied to the category list.
     */
    public void _persistence_set_possibleValueCategories(final List possibleValueCategories) {
        _persistence_checkFetchedForSet("possibleValueCategories");
        _persistence_propertyChange("possibleValueCategories", this.possibleValueCategories, possibleValueCategories);
        this.possibleValueCategories = possibleValueCategories;
    }

    /**
     * Created from the current field value and flagged as new, so the first _vh read syncs it.
     */
    protected void _persistence_initialize_customOperation_vh() {
        if (_persistence_customOperation_vh == null) {
            _persistence_customOperation_vh = new ValueHolder(customOperation);
            _persistence_customOperation_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Brings the holder into line with the field before handing it out, going through the setter
     * so the change is reported.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_customOperation_vh() {
        _persistence_initialize_customOperation_vh();
        if (_persistence_customOperation_vh.isCoordinatedWithProperty()
                || _persistence_customOperation_vh.isNewlyWeavedValueHolder()) {
            CustomOperation operation = _persistence_get_customOperation();
            if (operation != _persistence_customOperation_vh.getValue()) {
                _persistence_set_customOperation(operation);
            }
        }
        return _persistence_customOperation_vh;
    }

    /**
     * An uninstantiated holder leaves customOperation null until the next getter loads it through
     * the holder.
     */
    public void _persistence_set_customOperation_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_customOperation_vh = wavhi;
        if (wavhi.isInstantiated()) {
            CustomOperation operation = _persistence_get_customOperation();
            Object value = wavhi.getValue();
            if (operation != value) {
                _persistence_set_customOperation((CustomOperation) value);
            }
        } else {
            customOperation = null;
        }
    }

    /**
     * getCustomOperation and getNetwork both read through here, and the field is refreshed from
     * the holder on each call.
     */
    public CustomOperation _persistence_get_customOperation() {
        _persistence_checkFetched("customOperation");
        _persistence_initialize_customOperation_vh();
        customOperation = (CustomOperation) _persistence_customOperation_vh.getValue();
        return customOperation;
    }

    /**
     * Reads the old value from the holder first so the change event reports what was really there,
     * then sets the field and the holder together.
     */
    public void _persistence_set_customOperation(final CustomOperation customOperation) {
        _persistence_checkFetchedForSet("customOperation");
        _persistence_initialize_customOperation_vh();
        this.customOperation = (CustomOperation) _persistence_customOperation_vh.getValue();
        _persistence_propertyChange("customOperation", this.customOperation, customOperation);
        this.customOperation = customOperation;
        _persistence_customOperation_vh.setValue(customOperation);
    }
}
