/*
 * Links an image to the voucher category that owns it. It is stored under the
 * VOUCHER_CATEGORY_IMAGE discriminator value and reports the VOUCHER_CATEGORY image nature. The
 * category reference is the owning side of VoucherCategory.images and is read lazily through an
 * EclipseLink value holder. Both getters read the reference, and all three setters write it,
 * through the same _persistence_ accessors, which keep holder and field in step and report each
 * change.
 */
package org.alnovel.entities.banking;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.OwnedImage;
import org.alnovel.model.system.images.ImageNature;

/**
 * An image that can be attached to a voucher category
 * 
 */
@Entity
@DiscriminatorValue("VOUCHER_CATEGORY_IMAGE")
public class VoucherCategoryImage extends OwnedImage<VoucherCategory> implements org.eclipse.persistence.internal.weaving.PersistenceWeaved, org.eclipse.persistence.internal.descriptors.PersistenceObject, org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups, org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy, org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking {

	/**
	 * Owning side of the category link, so this column is what stores the relation; the join
	 * column allows null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "voucher_category_id")
	private VoucherCategory voucherCategory;

	@Override
	public VoucherCategory getCategory() {
		// Same value as getVoucherCategory; both read through the holder.
		return _persistence_get_voucherCategory();
	}

	@Override
	public ImageNature getNature() {
		return ImageNature.VOUCHER_CATEGORY;
	}

	public VoucherCategory getVoucherCategory() {
		return _persistence_get_voucherCategory();
	}

	public void setCategory(final VoucherCategory category) {
		// Writes through the change-reporting accessor, the same path as setVoucherCategory.
		_persistence_set_voucherCategory(category);
	}

	@Override
	public void setCategory(final BaseEntity entity) {
		// Casts the generic entity to VoucherCategory. Any other entity type throws
		// ClassCastException, while null passes through the cast.
		setCategory((VoucherCategory) entity);
	}

	public void setVoucherCategory(final VoucherCategory voucherCategory) {
		_persistence_set_voucherCategory(voucherCategory);
	}

	static final long serialVersionUID = 7477259820405411165L;

	/**
	 * Clones the category holder so the copy has its own, then clears listener, fetch group,
	 * session and primary key.
	 */
	public java.lang.Object _persistence_post_clone() {
		super._persistence_post_clone();
		if (_persistence_voucherCategory_vh != null) {
			_persistence_voucherCategory_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) _persistence_voucherCategory_vh.clone();
		}
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	/**
	 * Factory for blank instances; the argument is not used.
	 */
	public java.lang.Object _persistence_new(final org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new VoucherCategoryImage();
	}

	/**
	 * Reads voucherCategory directly by name, with no fetch check or holder lookup; other names go
	 * to the superclass.
	 */
	public java.lang.Object _persistence_get(final java.lang.String attributeName) {
		if (attributeName == "voucherCategory") {
			return voucherCategory;
		}
		return super._persistence_get(attributeName);
	}

	/**
	 * Writes voucherCategory directly, with no change report.
	 */
	public void _persistence_set(final java.lang.String attributeName, final java.lang.Object attributeValue) {
		if (attributeName == "voucherCategory") {
			this.voucherCategory = (VoucherCategory) attributeValue;
		} else {
			super._persistence_set(attributeName, attributeValue);
		}
	}

	/**
	 * Holder for the lazily read category. It is skipped by JPA and XML binding and is created on
	 * first access.
	 */
	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_voucherCategory_vh;

	/**
	 * Seeds the holder from the field and flags it as new for the next resynchronisation.
	 */
	protected void _persistence_initialize_voucherCategory_vh() {
		if (_persistence_voucherCategory_vh == null) {
			_persistence_voucherCategory_vh = new org.eclipse.persistence.indirection.ValueHolder(voucherCategory);
			_persistence_voucherCategory_vh.setIsNewlyWeavedValueHolder(true);

		}
	}

	/**
	 * When the holder is coordinated or new, the value is passed through the getter and, if it
	 * differs, through the setter before the holder is returned.
	 */
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_voucherCategory_vh() {
		_persistence_initialize_voucherCategory_vh();
		if ((_persistence_voucherCategory_vh.isCoordinatedWithProperty()) || (_persistence_voucherCategory_vh.isNewlyWeavedValueHolder())) {

			VoucherCategory oldpersistence_voucherCategoryResult = _persistence_get_voucherCategory();
			if (oldpersistence_voucherCategoryResult != _persistence_voucherCategory_vh.getValue()) {

				_persistence_set_voucherCategory(oldpersistence_voucherCategoryResult);
			}
		}
		return _persistence_voucherCategory_vh;
	}

	/**
	 * An instantiated holder has its differing value pushed through the setter. Any other holder
	 * clears the field.
	 */
	public void _persistence_set_voucherCategory_vh(final org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface voucherCategory_vh) {
		_persistence_voucherCategory_vh = voucherCategory_vh;
		if (voucherCategory_vh.isInstantiated()) {
			VoucherCategory oldpersistence_voucherCategoryResult = _persistence_get_voucherCategory();
			java.lang.Object tempObjectForSettingOnUnitializedValueHolder = _persistence_voucherCategory_vh.getValue();
			if (oldpersistence_voucherCategoryResult != tempObjectForSettingOnUnitializedValueHolder) {
				_persistence_set_voucherCategory((VoucherCategory) tempObjectForSettingOnUnitializedValueHolder);
			}
		} else {
			this.voucherCategory = null;
		}
	}

	/**
	 * Runs the fetch check, then refreshes the field from the holder on every read.
	 */
	public VoucherCategory _persistence_get_voucherCategory() {
		_persistence_checkFetched("voucherCategory");
		_persistence_initialize_voucherCategory_vh();
		voucherCategory = (VoucherCategory) _persistence_voucherCategory_vh.getValue();
		return voucherCategory;
	}

	/**
	 * Refreshes the old value from the holder, reports the change, then sets field and holder
	 * together.
	 */
	public void _persistence_set_voucherCategory(final VoucherCategory voucherCategory) {
		_persistence_checkFetchedForSet("voucherCategory");
		_persistence_initialize_voucherCategory_vh();
		this.voucherCategory = (VoucherCategory) _persistence_voucherCategory_vh.getValue();
		this._persistence_propertyChange("voucherCategory", this.voucherCategory, voucherCategory);
		this.voucherCategory = voucherCategory;
		_persistence_voucherCategory_vh.setValue(voucherCategory);
	}

}
