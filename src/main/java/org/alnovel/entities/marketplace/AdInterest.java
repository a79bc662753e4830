/*
 * Persists a user's advertisement interest: an owner, an optional category and user, a price
 * range, an ad type and up to five keywords. Public accessors go through the _persistence_
 * accessors, which check fetch groups and report changes before touching a field. The owner,
 * category and user relations each keep a value holder, and the field is refreshed from it on
 * every read. setKeywords spreads a set over the five keyword slots and clears the unused ones;
 * getKeywords gathers the non-blank slots back into a set.
 */
package org.alnovel.entities.marketplace;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.OwnerEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.HasCurrency;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmountRange;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.utils.StringHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * The interest of an user
 */
@Table(name = "ad_interests")
@Entity
public class AdInterest extends NamedEntity implements HasCurrency, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

	/**
	 * Required user who owns the interest; the join column is not nullable, and getNetwork reads
	 * through it without a null check.
	 */
	@OwnerEntity
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "owner_id", nullable = false)
	@ReadOnlyFromDTO(onInsert = false)
	private User owner;
	/**
	 * Optional category the interest is limited to; read and written through its value holder
	 * rather than directly.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "category_id")
	private AdCategory category;
	/**
	 * Optional second user, separate from the owner; getUser may return null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id")
	private User user;
	/**
	 * Embedded range whose min and max map to the min_price and max_price columns; its currency is
	 * what getCurrency reports.
	 */
	@Embedded
	@AttributeOverrides({@AttributeOverride(name = "min", column = @Column(name = "min_price")),
			@AttributeOverride(name = "max", column = @Column(name = "max_price"))})
	private CurrencyAmountRange priceRange;
	/**
	 * First of five keyword slots, each in its own column; setKeywords fills them in order from
	 * slot 0 and sets the rest to null.
	 */
	@Basic
	@Column(name = "keyword0")
	private String keyword0;
	@Basic
	@Column(name = "keyword1")
	private String keyword1;
	@Basic
	@Column(name = "keyword2")
	private String keyword2;
	@Basic
	@Column(name = "keyword3")
	private String keyword3;
	@Basic
	@Column(name = "keyword4")
	private String keyword4;
	/**
	 * Stored as the enum constant's name, so renaming an AdType constant leaves existing rows
	 * unreadable as that value.
	 */
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "ad_type")
	private AdType adType;

	/**
	 * @return The adType of this entity
	 */
	public AdType getAdType() {
		// Reads through _persistence_get_adType so the fetch-group check runs; reading the field
		// directly would skip it.
		return this._persistence_get_adType();
	}

	/**
	 * @return The category of this entity
	 */
	public AdCategory getCategory() {
		return this._persistence_get_category();
	}

	/**
	 * @return The currency of the price range, if specified
	 */
	@Override
	public Currency getCurrency() {
		// A null price range gives a null currency rather than an exception.
		return this._persistence_get_priceRange() == null ? null : this._persistence_get_priceRange().getCurrency();
	}

	/**
	 * @return Returns the set of keywords assigned
	 */
	public Set<String> getKeywords() {
		// Non-blank slots go into a HashSet, so duplicate slots collapse and slot order is lost;
		// for example slots "x", null, "x" yield the set {"x"}.
		final Set<String> keywords = new HashSet<String>();
		if (StringHelper.isNotBlank(this._persistence_get_keyword0())) {
			keywords.add(this._persistence_get_keyword0());
		}
		if (StringHelper.isNotBlank(this._persistence_get_keyword1())) {
			keywords.add(this._persistence_get_keyword1());
		}
		if (StringHelper.isNotBlank(this._persistence_get_keyword2())) {
			keywords.add(this._persistence_get_keyword2());
		}
		if (StringHelper.isNotBlank(this._persistence_get_keyword3())) {
			keywords.add(this._persistence_get_keyword3());
		}
		if (StringHelper.isNotBlank(this._persistence_get_keyword4())) {
			keywords.add(this._persistence_get_keyword4());
		}
		return keywords;
	}

	/**
	 * @return The network of the owner
	 */
	@Override
	public Network getNetwork() {
		// Reading the owner goes through its value holder and may load the related user; the
		// owner's network is returned as is.
		return this._persistence_get_owner().getNetwork();
	}

	/**
	 * @return The owner of this entity
	 */
	public User getOwner() {
		return this._persistence_get_owner();
	}

	/**
	 * @return The priceRange of this entity
	 */
	public CurrencyAmountRange getPriceRange() {
		return this._persistence_get_priceRange();
	}

	/**
	 * User can be null
	 * @return The user of this entity
	 */
	public User getUser() {
		return this._persistence_get_user();
	}

	/**
	 * @param adType the adType to set
	 */
	public void setAdType(final AdType adType) {
		this._persistence_set_adType(adType);
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(final AdCategory category) {
		this._persistence_set_category(category);
	}

	/**
	 * Set the list of keywords. Can be empty.
	 * @param keywords
	 */
	public void setKeywords(final Set<String> keywords) {
		// i counts filled slots. For example {" a ", "", "b"}, if trimToNull turns them into "a",
		// null and "b", keyword0 is "a", keyword1 is "b" and slots 2 to 4 end up null. A null set
		// throws at the loop.
		int i = 0;
		for (final String keyword : keywords) {
			final String trimmed = StringHelper.trimToNull(keyword);
			if (trimmed != null) {
				this.setKeyword(i++, trimmed);
			}
			// Checked after each element, so with more than five usable keywords the extras are
			// dropped, and which ones survive depends on the set's iteration order.
			if (i == 5) {
				break; // max of 5 supported
			}
		}
		// Clears every slot the input did not fill, so leftover keywords from an earlier call
		// never remain.
		while (i < 5) {
			this.setKeyword(i, null);
			i++;
		}
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(final User owner) {
		this._persistence_set_owner(owner);
	}

	/**
	 * @param priceRange the priceRange to set
	 */
	public void setPriceRange(final CurrencyAmountRange priceRange) {
		this._persistence_set_priceRange(priceRange);
	}

	/**
	 * @param user the user to set
	 */
	public void setUser(final User user) {
		this._persistence_set_user(user);
	}

	/**
	 * Maps a slot index to its keyword setter so change reporting runs; an index outside 0 to 4
	 * matches no case and is ignored.
	 */
	private void setKeyword(final int i, final String value) {
		switch (i) {
		case 0:
			this._persistence_set_keyword0(value);
			break;
		case 1:
			this._persistence_set_keyword1(value);
			break;
		case 2:
			this._persistence_set_keyword2(value);
			break;
		case 3:
			this._persistence_set_keyword3(value);
			break;
		case 4:
			this._persistence_set_keyword4(value);
			break;
		}
	}

    static final long serialVersionUID = -1186285618243551698L;

    // Value holders for the lazy relationships
    @Transient @XmlTransient protected WeavedAttributeValueHolderInterface _persistence_owner_vh;
    /**
     * Each holder stays null until its _persistence_initialize_*_vh method or a
     * _persistence_set_*_vh call fills it; the transient annotations keep it out of the mapped
     * columns and XML binding.
     */
    @Transient @XmlTransient protected WeavedAttributeValueHolderInterface _persistence_category_vh;
    @Transient @XmlTransient protected WeavedAttributeValueHolderInterface _persistence_user_vh;

/**
 * Public no-argument constructor required by JPA; _persistence_new also uses it.
 */
public AdInterest() {
}
@Override
public Object _persistence_post_clone() {
    // Each existing value holder is cloned, so the copy and the original stop sharing one holder
    // and a later set on either leaves the other's relation unchanged.
    super._persistence_post_clone();
    if (this._persistence_owner_vh != null) {
        this._persistence_owner_vh = (WeavedAttributeValueHolderInterface)this._persistence_owner_vh.clone();
    }
    if (this._persistence_category_vh != null) {
        this._persistence_category_vh = (WeavedAttributeValueHolderInterface)this._persistence_category_vh.clone();
    }
    if (this._persistence_user_vh != null) {
        this._persistence_user_vh = (WeavedAttributeValueHolderInterface)this._persistence_user_vh.clone();
    }
    // Clears inherited per-instance persistence state so the clone starts without the original's
    // bindings or key.
    this._persistence_listener = null;
    this._persistence_fetchGroup = null;
    this._persistence_session = null;
    this._persistence_primaryKey = null;
    return this;
}
@Override
public Object _persistence_new(PersistenceObject original) {
    // Returns a fresh empty instance; the original passed in is not read.
    return new AdInterest();
}
@Override
public Object _persistence_get(String attribute) {
    // Maps an attribute name to its field without fetch checks or value holder access; unknown
    // names go to the superclass.
    if (attribute == "owner") {
        return owner;
    }
    if (attribute == "keyword3") {
        return keyword3;
    }
    if (attribute == "keyword4") {
        return keyword4;
    }
    if (attribute == "keyword1") {
        return keyword1;
    }
    if (attribute == "keyword2") {
        return keyword2;
    }
    if (attribute == "keyword0") {
        return keyword0;
    }
    if (attribute == "adType") {
        return adType;
    }
    if (attribute == "category") {
        return category;
    }
    if (attribute == "user") {
        return user;
    }
    if (attribute == "priceRange") {
        return priceRange;
    }
    return super._persistence_get(attribute);
}
@Override
public void _persistence_set(String attribute, Object value) {
    // Writes the field directly, with no change report. For owner, category and user the holder is
    // left as is, so if one exists the next getter replaces the field with the holder's value.
    if (attribute == "owner")  {
        this.owner = (User) value;
    }
    else if (attribute == "keyword3")  {
        this.keyword3 = (String) value;
    }
    else if (attribute == "keyword4")  {
        this.keyword4 = (String) value;
    }
    else if (attribute == "keyword1")  {
        this.keyword1 = (String) value;
    }
    else if (attribute == "keyword2")  {
        this.keyword2 = (String) value;
    }
    else if (attribute == "keyword0")  {
        this.keyword0 = (String) value;
    }
    else if (attribute == "adType")  {
        this.adType = (AdType) value;
    }
    else if (attribute == "category")  {
        this.category = (AdCategory) value;
    }
    else if (attribute == "user")  {
        this.user = (User) value;
    }
    else if (attribute == "priceRange")  {
        this.priceRange = (CurrencyAmountRange) value;
    }
    else {
        super._persistence_set(attribute, value);
    }
}
protected void _persistence_initialize_owner_vh() {
    // Wraps the current field value in a plain holder and marks it as newly created, which
    // _persistence_get_owner_vh checks.
    if (this._persistence_owner_vh == null) {
        this._persistence_owner_vh = new ValueHolder(this.owner);
        this._persistence_owner_vh.setIsNewlyWeavedValueHolder(true);
    }
}

public WeavedAttributeValueHolderInterface _persistence_get_owner_vh() {
	_persistence_initialize_owner_vh();
	// For a coordinated or newly created holder, the property is read and written back if it
	// differs, so the holder returned matches the field.
	if (this._persistence_owner_vh.isCoordinatedWithProperty() || this._persistence_owner_vh.isNewlyWeavedValueHolder()) {
		User tempOwner = this._persistence_get_owner();
		if (tempOwner != this._persistence_owner_vh.getValue()) {
			_persistence_set_owner(tempOwner);
		}
	}
	return this._persistence_owner_vh;
}

public void _persistence_set_owner_vh(WeavedAttributeValueHolderInterface new_owner_vh) {
	this._persistence_owner_vh = new_owner_vh;
	// An instantiated holder already has its value, so the field is synced through the setter when
	// they differ; otherwise the field is cleared and the next getter reads through the holder.
	if (this._persistence_owner_vh.isInstantiated()) {
        User tempOwner = this._persistence_get_owner();
        Object valueOfvh = this._persistence_owner_vh.getValue();
        if (tempOwner != valueOfvh) {
            this._persistence_set_owner((User) valueOfvh);
         }
	} else {
        this.owner = null;
     }
}
	public User _persistence_get_owner() {
         // Runs the fetch-group check before the holder is touched.
         this._persistence_checkFetched("owner");
         _persistence_initialize_owner_vh();
         // The holder is the source of the value: the field is overwritten with whatever the
         // holder returns, which may load the user if a lazy holder was installed.
         this.owner = (User)this._persistence_owner_vh.getValue();
		return this.owner;
	}
	public void _persistence_set_owner(User new_owner) {
        this._persistence_checkFetchedForSet("owner");
        _persistence_initialize_owner_vh();
         // Loads the current value from the holder first, so the change report gets the real old
         // value rather than a stale field.
         this.owner = (User)this._persistence_owner_vh.getValue();
        _persistence_propertyChange("owner", this.owner, new_owner);
         this.owner = new_owner;
         // Field and holder are set together so a later getter, which reads the holder, sees the
         // new owner.
         this._persistence_owner_vh.setValue(new_owner);
	}
	public String _persistence_get_keyword3() {
        // Scalar attributes have no holder; only the fetch-group check runs before the field is
        // returned.
        this._persistence_checkFetched("keyword3");
		return this.keyword3;
	}
	public void _persistence_set_keyword3(String new_keyword3) {
        this._persistence_checkFetchedForSet("keyword3");
        // Reports old and new values before assigning, so the old value is still in the field when
        // reported.
        _persistence_propertyChange("keyword3", this.keyword3, new_keyword3);
		this.keyword3 = new_keyword3;
	}

	public String _persistence_get_keyword4() {
        this._persistence_checkFetched("keyword4");
		return this.keyword4;
	}
	public void _persistence_set_keyword4(String new_keyword4) {
        this._persistence_checkFetchedForSet("keyword4");
        _persistence_propertyChange("keyword4", this.keyword4, new_keyword4);
		this.keyword4 = new_keyword4;
	}

	public String _persistence_get_keyword1() {
        this._persistence_checkFetched("keyword1");
		return this.keyword1;
	}
	public void _persistence_set_keyword1(String new_keyword1) {
        this._persistence_checkFetchedForSet("keyword1");
        _persistence_propertyChange("keyword1", this.keyword1, new_keyword1);
		this.keyword1 = new_keyword1;
	}

	public String _persistence_get_keyword2() {
        this._persistence_checkFetched("keyword2");
		return this.keyword2;
	}
	public void _persistence_set_keyword2(String new_keyword2) {
        this._persistence_checkFetchedForSet("keyword2");
        _persistence_propertyChange("keyword2", this.keyword2, new_keyword2);
		this.keyword2 = new_keyword2;
	}

	public String _persistence_get_keyword0() {
        this._persistence_checkFetched("keyword0");
		return this.keyword0;
	}
	public void _persistence_set_keyword0(String new_keyword0) {
        this._persistence_checkFetchedForSet("keyword0");
        _persistence_propertyChange("keyword0", this.keyword0, new_keyword0);
		this.keyword0 = new_keyword0;
	}

	public AdType _persistence_get_adType() {
        this._persistence_checkFetched("adType");
		return this.adType;
	}
	public void _persistence_set_adType(AdType new_adType) {
        this._persistence_checkFetchedForSet("adType");
        _persistence_propertyChange("adType", this.adType, new_adType);
		this.adType = new_adType;
	}

	protected void _persistence_initialize_category_vh() {
        if (this._persistence_category_vh == null) {
            // Same scheme as the owner holder: created lazily around the current field and marked
            // as new.
            this._persistence_category_vh = new ValueHolder(this.category);
            this._persistence_category_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_category_vh() {
    	_persistence_initialize_category_vh();
    	// Syncs field and holder before handing the holder out, as for the owner.
    	if (this._persistence_category_vh.isCoordinatedWithProperty() || this._persistence_category_vh.isNewlyWeavedValueHolder()) {
    		AdCategory tempCategory = this._persistence_get_category();
    		if (tempCategory != this._persistence_category_vh.getValue()) {
    			_persistence_set_category(tempCategory);
    		}
    	}
    	return this._persistence_category_vh;
    }

    public void _persistence_set_category_vh(WeavedAttributeValueHolderInterface new_category_vh) {
    	this._persistence_category_vh = new_category_vh;
    	// An uninstantiated holder leaves category null until the next read goes through the
    	// holder.
    	if (this._persistence_category_vh.isInstantiated()) {
            AdCategory tempCategory = this._persistence_get_category();
            Object valueOfvh = this._persistence_category_vh.getValue();
            if (tempCategory != valueOfvh) {
                this._persistence_set_category((AdCategory) valueOfvh);
             }
    	} else {
            this.category = null;

         }

    }
	public AdCategory _persistence_get_category() {
         this._persistence_checkFetched("category");
         _persistence_initialize_category_vh();
         // The category field is refreshed from the holder on every read.
         this.category = (AdCategory)this._persistence_category_vh.getValue();
		return this.category;
	}
	public void _persistence_set_category(AdCategory new_category) {
        this._persistence_checkFetchedForSet("category");
        _persistence_initialize_category_vh();
         // The old category is read from the holder before the change is reported, then field and
         // holder get the new value.
         this.category = (AdCategory)this._persistence_category_vh.getValue();
        _persistence_propertyChange("category", this.category, new_category);
         this.category = new_category;
         this._persistence_category_vh.setValue(new_category);
	}
	protected void _persistence_initialize_user_vh() {
        if (this._persistence_user_vh == null) {
            // Wraps the current user, possibly null, in a new holder marked as newly created.
            this._persistence_user_vh = new ValueHolder(this.user);
            this._persistence_user_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_user_vh() {
    	_persistence_initialize_user_vh();
    	// Reads and writes back the user so a coordinated or new holder matches the field before
    	// it is returned.
    	if (this._persistence_user_vh.isCoordinatedWithProperty() || this._persistence_user_vh.isNewlyWeavedValueHolder()) {
    		User tempUser = this._persistence_get_user();
    		if (tempUser != this._persistence_user_vh.getValue()) {
    			_persistence_set_user(tempUser);
    		}
    	}
    	return this._persistence_user_vh;
    }

    public void _persistence_set_user_vh(WeavedAttributeValueHolderInterface new_user_vh) {
    	this._persistence_user_vh = new_user_vh;
    	// An instantiated holder's value is pushed into the field through the setter; otherwise
    	// the field is cleared.
    	if (this._persistence_user_vh.isInstantiated()) {
            User tempUser = this._persistence_get_user();
            Object valueOfvh = this._persistence_user_vh.getValue();
            if (tempUser != valueOfvh) {
                this._persistence_set_user((User) valueOfvh);
             }
    	} else {
            this.user = null;

         }

    }
	public User _persistence_get_user() {
         this._persistence_checkFetched("user");
         _persistence_initialize_user_vh();
         // As with owner, the holder's value replaces the user field on each read; a null here is
         // allowed.
         this.user = (User)this._persistence_user_vh.getValue();
		return this.user;
	}
	public void _persistence_set_user(User new_user) {
        this._persistence_checkFetchedForSet("user");
        _persistence_initialize_user_vh();
         // Old value comes from the holder so the reported change is accurate even if the field
         // was stale.
         this.user = (User)this._persistence_user_vh.getValue();
        _persistence_propertyChange("user", this.user, new_user);
         this.user = new_user;
         this._persistence_user_vh.setValue(new_user);
	}
	public CurrencyAmountRange _persistence_get_priceRange() {
        // The embedded range is returned as the field holds it, after the fetch-group check;
        // callers that change it in place make no change report.
        this._persistence_checkFetched("priceRange");
		return this.priceRange;
	}
	public void _persistence_set_priceRange(CurrencyAmountRange new_priceRange) {
        this._persistence_checkFetchedForSet("priceRange");
        // Replacing the range reports the change; getCurrency then follows the new range's
        // currency.
        _persistence_propertyChange("priceRange", this.priceRange, new_priceRange);
		this.priceRange = new_priceRange;
	}
}
