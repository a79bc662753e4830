/*
 * Image entity owned by a contact info, stored with discriminator CONTACT_INFO_IMAGE in the
 * OwnedImage hierarchy and always reporting the CONTACT_INFO nature. All public getters and
 * setters, including the category pair from OwnedImage, go through _persistence_get_contactInfo
 * and _persistence_set_contactInfo. Those two keep the plain contactInfo field equal to the
 * EclipseLink ValueHolder in _persistence_contactInfo_vh and report each change for change
 * tracking. The holder is created on first use, so no call order is required, while
 * _persistence_get and _persistence_set touch only the raw field.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.model.system.images.ImageNature;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * An image for a contact info
 * 
 */
@Entity
@DiscriminatorValue("CONTACT_INFO_IMAGE")
@SuppressWarnings("all")
public class ContactInfoImage extends OwnedImage<ContactInfo> implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
  /**
   * Lazy owning side of the link, keyed by contact_info_id. Read it through the accessors, because
   * the field can lag the holder until a getter copies the holder value into it.
   */
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name="contact_info_id")
  private ContactInfo contactInfo;
  
  static final long serialVersionUID = -6499870974475472359L;
  
  public ContactInfoImage() {
    super();
  }
  
  @Override()
  public ContactInfo getCategory() {
     // The owner of this image is its contact info, so getCategory and getContactInfo return the
     // same object.
     return this._persistence_get_contactInfo();
  }
  
  public ContactInfo getContactInfo() {
     return this._persistence_get_contactInfo();
  }
  
  public ImageNature getNature() {
     return ImageNature.CONTACT_INFO;
  }
  
  public Network getNetwork() {
     // The network is not stored on the image; it is read from the owning contact info.
     return this._persistence_get_contactInfo().getNetwork();
  }
  
  public void setCategory(final ContactInfo category) {
     this._persistence_set_contactInfo(category);
  }
  
  public void setContactInfo(final ContactInfo contactInfo) {
     this._persistence_set_contactInfo(contactInfo);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override()
  public void setCategory(final BaseEntity category) {
    // The cast means an argument that is not a ContactInfo throws ClassCastException, while null
    // passes through and clears the link.
    this.setCategory(((ContactInfo)category));
  }
  
  @Transient()
  @XmlTransient()
  protected WeavedAttributeValueHolderInterface _persistence_contactInfo_vh;
  
  @Override()
  public Object _persistence_post_clone() {
    super._persistence_post_clone();
    // Cloning the holder keeps later loads or sets on the copy from changing the source's holder.
    if (this._persistence_contactInfo_vh != null) {
      this._persistence_contactInfo_vh = (WeavedAttributeValueHolderInterface)this._persistence_contactInfo_vh.clone();
    }
    // The copy starts with no change listener, fetch group, session or primary key carried over
    // from the source.
    _persistence_listener = null;
    _persistence_fetchGroup = null;
    _persistence_session = null;
    _persistence_primaryKey = null;
    Object myClone = this;
    return myClone;
  }
  
  @Override()
  public Object _persistence_new(final PersistenceObject parent) {
    return new ContactInfoImage();
  }
  
  @Override()
  public Object _persistence_get(final String attributeName) {
    if((attributeName == "contactInfo")) {
      return this.contactInfo;
    }
    else {
      return super._persistence_get(attributeName);
    }
  }
  
  @Override()
  public void _persistence_set(final String attributeName, final Object value) {
    if((attributeName == "contactInfo")) {
      this.contactInfo = ((ContactInfo)value);
    }
    else {
      super._persistence_set(attributeName, value);
    }
  }
  
  protected void _persistence_initialize_contactInfo_vh() {
    if (_persistence_contactInfo_vh == null) {
      // Seeding the new holder with the current field keeps a value set directly on the field, for
      // example by _persistence_set, when the holder is first needed.
      _persistence_contactInfo_vh = new org.eclipse.persistence.indirection.ValueHolder(contactInfo);
      _persistence_contactInfo_vh.setIsNewlyWeavedValueHolder(true);
      
    }
    
  }
  
  public WeavedAttributeValueHolderInterface _persistence_get_contactInfo_vh() {
    _persistence_initialize_contactInfo_vh();
    // A new or coordinated holder is checked against the property, and a different value is pushed
    // through the setter so the returned holder matches it.
    if ((_persistence_contactInfo_vh.isCoordinatedWithProperty() || _persistence_contactInfo_vh.isNewlyWeavedValueHolder())) {
      ContactInfo _persistence_new_contactInfo = _persistence_get_contactInfo();
      if (_persistence_new_contactInfo != _persistence_contactInfo_vh.getValue()) {
        _persistence_set_contactInfo(_persistence_new_contactInfo);
        
      }
      
    }
    
    return _persistence_contactInfo_vh;
  }
  
  public void _persistence_set_contactInfo_vh(final WeavedAttributeValueHolderInterface contactInfo_vh) {
    _persistence_contactInfo_vh = contactInfo_vh;
    if (contactInfo_vh.isInstantiated()) {
      ContactInfo _persistence_new_contactInfo = _persistence_get_contactInfo();
      Object _persistence_old_contactInfo = _persistence_contactInfo_vh.getValue();
      if (_persistence_new_contactInfo != _persistence_old_contactInfo) {
        _persistence_set_contactInfo(((ContactInfo)_persistence_contactInfo_vh.getValue()));
        
      }
      
    }
    else {
      // An uninstantiated holder has no loaded value, so the field is cleared instead of keeping
      // the replaced holder's value.
      contactInfo = null;
      
    }
    
  }
  
  public ContactInfo _persistence_get_contactInfo() {
    _persistence_checkFetched("contactInfo");
    _persistence_initialize_contactInfo_vh();
    // The holder is the source of truth; copying its value into the field lets raw reads such as
    // _persistence_get see it.
    contactInfo = ((ContactInfo)_persistence_contactInfo_vh.getValue());
    
    return contactInfo;
  }
  
  public void _persistence_set_contactInfo(final ContactInfo contactInfo) {
    _persistence_checkFetchedForSet("contactInfo");
    _persistence_initialize_contactInfo_vh();
    // Refreshing the field from the holder first makes the old value in the change event the
    // holder's current one, not a stale field.
    this.contactInfo = ((ContactInfo)_persistence_contactInfo_vh.getValue());
    
    _persistence_propertyChange("contactInfo", this.contactInfo, contactInfo);
    this.contactInfo = contactInfo;
    // The holder is written last; otherwise the next getter would copy the old holder value back
    // over the field.
    _persistence_contactInfo_vh.setValue(contactInfo);
  }
  
}
