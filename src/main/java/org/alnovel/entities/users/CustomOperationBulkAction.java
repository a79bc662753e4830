/*
 * Bulk action that runs a custom operation, stored with discriminator CUSTOM_OPERATION in the
 * BulkAction hierarchy and always reporting the CUSTOM_OPERATION nature. It holds a lazy link to
 * the operation and the set of parameter entities that carry the form values for it. The operation
 * link lives in an EclipseLink ValueHolder that the _persistence_ getter and setter keep equal to
 * the plain field, reporting each change. The parameter set has no holder: its accessors only run
 * the fetch check, report the change and read or store the field.
 */
package org.alnovel.entities.users;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.system.CustomOperation;
import org.alnovel.model.users.bulkactions.BulkActionNature;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@DiscriminatorValue("CUSTOM_OPERATION")
@SuppressWarnings("all")
public class CustomOperationBulkAction extends BulkAction implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name="custom_operation_id")
  private CustomOperation customOperation;
  
  /**
   * Inverse side: each parameter's bulkAction field owns the foreign key, so adding a parameter
   * here also needs its setBulkAction call to link it in the database. Cascade ALL applies every
   * lifecycle operation on the action, such as persist, merge and remove, to its parameters.
   */
  @OneToMany(cascade = CascadeType.ALL,
    mappedBy = "bulkAction")
  private Set<CustomOperationBulkActionParameter> formParameters;
  
  static final long serialVersionUID = 19469554420298635L;
  
  public CustomOperationBulkAction() {
    super();
  }
  
  public CustomOperation getCustomOperation() {
     return this._persistence_get_customOperation();
  }
  
  public Set<CustomOperationBulkActionParameter> getFormParameters() {
     return this._persistence_get_formParameters();
  }
  
  public BulkActionNature getNature() {
     return BulkActionNature.CUSTOM_OPERATION;
  }
  
  public void setCustomOperation(final CustomOperation customOperation) {
     this._persistence_set_customOperation(customOperation);
  }
  
  public void setFormParameters(final Set<CustomOperationBulkActionParameter> formParameters) {
     // The given set itself becomes the field, so later changes the caller makes to that set
     // change this entity's parameters.
     this._persistence_set_formParameters(formParameters);
  }
  
  @Override()
  public Object _persistence_post_clone() {
    super._persistence_post_clone();
    if (this._persistence_customOperation_vh != null) {
      // A cloned holder keeps the copy's lazy operation link apart from the source's.
      this._persistence_customOperation_vh = (WeavedAttributeValueHolderInterface)this._persistence_customOperation_vh.clone();
    }
    // The copy starts with no listener, fetch group, session or primary key taken from the source.
    _persistence_listener = null;
    _persistence_fetchGroup = null;
    _persistence_session = null;
    _persistence_primaryKey = null;
    Object myClone = this;
    return myClone;
  }
  
  @Override()
  public Object _persistence_new(final PersistenceObject parent) {
    return new CustomOperationBulkAction();
  }
  
  @Override()
  public Object _persistence_get(final String attributeName) {
    // Reads the raw field by attribute name, skipping holder, fetch check and change event; any
    // other name is handled by BulkAction.
    if((attributeName == "customOperation")) {
      return this.customOperation;
    }
    else {
      if((attributeName == "formParameters")) {
        return this.formParameters;
      }
      else {
        return super._persistence_get(attributeName);
      }
    }
  }
  
  @Override()
  public void _persistence_set(final String attributeName, final Object value) {
    if((attributeName == "customOperation")) {
      this.customOperation = ((CustomOperation)value);
    }
    else {
      if((attributeName == "formParameters")) {
        // The raw cast to Set stores whatever set is given without checking its element type.
        this.formParameters = ((Set)value);
      }
      else {
        super._persistence_set(attributeName, value);
      }
    }
  }
  
  @Transient()
  @XmlTransient()
  protected WeavedAttributeValueHolderInterface _persistence_customOperation_vh;
  
  protected void _persistence_initialize_customOperation_vh() {
    if (_persistence_customOperation_vh == null) {
      // The holder starts from the current field, so a value placed on the field directly is kept.
      _persistence_customOperation_vh = new org.eclipse.persistence.indirection.ValueHolder(customOperation);
      _persistence_customOperation_vh.setIsNewlyWeavedValueHolder(true);
      
    }
    
  }
  
  public WeavedAttributeValueHolderInterface _persistence_get_customOperation_vh() {
    _persistence_initialize_customOperation_vh();
    // A new or coordinated holder is matched against the property before being returned, by
    // passing a differing value through the setter.
    if ((_persistence_customOperation_vh.isCoordinatedWithProperty() || _persistence_customOperation_vh.isNewlyWeavedValueHolder())) {
      CustomOperation _persistence_new_customOperation = _persistence_get_customOperation();
      if (_persistence_new_customOperation != _persistence_customOperation_vh.getValue()) {
        _persistence_set_customOperation(_persistence_new_customOperation);
        
      }
      
    }
    
    return _persistence_customOperation_vh;
  }
  
  public void _persistence_set_customOperation_vh(final WeavedAttributeValueHolderInterface customOperation_vh) {
    _persistence_customOperation_vh = customOperation_vh;
    if (customOperation_vh.isInstantiated()) {
      CustomOperation _persistence_new_customOperation = _persistence_get_customOperation();
      Object _persistence_old_customOperation = _persistence_customOperation_vh.getValue();
      if (_persistence_new_customOperation != _persistence_old_customOperation) {
        _persistence_set_customOperation(((CustomOperation)_persistence_customOperation_vh.getValue()));
        
      }
      
    }
    else {
      // With an unloaded holder the field is cleared so it does not keep the replaced holder's
      // operation.
      customOperation = null;
      
    }
    
  }
  
  public CustomOperation _persistence_get_customOperation() {
    _persistence_checkFetched("customOperation");
    _persistence_initialize_customOperation_vh();
    // Copying the holder value into the field keeps raw field reads in line with the holder.
    customOperation = ((CustomOperation)_persistence_customOperation_vh.getValue());
    
    return customOperation;
  }
  
  public void _persistence_set_customOperation(final CustomOperation customOperation) {
    _persistence_checkFetchedForSet("customOperation");
    _persistence_initialize_customOperation_vh();
    // The field is refreshed from the holder so the change event carries the holder's current
    // value as the old one.
    this.customOperation = ((CustomOperation)_persistence_customOperation_vh.getValue());
    
    _persistence_propertyChange("customOperation", this.customOperation, customOperation);
    this.customOperation = customOperation;
    // Writing the holder last keeps the next getter from copying the old value back into the
    // field.
    _persistence_customOperation_vh.setValue(customOperation);
  }
  
  public Set _persistence_get_formParameters() {
    // After the fetch check the field is returned directly; it is null until a set is assigned or
    // loaded, since the constructor sets none.
    _persistence_checkFetched("formParameters");
    return formParameters;
  }
  
  public void _persistence_set_formParameters(final Set formParameters) {
    _persistence_checkFetchedForSet("formParameters");
    // The event gets the whole old and new set; later changes inside the set pass through no
    // setter and are not reported here.
    _persistence_propertyChange("formParameters", this.formParameters, formParameters);
    this.formParameters = formParameters;
  }
  
}
