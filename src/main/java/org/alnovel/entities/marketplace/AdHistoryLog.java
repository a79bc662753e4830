/*
 * Persists one history entry of an ad in the ad_history_logs table: its start and end dates,
 * publication period, hidden flag, removed-from-owner flag and a required lazy link to the ad.
 * Each public getter and setter goes through a matching _persistence_ accessor. That accessor
 * first checks that the attribute is fetched. For setters, it then reports the old and new value
 * as a property change before storing. The ad link lives in a value holder that is the source of
 * truth, and the plain ad field is copied from it on each access, while the network comes from the
 * linked ad rather than a column of its own.
 */
package org.alnovel.entities.marketplace;

import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.utils.DatePeriod;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name="ad_history_logs")
public class AdHistoryLog extends NetworkedEntity implements PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	/**
	 * Required in the database (nullable=false) but loaded only when first read through the value
	 * holder.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ad_id", nullable=false)
	private BasicAd ad;

	@Temporal(TemporalType.TIMESTAMP)
	@Basic
	@Column(name="start_date", nullable=false)
	private Date startDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Basic
	@Column(name="end_date")
	private Date endDate;

	@Embedded
	@AttributeOverrides( {
		@AttributeOverride(name="begin", column=@Column(name="begin_publication_period") ),
		@AttributeOverride(name="end", column=@Column(name="end_publication_period") )
	})
	private DatePeriod publicationPeriod;

	@Basic
	@Column(name="is_hidden")
	private boolean hidden;

	@Basic
	@Column(name="removed_from_owner")
	private boolean removedFromOwner;

	static final long serialVersionUID = 4173117449710779615L;

	// Lazy loading holder for the ad relationship
	@Transient
	@XmlTransient
	protected WeavedAttributeValueHolderInterface _persistence_ad_vh;

	public BasicAd getAd() {
		return _persistence_get_ad();
	}

	public Date getEndDate() {
		return _persistence_get_endDate();
	}

	/**
	 * Resolves through the ad, so it may load it, and throws NullPointerException while no ad is
	 * set.
	 */
	@Override
	public Network getNetwork() {
		return _persistence_get_ad().getNetwork();
	}

	public DatePeriod getPublicationPeriod() {
		return _persistence_get_publicationPeriod();
	}

	public Date getStartDate() {
		return _persistence_get_startDate();
	}

	public boolean isHidden() {
		return _persistence_get_hidden();
	}

	public boolean isRemovedFromOwner() {
		return _persistence_get_removedFromOwner();
	}

	public void setAd(final BasicAd ad) {
		_persistence_set_ad(ad);
	}

	public void setEndDate(final Date endDate) {
		_persistence_set_endDate(endDate);
	}

	public void setHidden(final boolean hidden) {
		_persistence_set_hidden(hidden);
	}

	public void setPublicationPeriod(final DatePeriod publicationPeriod) {
		_persistence_set_publicationPeriod(publicationPeriod);
	}

	public void setRemovedFromOwner(final boolean removedFromOwner) {
		_persistence_set_removedFromOwner(removedFromOwner);
	}

	public void setStartDate(final Date startDate) {
		_persistence_set_startDate(startDate);
	}

	/**
	 * Gives the copy its own value holder so loading the ad on one object does not change the
	 * other, and detaches the copy from the source's change listener, fetch group, session and
	 * primary key.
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
		return new AdHistoryLog();
	}

	// Attribute names are interned, so identity comparison is used
	@Override
	public Object _persistence_get(final String attribute) {
		if (attribute == "ad") {
			return ad;
		}
		if (attribute == "hidden") {
			return hidden;
		}
		if (attribute == "endDate") {
			return endDate;
		}
		if (attribute == "publicationPeriod") {
			return publicationPeriod;
		}
		if (attribute == "removedFromOwner") {
			return removedFromOwner;
		}
		if (attribute == "startDate") {
			return startDate;
		}
		// Any name not matched above, including an equal but non-interned string, is handed to the
		// parent entity.
		return super._persistence_get(attribute);
	}

	@Override
	public void _persistence_set(final String attribute, final Object value) {
		if (attribute == "ad") {
			ad = (BasicAd) value;
			return;
		}
		if (attribute == "hidden") {
			// A null value throws NullPointerException on unboxing; the same holds for
			// removedFromOwner below.
			hidden = (Boolean) value;
			return;
		}
		if (attribute == "endDate") {
			endDate = (Date) value;
			return;
		}
		if (attribute == "publicationPeriod") {
			publicationPeriod = (DatePeriod) value;
			return;
		}
		if (attribute == "removedFromOwner") {
			removedFromOwner = (Boolean) value;
			return;
		}
		if (attribute == "startDate") {
			startDate = (Date) value;
			return;
		}
		super._persistence_set(attribute, value);
	}

	/**
	 * Wraps whatever the ad field holds, possibly null, and flags the holder as new so
	 * _persistence_get_ad_vh knows to resynchronise it.
	 */
	protected void _persistence_initialize_ad_vh() {
		if (_persistence_ad_vh == null) {
			_persistence_ad_vh = new ValueHolder(ad);
			_persistence_ad_vh.setIsNewlyWeavedValueHolder(true);
		}
	}

	public WeavedAttributeValueHolderInterface _persistence_get_ad_vh() {
		_persistence_initialize_ad_vh();
		// When the holder is new or coordinated with the property, the current ad is pushed back
		// through the setter so the returned holder matches the field.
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
		// An instantiated holder already carries the ad, so the field is synced through the
		// setter, which also reports the change.
		if (valueHolder.isInstantiated()) {
			BasicAd ad = _persistence_get_ad();
			Object value = valueHolder.getValue();
			if (ad != value) {
				_persistence_set_ad((BasicAd) value);
			}
		} else {
			// An unloaded holder makes the field's old value stale; clearing it leaves the holder
			// as the only source until it loads.
			this.ad = null;
		}
	}

	public BasicAd _persistence_get_ad() {
		_persistence_checkFetched("ad");
		_persistence_initialize_ad_vh();
		// Reading the holder may load the ad on first access; the result is cached in the field.
		ad = (BasicAd) _persistence_ad_vh.getValue();
		return ad;
	}

	public void _persistence_set_ad(final BasicAd ad) {
		_persistence_checkFetchedForSet("ad");
		_persistence_initialize_ad_vh();
		// Refreshes the field from the holder first so the change event reports the real old ad,
		// not a stale field value.
		this.ad = (BasicAd) _persistence_ad_vh.getValue();
		_persistence_propertyChange("ad", this.ad, ad);
		this.ad = ad;
		// Both field and holder must change, or the next getter would overwrite the field with the
		// holder's old value.
		_persistence_ad_vh.setValue(ad);
	}

	public boolean _persistence_get_hidden() {
		_persistence_checkFetched("hidden");
		return hidden;
	}

	public void _persistence_set_hidden(final boolean hidden) {
		_persistence_checkFetchedForSet("hidden");
		// Booleans are boxed because the change event takes objects.
		_persistence_propertyChange("hidden", new Boolean(this.hidden), new Boolean(hidden));
		this.hidden = hidden;
	}

	public Date _persistence_get_endDate() {
		_persistence_checkFetched("endDate");
		return endDate;
	}

	/**
	 * Each scalar setter keeps this order: fetch check, change event with the still-unchanged old
	 * value, then assignment.
	 */
	public void _persistence_set_endDate(final Date endDate) {
		_persistence_checkFetchedForSet("endDate");
		_persistence_propertyChange("endDate", this.endDate, endDate);
		this.endDate = endDate;
	}

	public DatePeriod _persistence_get_publicationPeriod() {
		_persistence_checkFetched("publicationPeriod");
		return publicationPeriod;
	}

	public void _persistence_set_publicationPeriod(final DatePeriod publicationPeriod) {
		_persistence_checkFetchedForSet("publicationPeriod");
		_persistence_propertyChange("publicationPeriod", this.publicationPeriod, publicationPeriod);
		this.publicationPeriod = publicationPeriod;
	}

	public boolean _persistence_get_removedFromOwner() {
		_persistence_checkFetched("removedFromOwner");
		return removedFromOwner;
	}

	public void _persistence_set_removedFromOwner(final boolean removedFromOwner) {
		_persistence_checkFetchedForSet("removedFromOwner");
		_persistence_propertyChange("removedFromOwner", new Boolean(this.removedFromOwner),
				new Boolean(removedFromOwner));
		this.removedFromOwner = removedFromOwner;
	}

	public Date _persistence_get_startDate() {
		_persistence_checkFetched("startDate");
		return startDate;
	}

	public void _persistence_set_startDate(final Date startDate) {
		_persistence_checkFetchedForSet("startDate");
		_persistence_propertyChange("startDate", this.startDate, startDate);
		this.startDate = startDate;
	}

}
