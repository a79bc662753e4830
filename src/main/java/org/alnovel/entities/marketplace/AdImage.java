/*
 * Maps an image row, marked by the AD_IMAGE discriminator, whose owning category is an ad stored
 * through the ad_id column. The generic category accessors of the image base class all route to
 * the ad getter and setter. Those keep the ad field in step with a value holder that loads the ad
 * on first read. The image always reports the AD nature.
 */
package org.alnovel.entities.marketplace;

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
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * An image associated to an ad
 */
@Entity
@DiscriminatorValue("AD_IMAGE")
public class AdImage extends OwnedImage<BasicAd> implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups,
		PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ad_id")
	private BasicAd ad;

	static final long serialVersionUID = 3648072938045955222L;

	// Lazy loading holder for the ad relationship
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_ad_vh;

	public BasicAd getAd() {
		return _persistence_get_ad();
	}

	/**
	 * Typed alias of getAd, used by getCategory.
	 */
	public BasicAd getCategoryAd() {
		return getAd();
	}

	@Override
	public ImageNature getNature() {
		return ImageNature.AD;
	}

	public void setAd(final BasicAd ad) {
		_persistence_set_ad(ad);
	}

	public void setCategory(final BasicAd ad) {
		setAd(ad);
	}

	/**
	 * Casts to BasicAd, so any other entity type throws ClassCastException; null passes through
	 * and clears the ad.
	 */
	@Override
	public void setCategory(final BaseEntity category) {
		setCategory((BasicAd) category);
	}

	@Override
	public BasicAd getCategory() {
		return getCategoryAd();
	}

	/**
	 * Gives the copy its own ad holder and clears its listener, fetch group, session and primary
	 * key so it starts detached from the source's persistence state.
	 */
	@Override
	public Object _persistence_post_clone() {
		super._persistence_post_clone();
		if (_persistence_ad_vh != null) {
			_persistence_ad_vh = (WeavedAttributeValueHolderInterface) _persistence_ad_vh.clone();
		}
		_persistence_listener = null;
		_persistence_fetchGroup = null;
		_persistence_session = null;
		_persistence_primaryKey = null;
		return this;
	}

	@Override
	public Object _persistence_new(final PersistenceObject object) {
		return new AdImage();
	}

	// Attribute names are interned, so identity comparison is used
	@Override
	public Object _persistence_get(final String attribute) {
		if (attribute == "ad") {
			return ad;
		}
		// Names other than ad, or an equal but non-interned ad string, fall back to the image base
		// class.
		return super._persistence_get(attribute);
	}

	@Override
	public void _persistence_set(final String attribute, final Object value) {
		if (attribute == "ad") {
			ad = (BasicAd) value;
			return;
		}
		super._persistence_set(attribute, value);
	}

	protected void _persistence_initialize_ad_vh() {
		if (_persistence_ad_vh == null) {
			_persistence_ad_vh = new ValueHolder(ad);
			_persistence_ad_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	public WeavedAttributeValueHolderInterface _persistence_get_ad_vh() {
		_persistence_initialize_ad_vh();
		// Resyncs through the setter when the holder is new or coordinated, so the returned holder
		// matches the field.
		if (_persistence_ad_vh.isCoordinatedWithProperty() || _persistence_ad_vh.isNewlyWeavedValueHolder()) {
			BasicAd ad = _persistence_get_ad();
			if (ad != _persistence_ad_vh.getValue()) {
				_persistence_set_ad(ad);
			}
		}
		return _persistence_ad_vh;
	}

	public void _persistence_set_ad_vh(final WeavedAttributeValueHolderInterface valueHolder) {
		_persistence_ad_vh = valueHolder;
		if (valueHolder.isInstantiated()) {
			BasicAd ad = _persistence_get_ad();
			Object value = valueHolder.getValue();
			if (ad != value) {
				_persistence_set_ad((BasicAd) value);
			}
		} else {
			// Not yet loaded: the field is cleared so it cannot keep an ad from a previous holder.
			this.ad = null;
		}
	}

	public BasicAd _persistence_get_ad() {
		_persistence_checkFetched("ad");
		_persistence_initialize_ad_vh();
		ad = (BasicAd) _persistence_ad_vh.getValue();
		return ad;
	}

	public void _persistence_set_ad(final BasicAd ad) {
		_persistence_checkFetchedForSet("ad");
		_persistence_initialize_ad_vh();
		// The old value is taken from the holder, which may load it, so the change event reports
		// the actual previous ad.
		this.ad = (BasicAd) _persistence_ad_vh.getValue();
		_persistence_propertyChange("ad", this.ad, ad);
		this.ad = ad;
		// Updating the holder too keeps the next read from restoring the previous ad.
		_persistence_ad_vh.setValue(ad);
	}

}
