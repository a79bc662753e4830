/*
 * Persistent image entity for system custom images, stored under the SYSTEM_CUSTOM_IMAGE
 * discriminator, with a lazily loaded many-to-one link to a SystemImageCategory. All public access
 * to the category goes through a value holder: the getter copies the holder's value into the field
 * before returning it, and the setter writes both and reports the old and new value as a property
 * change. The _persistence_get and _persistence_set methods read or write the raw field without
 * the holder and pass other attribute names to the superclass. Cloning gives the copy its own
 * holder and clears its listener, fetch group, session and primary key.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.CustomImage;
import org.alnovel.model.system.images.ImageNature;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Represents a system custom image
 */
@Entity
@DiscriminatorValue("SYSTEM_CUSTOM_IMAGE")
public class SystemCustomImage extends CustomImage<SystemImageCategory> implements PersistenceWeaved, PersistenceObject,
    PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
  /**
   * Lazy fetch means the referenced category is loaded on first access through the value holder,
   * not with the image itself.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "system_image_category_id")
  private SystemImageCategory category;
  static final long serialVersionUID = -4843691225344229643L;
  
  @Override
  public SystemImageCategory getCategory() {
    // Goes through the holder-aware getter so a lazily held category is resolved before it is
    // returned.
    return this._persistence_get_category();
  }
  
  @Override
  public ImageNature getNature() {
    return ImageNature.SYSTEM_CUSTOM;
  }
  
  public void setCategory(final SystemImageCategory category) {
    this._persistence_set_category(category);
  }
  
  /**
   * Overload for the superclass contract; it casts and then uses the typed setter, so any argument
   * other than a SystemImageCategory (or null) fails with ClassCastException.
   */
  @Override
  public void setCategory(final BaseEntity category) {
    this.setCategory(((SystemImageCategory) category));
  }
  
  /**
   * Value holder for the lazily loaded category.
   */
  @Transient
  @XmlTransient
  protected WeavedAttributeValueHolderInterface _persistence_category_vh;
  
  /**
   * Persistence_post_clone method: clones the value holder and resets the weaving state of the clone.
   */
  @Override
  public Object _persistence_post_clone() {
    super._persistence_post_clone();
    // Without cloning, the clone and the original would share one holder, and setting the category
    // on one would change the other.
    if (_persistence_category_vh != null) {
      _persistence_category_vh = (WeavedAttributeValueHolderInterface)_persistence_category_vh.clone();
    }
    // The clone starts detached: no change listener, fetch group, session or primary key carries
    // over from the original.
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
    // The factory argument is ignored; each call returns a fresh, empty instance.
    return new SystemCustomImage();
  }
  
  /**
   * Persistence_get method used to access attributes.
   */
  @Override
  public Object _persistence_get(final String attribute) {
    // Returns the raw field without touching the value holder, so an unloaded category reads as
    // whatever the field holds.
    if (attribute == "category") {
      return category;
    }
    return super._persistence_get(attribute);
  }
  
  /**
   * Persistence_set method used to update attributes.
   */
  @Override
  public void _persistence_set(final String attribute, final Object value) {
    if (attribute == "category") {
      category = (org.alnovel.entities.contentmanagement.SystemImageCategory)value;
      return;
    }
    super._persistence_set(attribute, value);
  }
  
  /**
   * Initialize the value holder for one-one or many-one mappings.
   */
  protected void _persistence_initialize_category_vh() {
    if (_persistence_category_vh == null) {
      // The new holder wraps the current field value and is flagged as newly created, which makes
      // the holder getter re-sync it on first use.
      _persistence_category_vh = new ValueHolder(category);
      _persistence_category_vh.setIsNewlyWeavedValueHolder(true);    
    }
  }
  
  /**
   * Get method for one-one and many-one value holder..
   */
  public WeavedAttributeValueHolderInterface _persistence_get_category_vh() {
    _persistence_initialize_category_vh();
    // Only holders that are coordinated with the property or newly created are re-read through the
    // getter before being handed out.
    if (_persistence_category_vh.isCoordinatedWithProperty() || _persistence_category_vh.isNewlyWeavedValueHolder()) {
      SystemImageCategory attributeValue = this._persistence_get_category();
      if (attributeValue != _persistence_category_vh.getValue()) {
        _persistence_set_category(attributeValue);
      }
    }
    return _persistence_category_vh;
  }
  
  /**
   * Set method for one-one and many-one value holder..
   */
  public void _persistence_set_category_vh(final WeavedAttributeValueHolderInterface valueHolder) {
    _persistence_category_vh = valueHolder;
    // An instantiated holder already has its value, so the field is synced through the setter,
    // which also reports the change.
    if(_persistence_category_vh.isInstantiated()) {
      //if a value holder is instantiated then we must sync up the member variable
      SystemImageCategory attributeValue = this._persistence_get_category();
      if (attributeValue != _persistence_category_vh.getValue()) {
        _persistence_set_category((SystemImageCategory)_persistence_category_vh.getValue());
      }
    } else {
      // An uninstantiated holder has nothing to copy; clearing the field makes later reads go
      // through the holder.
      this.category = null;
    }
  }
  
  /**
   * Get method for many-to-one relationship
   */
  public SystemImageCategory _persistence_get_category() {
    //Triggers the indirection.
    this._persistence_checkFetched("category");
    _persistence_initialize_category_vh();
    // The holder is the source of truth: the field is overwritten with the holder's value on every
    // read.
    this.category = (org.alnovel.entities.contentmanagement.SystemImageCategory)_persistence_category_vh.getValue();
    return category;
  }
  
  /**
   * Set method for many-to-one relationship
   */
  public void _persistence_set_category(final SystemImageCategory category) {
    //Marks the attribute as changed.
    this._persistence_checkFetchedForSet("category");
    _persistence_initialize_category_vh();
    // Reads the current value from the holder first so the change event reports the true old
    // category, even if the field was stale.
    this.category = (org.alnovel.entities.contentmanagement.SystemImageCategory)_persistence_category_vh.getValue();
    _persistence_propertyChange("category", this.category, category);
    // Field and holder are updated together so a later getter call, which reads the holder,
    // returns the new category.
    this.category = category;    _persistence_category_vh.setValue(category);
  }
}
