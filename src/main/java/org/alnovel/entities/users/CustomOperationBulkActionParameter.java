/*
 * One submitted value of a custom operation field within a custom-operation bulk action, stored in
 * custom_operation_bulk_action_parameters. It links lazily to its bulk action and to the field
 * definition, and keeps the value as large text. Each of the two links lives in an EclipseLink
 * ValueHolder that paired _persistence_ getters and setters keep equal to its plain field,
 * reporting each change for change tracking. The text value has no holder and only gets the fetch
 * check and change report. Its network is read through the bulk action rather than stored.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.CustomOperationField;
import org.alnovel.entities.system.Network;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name="custom_operation_bulk_action_parameters")
@SuppressWarnings("all")
public class CustomOperationBulkActionParameter extends NetworkedEntity implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
  /**
   * Owning side of formParameters on CustomOperationBulkAction; bulk_action_id holds the key, so
   * this field decides which action the parameter belongs to when saved.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name="bulk_action_id")
  private CustomOperationBulkAction bulkAction;
  
  /**
   * The field definition this value answers, keyed by custom_field_id.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name="custom_field_id")
  private CustomOperationField customField;
  
  /**
   * Mapped as a LOB, so the text is kept in a large-object column named value rather than a sized
   * string column.
   */
  @Basic()
  @Column(name="value")
  @Lob()
  private String value;
  
  static final long serialVersionUID = 2426835662042385221L;
  
  public CustomOperationBulkActionParameter() {
    super();
  }
  
  public CustomOperationBulkAction getBulkAction() {
     return this._persistence_get_bulkAction();
  }
  
  public CustomOperationField getCustomField() {
     return this._persistence_get_customField();
  }
  
  public Network getNetwork() {
     // The network comes from the bulk action, so the parameter must be attached to one before
     // this is called.
     return this._persistence_get_bulkAction().getNetwork();
  }
  
  public String getValue() {
     return this._persistence_get_value();
  }
  
  public void setBulkAction(final CustomOperationBulkAction bulkAction) {
     this._persistence_set_bulkAction(bulkAction);
  }
  
  public void setCustomField(final CustomOperationField customField) {
     this._persistence_set_customField(customField);
  }
  
  public void setValue(final String value) {
     this._persistence_set_value(value);
  }
  
  @Override()
  public Object _persistence_post_clone() {
    super._persistence_post_clone();
    // Both holders are cloned separately so the copy shares neither lazy link with the source.
    if (this._persistence_bulkAction_vh != null) {
      this._persistence_bulkAction_vh = (WeavedAttributeValueHolderInterface)this._persistence_bulkAction_vh.clone();
    }
    if (this._persistence_customField_vh != null) {
      this._persistence_customField_vh = (WeavedAttributeValueHolderInterface)this._persistence_customField_vh.clone();
    }
    // The copy starts with no listener, fetch group, session or primary key from the source.
    _persistence_listener = null;
    _persistence_fetchGroup = null;
    _persistence_session = null;
    _persistence_primaryKey = null;
    Object myClone = this;
    return myClone;
  }
  
  @Override()
  public Object _persistence_new(final PersistenceObject parent) {
    return new CustomOperationBulkActionParameter();
  }
  
  @Override()
  public Object _persistence_get(final String attributeName) {
    // Raw field access for the three mapped attributes, skipping holders, fetch checks and change
    // events; other names go to NetworkedEntity.
    if((attributeName == "bulkAction")) {
      return this.bulkAction;
    }
    else {
      if((attributeName == "value")) {
        return this.value;
      }
      else {
        if((attributeName == "customField")) {
          return this.customField;
        }
        else {
          return super._persistence_get(attributeName);
        }
      }
    }
  }
  
  @Override()
  public void _persistence_set(final String attributeName, final Object value) {
    if((attributeName == "bulkAction")) {
      this.bulkAction = ((CustomOperationBulkAction)value);
    }
    else {
      if((attributeName == "value")) {
        this.value = ((String)value);
      }
      else {
        if((attributeName == "customField")) {
          this.customField = ((CustomOperationField)value);
        }
        else {
          super._persistence_set(attributeName, value);
        }
      }
    }
  }
  
  @Transient()
  @XmlTransient()
  protected WeavedAttributeValueHolderInterface _persistence_bulkAction_vh;
  
  @Transient()
  @XmlTransient()
  protected WeavedAttributeValueHolderInterface _persistence_customField_vh;
  
  protected void _persistence_initialize_bulkAction_vh() {
    if (_persistence_bulkAction_vh == null) {
      // The holder starts from the current field so a bulk action set directly on the field is not
      // lost.
      _persistence_bulkAction_vh = new org.eclipse.persistence.indirection.ValueHolder(bulkAction);
      _persistence_bulkAction_vh.setIsNewlyWeavedValueHolder(true);
      
    }
    
  }
  
  public WeavedAttributeValueHolderInterface _persistence_get_bulkAction_vh() {
    _persistence_initialize_bulkAction_vh();
    // A new or coordinated holder is matched against the property, and a differing value goes
    // through the setter before the holder is returned.
    if ((_persistence_bulkAction_vh.isCoordinatedWithProperty() || _persistence_bulkAction_vh.isNewlyWeavedValueHolder())) {
      CustomOperationBulkAction _persistence_new_bulkAction = _persistence_get_bulkAction();
      if (_persistence_new_bulkAction != _persistence_bulkAction_vh.getValue()) {
        _persistence_set_bulkAction(_persistence_new_bulkAction);
        
      }
      
    }
    
    return _persistence_bulkAction_vh;
  }
  
  public void _persistence_set_bulkAction_vh(final WeavedAttributeValueHolderInterface bulkAction_vh) {
    _persistence_bulkAction_vh = bulkAction_vh;
    if (bulkAction_vh.isInstantiated()) {
      CustomOperationBulkAction _persistence_new_bulkAction = _persistence_get_bulkAction();
      Object _persistence_old_bulkAction = _persistence_bulkAction_vh.getValue();
      if (_persistence_new_bulkAction != _persistence_old_bulkAction) {
        _persistence_set_bulkAction(((CustomOperationBulkAction)_persistence_bulkAction_vh.getValue()));
        
      }
      
    }
    else {
      // An unloaded holder means the field is cleared instead of keeping the replaced holder's
      // bulk action.
      bulkAction = null;
      
    }
    
  }
  
  public CustomOperationBulkAction _persistence_get_bulkAction() {
    _persistence_checkFetched("bulkAction");
    _persistence_initialize_bulkAction_vh();
    // Copying the holder value into the field lets raw field reads see the loaded bulk action.
    bulkAction = ((CustomOperationBulkAction)_persistence_bulkAction_vh.getValue());
    
    return bulkAction;
  }
  
  public void _persistence_set_bulkAction(final CustomOperationBulkAction bulkAction) {
    _persistence_checkFetchedForSet("bulkAction");
    _persistence_initialize_bulkAction_vh();
    // The field is refreshed from the holder so the event reports the holder's current bulk action
    // as the old value.
    this.bulkAction = ((CustomOperationBulkAction)_persistence_bulkAction_vh.getValue());
    
    _persistence_propertyChange("bulkAction", this.bulkAction, bulkAction);
    this.bulkAction = bulkAction;
    // The holder is written last; otherwise the next getter would copy the old bulk action back
    // into the field.
    _persistence_bulkAction_vh.setValue(bulkAction);
  }
  
  public String _persistence_get_value() {
    // The value has no holder, so after the fetch check the field is returned as is, null when
    // never set.
    _persistence_checkFetched("value");
    return value;
  }
  
  public void _persistence_set_value(final String value) {
    _persistence_checkFetchedForSet("value");
    // Old and new text are reported before the field changes, so change tracking sees the replaced
    // value.
    _persistence_propertyChange("value", this.value, value);
    this.value = value;
  }
  
  protected void _persistence_initialize_customField_vh() {
    if (_persistence_customField_vh == null) {
      // Seeded from the current field, like the bulk action holder, so a field set directly is
      // kept.
      _persistence_customField_vh = new org.eclipse.persistence.indirection.ValueHolder(customField);
      _persistence_customField_vh.setIsNewlyWeavedValueHolder(true);
      
    }
    
  }
  
  public WeavedAttributeValueHolderInterface _persistence_get_customField_vh() {
    _persistence_initialize_customField_vh();
    // Same matching as for the bulk action: a new or coordinated holder is brought in line with
    // the property before it is returned.
    if ((_persistence_customField_vh.isCoordinatedWithProperty() || _persistence_customField_vh.isNewlyWeavedValueHolder())) {
      CustomOperationField _persistence_new_customField = _persistence_get_customField();
      if (_persistence_new_customField != _persistence_customField_vh.getValue()) {
        _persistence_set_customField(_persistence_new_customField);
        
      }
      
    }
    
    return _persistence_customField_vh;
  }
  
  public void _persistence_set_customField_vh(final WeavedAttributeValueHolderInterface customField_vh) {
    _persistence_customField_vh = customField_vh;
    if (customField_vh.isInstantiated()) {
      CustomOperationField _persistence_new_customField = _persistence_get_customField();
      Object _persistence_old_customField = _persistence_customField_vh.getValue();
      if (_persistence_new_customField != _persistence_old_customField) {
        _persistence_set_customField(((CustomOperationField)_persistence_customField_vh.getValue()));
        
      }
      
    }
    else {
      // An unloaded holder means the field is cleared instead of keeping the old field definition.
      customField = null;
      
    }
    
  }
  
  public CustomOperationField _persistence_get_customField() {
    _persistence_checkFetched("customField");
    _persistence_initialize_customField_vh();
    // The holder value is copied into the field so raw reads by _persistence_get match it.
    customField = ((CustomOperationField)_persistence_customField_vh.getValue());
    
    return customField;
  }
  
  public void _persistence_set_customField(final CustomOperationField customField) {
    _persistence_checkFetchedForSet("customField");
    _persistence_initialize_customField_vh();
    // Refreshing from the holder first gives the change event the current field definition as the
    // old value.
    this.customField = ((CustomOperationField)_persistence_customField_vh.getValue());
    
    _persistence_propertyChange("customField", this.customField, customField);
    this.customField = customField;
    // Written to the holder last so the next getter does not restore the old field definition.
    _persistence_customField_vh.setValue(customField);
  }
  
}
