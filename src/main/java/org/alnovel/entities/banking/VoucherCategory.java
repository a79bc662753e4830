/*
 * Models a voucher category that may belong to a network and exposes one image over a set-valued
 * relation. setImage replaces the set with a single element, and getImage returns
 * CollectionHelper.first of it. The network reference is read through a lazily created EclipseLink
 * value holder that its accessors keep in step with the field. The image set is read and written
 * directly, with a fetch check and a change report. The entity reports VOUCHER_CATEGORIES as its
 * data translation type and can carry an uploaded temporary image in memory only.
 */
package org.alnovel.entities.banking;

import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.ImageOwner;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.TempImage;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.utils.CollectionHelper;

/**
 * A category to organize vouchers and their configurations
 * 
 */
@Entity
@Table(name = "voucher_categories")
@Cacheable(true)
public class VoucherCategory extends ConfigurationOrderableEntity implements DefinesNetwork, ImageOwner<VoucherCategory, VoucherCategoryImage>, org.eclipse.persistence.internal.weaving.PersistenceWeaved, org.eclipse.persistence.internal.descriptors.PersistenceObject, org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups, org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy, org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking {

	/**
	 * The join column allows null, so a category can exist without a network.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "network_id", nullable = true)
	private Network network;

	/**
	 * Inverse side, owned by VoucherCategoryImage.voucherCategory. Changing this set alone does
	 * not change the stored foreign key.
	 */
	@OneToMany(mappedBy = "voucherCategory")
	private Set<org.alnovel.entities.banking.VoucherCategoryImage> images;

	/**
	 * Kept in memory only and never stored with the entity.
	 */
	@Transient
	private org.alnovel.entities.system.TempImage uploadedImage;

	public VoucherCategory() {
		super();
	}

	@Override
	public DataTranslationType getDataTranslationType() {
		return DataTranslationType.VOUCHER_CATEGORIES;
	}

	@Override
	public VoucherCategoryImage getImage() {
		// Reads the image set through the fetch check and casts the element picked by
		// CollectionHelper.first.
		return (VoucherCategoryImage) CollectionHelper.first(_persistence_get_images());
	}

	@Override
	public Network getNetwork() {
		return _persistence_get_network();
	}

	public TempImage getUploadedImage() {
		return uploadedImage;
	}

	@Override
	public void setImage(final org.alnovel.entities.banking.VoucherCategoryImage image) {
		// Replaces the whole set through the change-reporting setter, so earlier images drop out
		// of this category's set. Because this is the inverse side, the image's own
		// voucherCategory must also be set for the link to be stored.
		_persistence_set_images(CollectionHelper.asSet(image));
	}

	@Override
	public void setNetwork(final Network network) {
		_persistence_set_network(network);
	}

	public void setUploadedImage(final TempImage uploadedImage) {
		this.uploadedImage = uploadedImage;
	}

	static final long serialVersionUID = 9000820358077715046L;

	/**
	 * Only the network reference has a holder to clone. The listener, fetch group, session and
	 * primary key are cleared on the copy.
	 */
	public java.lang.Object _persistence_post_clone() {
		super._persistence_post_clone();
		if (_persistence_network_vh != null) {
			_persistence_network_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) _persistence_network_vh.clone();
		}
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	public java.lang.Object _persistence_new(final org.eclipse.persistence.internal.descriptors.PersistenceObject original) {
		return new VoucherCategory();
	}

	/**
	 * Reads images or network directly by name, with no fetch check; other names go to the
	 * superclass.
	 */
	public java.lang.Object _persistence_get(final java.lang.String attributeName) {
		if (attributeName == "images") {
			return images;
		} else if (attributeName == "network") {
			return network;
		}
		return super._persistence_get(attributeName);
	}

	/**
	 * Writes images or network directly, with no change report. The images value is stored as the
	 * given set.
	 */
	public void _persistence_set(final java.lang.String attributeName, final java.lang.Object attributeValue) {
		if (attributeName == "images") {
			this.images = (java.util.Set<org.alnovel.entities.banking.VoucherCategoryImage>) attributeValue;
		} else if (attributeName == "network") {
			this.network = (Network) attributeValue;
		} else {
			super._persistence_set(attributeName, attributeValue);
		}
	}

	/**
	 * Runs the fetch check and returns the live set. Changing its contents does not go through
	 * _persistence_propertyChange.
	 */
	public java.util.Set _persistence_get_images() {
		this._persistence_checkFetched("images");
		return images;
	}

	/**
	 * Reports the old and new sets before the reference is replaced. The new set is stored as
	 * given.
	 */
	public void _persistence_set_images(final java.util.Set images) {
		this._persistence_checkFetchedForSet("images");
		this._persistence_propertyChange("images", this.images, images);
		this.images = images;
	}

	@Transient
	@XmlTransient
	protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_network_vh;

	/**
	 * A new holder is seeded from the current field and flagged as new so the next holder read
	 * resynchronises.
	 */
	protected void _persistence_initialize_network_vh() {
		if (_persistence_network_vh == null) {
			_persistence_network_vh = new org.eclipse.persistence.indirection.ValueHolder(network);
			_persistence_network_vh.setIsNewlyWeavedValueHolder(true);

		}
	}

	/**
	 * Brings the holder and field into agreement through the getter and setter before handing out
	 * the holder.
	 */
	public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_network_vh() {
		_persistence_initialize_network_vh();
		if ((_persistence_network_vh.isCoordinatedWithProperty()) || (_persistence_network_vh.isNewlyWeavedValueHolder())) {

			org.alnovel.entities.system.Network oldpersistence_networkResult = _persistence_get_network();
			if (oldpersistence_networkResult != _persistence_network_vh.getValue()) {

				_persistence_set_network(oldpersistence_networkResult);
			}
		}
		return _persistence_network_vh;
	}

	/**
	 * A holder that is not instantiated clears the field, so the next read uses the holder.
	 */
	public void _persistence_set_network_vh(final org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface network_vh) {
		_persistence_network_vh = network_vh;
		if (network_vh.isInstantiated()) {
			org.alnovel.entities.system.Network oldpersistence_networkResult = _persistence_get_network();
			java.lang.Object tempObjectForSettingOnUnitializedValueHolder = _persistence_network_vh.getValue();
			if (oldpersistence_networkResult != tempObjectForSettingOnUnitializedValueHolder) {
				_persistence_set_network((Network) tempObjectForSettingOnUnitializedValueHolder);
			}
		} else {
			this.network = null;
		}
	}

	/**
	 * Reads through the holder and overwrites the field with its value each time.
	 */
	public Network _persistence_get_network() {
		_persistence_checkFetched("network");
		_persistence_initialize_network_vh();
		network = (Network) _persistence_network_vh.getValue();
		return network;
	}

	/**
	 * Refreshes the old value from the holder so the change report is accurate, then updates field
	 * and holder.
	 */
	public void _persistence_set_network(final Network network) {
		_persistence_checkFetchedForSet("network");
		_persistence_initialize_network_vh();
		this.network = (Network) _persistence_network_vh.getValue();
		this._persistence_propertyChange("network", this.network, network);
		this.network = network;
		_persistence_network_vh.setValue(network);
	}

}
