package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.model.contentmanagement.documents.DocumentNature;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Represents a static global document
 */
@Entity
@DiscriminatorValue("STATIC")
public class StaticDocument extends Document implements PersistenceWeaved, PersistenceObject,
    PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
  /**
   * Lazy relation: the field may be null or stale until the value holder is read, so the code here
   * reads it through _persistence_get_file.
   */
  @OneToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "file_id")
  private DocumentFile file;
  static final long serialVersionUID = -8748168230840650840L;
  
  /**
   * Returns the file of a STATIC document
   */
  public DocumentFile getFile() {
    // Reads through the value holder, which can load the file on demand.
    return this._persistence_get_file();
  }
  
  @Override
  public DocumentNature getNature() {
    // Always STATIC, matching this entity's discriminator value.
    return DocumentNature.STATIC;
  }
  
  @Override
  public boolean isHasFile() {
    // Uses the lazy getter, so merely checking for a file can load it.
    return this._persistence_get_file() != null;
  }
  
  public void setFile(final DocumentFile file) {
    this._persistence_set_file(file);
  }
  
  /**
   * Value holder for the lazily loaded file.
   */
  @Transient
  @XmlTransient
  protected WeavedAttributeValueHolderInterface _persistence_file_vh;
  
  /**
   * Persistence_post_clone method: clones the value holder and resets the weaving state of the clone.
   */
  @Override
  public Object _persistence_post_clone() {
    // The parent's clone step runs first. The value holder is then cloned so the copy does not
    // share lazy state with the original.
    super._persistence_post_clone();
    if (_persistence_file_vh != null) {
      _persistence_file_vh = (WeavedAttributeValueHolderInterface)_persistence_file_vh.clone();
    }
    // The copy starts detached, with no listener, fetch group, session or primary key from the
    // original.
    _persistence_listener = null;
    _persistence_fetchGroup = null;
    _persistence_session = null;
    _persistence_primaryKey = null;
    return this;
  }
  
  /**
   * Persistence_new method used to perform constructor of this type.
   */
  @Override
  public Object _persistence_new(final PersistenceObject factory) {
    // The factory argument is ignored; the result is always a new empty instance.
    return new StaticDocument();
  }
  
  /**
   * Persistence_get method used to access attributes.
   */
  @Override
  public Object _persistence_get(final String attribute) {
    // Raw field access with no lazy loading and no change event; any other name is handled by the
    // parent.
    if (attribute == "file") {
      return file;
    }
    return super._persistence_get(attribute);
  }
  
  /**
   * Persistence_set method used to update attributes.
   */
  @Override
  public void _persistence_set(final String attribute, final Object value) {
    // Raw assignment with no change event, and the value holder is left untouched.
    if (attribute == "file") {
      file = (org.alnovel.entities.contentmanagement.DocumentFile)value;
      return;
    }
    super._persistence_set(attribute, value);
  }
  
  /**
   * Initialize the value holder for one-one or many-one mappings.
   */
  protected void _persistence_initialize_file_vh() {
    // Wraps the current field value on first use and flags it as newly created, so
    // _persistence_get_file_vh resyncs it.
    if (_persistence_file_vh == null) {
      _persistence_file_vh = new ValueHolder(file);
      _persistence_file_vh.setIsNewlyWeavedValueHolder(true);    
    }
  }
  
  /**
   * Get method for one-one and many-one value holder..
   */
  public WeavedAttributeValueHolderInterface _persistence_get_file_vh() {
    _persistence_initialize_file_vh();
    // When the holder follows the field or is new, it is reset from the getter if the two differ.
    if (_persistence_file_vh.isCoordinatedWithProperty() || _persistence_file_vh.isNewlyWeavedValueHolder()) {
      DocumentFile attributeValue = this._persistence_get_file();
      if (attributeValue != _persistence_file_vh.getValue()) {
        _persistence_set_file(attributeValue);
      }
    }
    return _persistence_file_vh;
  }
  
  /**
   * Set method for one-one and many-one value holder..
   */
  public void _persistence_set_file_vh(final WeavedAttributeValueHolderInterface valueHolder) {
    _persistence_file_vh = valueHolder;
    // An instantiated holder already has a value, so the field is synced from it. Otherwise the
    // field is cleared so no stale file is returned before loading.
    if(_persistence_file_vh.isInstantiated()) {
      //if a value holder is instantiated then we must sync up the member variable
      DocumentFile attributeValue = this._persistence_get_file();
      if (attributeValue != _persistence_file_vh.getValue()) {
        _persistence_set_file((DocumentFile)_persistence_file_vh.getValue());
      }
    } else {
      this.file = null;
    }
  }
  
  /**
   * Get method for one-to-one relationship
   */
  public DocumentFile _persistence_get_file() {
    //Triggers the indirection.
    this._persistence_checkFetched("file");
    _persistence_initialize_file_vh();
    // The field is refreshed from the holder on every read.
    this.file = (org.alnovel.entities.contentmanagement.DocumentFile)_persistence_file_vh.getValue();
    return file;
  }
  
  /**
   * Set method for one-to-one relationship
   */
  public void _persistence_set_file(final DocumentFile file) {
    //Marks the attribute as changed.
    this._persistence_checkFetchedForSet("file");
    _persistence_initialize_file_vh();
    // The old value is refreshed from the holder first, so the change event reports what was
    // actually held.
    this.file = (org.alnovel.entities.contentmanagement.DocumentFile)_persistence_file_vh.getValue();
    _persistence_propertyChange("file", this.file, file);
    // The field and holder are updated only after the event, so the two agree afterwards.
    this.file = file;    _persistence_file_vh.setValue(file);
  }
}
