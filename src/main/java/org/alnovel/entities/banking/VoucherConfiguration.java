/*
 * Persists the settings for one kind of voucher in the voucher_configurations table: currency, the
 * payment transfer types for redeem, buy, refund and top-up, token mask, display flags, PIN rules,
 * generation settings and an activation interval. The public getters and setters never touch
 * fields directly. They go through the _persistence_get_ and _persistence_set_ accessors, which
 * run a fetch check and report each change with its old and new value before storing it. The five
 * lazy to-one relations are also held in value holders, and their accessors keep field and holder
 * in step. Name-based _persistence_get and _persistence_set reach every mapped field, and
 * _persistence_post_clone gives a copy its own holders and clears its tracking state.
 */
package org.alnovel.entities.banking;

import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.ProductVoucher;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinOnActivation;
import org.alnovel.model.banking.voucherconfigurations.VoucherPinUsage;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.utils.ObjectHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Configuration for a voucher kind
 */
@Entity
@Table(name = "voucher_configurations")
@Cacheable(true)
public class VoucherConfiguration extends ConfigurationEntity implements HasCurrency, PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {
    static final long serialVersionUID = 2828209880155562983L;

    /**
     * Required, lazily loaded relation mirrored by _persistence_currency_vh. Read it through
     * getCurrency rather than the field, because installing an uninstantiated holder sets this
     * field to null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "currency_id", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private Currency currency;
    /**
     * The only required transfer type. The buy, refund and top-up join columns below allow null.
     * Like them, it is mirrored by a value holder.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "redeem_type_id", nullable = false)
    private PaymentTransferType redeemType;
    /**
     * Optional. getBuyType returns null when unset, and no default is applied.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "buy_type_id")
    private PaymentTransferType buyType;
    /**
     * Optional. It is read and written only through _persistence_refundType_vh, like the other
     * lazy relations.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "refund_type_id")
    private PaymentTransferType refundType;
    /**
     * Optional. The field is refreshed from its value holder on every read through
     * _persistence_get_topUpType.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "topup_type_id")
    private PaymentTransferType topUpType;
    /**
     * Required column. It is only stored and returned here, never parsed or checked.
     */
    @Basic
    @Column(name = "mask", nullable = false)
    private String mask;
    /**
     * Nullable wrapper. isShowQrCode reads both null and FALSE as false, while setShowQrCode can
     * only store TRUE or FALSE.
     */
    @Basic
    @Column(name = "show_qr_code")
    private Boolean showQrCode;
    /**
     * Same three-state storage as showQrCode. Null reads as false through isShowPlainToken.
     */
    @Basic
    @Column(name = "show_plain_token")
    private Boolean showPlainToken;
    /**
     * Nullable in storage. isReserveAmount turns null into false.
     */
    @Basic
    @Column(name = "reserve_amount")
    private Boolean reserveAmount;
    @Basic
    @Column(name = "account_name")
    private String accountName;
    /**
     * Returned exactly as stored, null included. Unlike pinLength, no default is applied.
     */
    @Basic
    @Column(name = "days_before_expiration_to_notify")
    private Integer daysBeforeExpirationToNotify;
    /**
     * Stored by constant name (EnumType.STRING), so renaming a VoucherPinUsage constant orphans
     * existing rows, while reordering constants does not.
     */
    @Basic
    @Column(name = "pin_usage", nullable = false)
    @Enumerated(EnumType.STRING)
    private VoucherPinUsage pinUsage;
    /**
     * Null is kept in storage. getPinLength only substitutes the default when reading.
     */
    @Basic
    @Column(name = "pin_length")
    private Integer pinLength;
    /**
     * Nullable and stored by constant name, so existing rows depend on the constant names staying
     * the same.
     */
    @Basic
    @Column(name = "generation_status")
    @Enumerated(EnumType.STRING)
    private VoucherGenerationStatus generationStatus;
    /**
     * Required and stored by constant name.
     */
    @Basic
    @Column(name = "generation_amount", nullable = false)
    @Enumerated(EnumType.STRING)
    private VoucherGenerationAmount generationAmount;
    /**
     * Required and stored by constant name.
     */
    @Basic
    @Column(name = "pin_on_activation", nullable = false)
    @Enumerated(EnumType.STRING)
    private VoucherPinOnActivation pinOnActivation;
    /**
     * Embedded value whose amount and field properties are mapped to the activation_amount and
     * activation_field columns of this table.
     */
    @Embedded
    @AttributeOverrides({
            @AttributeOverride(name = "amount", column = @Column(name = "activation_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "activation_field"))
    })
    private TimeInterval activationInterval;
    /**
     * Inverse side of the many-to-many. The join is owned by
     * AdminProduct.accessibleVoucherConfigurations, so changes made only to this set are not
     * written to the join table.
     */
    @ManyToMany(mappedBy = "accessibleVoucherConfigurations")
    private Set<AdminProduct> accessibleOnProducts;
    /**
     * Removing this configuration cascades the remove to every ProductVoucher that references it
     * through its configuration attribute.
     */
    @OneToMany(mappedBy = "configuration", cascade = CascadeType.REMOVE)
    private Set<ProductVoucher> productVouchers;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_refundType_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_redeemType_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_topUpType_vh;
    /**
     * Holds the currency that getNetwork and getCurrency resolve through.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_currency_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_buyType_vh;

    /**
     * Like every public getter here, this goes through the fetch check instead of reading the
     * field directly.
     */
    public String getAccountName() {
        return _persistence_get_accountName();
    }

    public TimeInterval getActivationInterval() {
        return _persistence_get_activationInterval();
    }

    /**
     * Resolves through the buy type value holder and copies the holder's value into the field
     * before returning it.
     */
    public PaymentTransferType getBuyType() {
        return _persistence_get_buyType();
    }

    /**
     * Reads the currency from its value holder, not from the field.
     */
    @Override
    public Currency getCurrency() {
        return _persistence_get_currency();
    }

    /**
     * Constant result, independent of any field value.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.VOUCHER_CONFIGURATIONS;
    }

    public Integer getDaysBeforeExpirationToNotify() {
        return _persistence_get_daysBeforeExpirationToNotify();
    }

    public VoucherGenerationAmount getGenerationAmount() {
        return _persistence_get_generationAmount();
    }

    public VoucherGenerationStatus getGenerationStatus() {
        return _persistence_get_generationStatus();
    }

    public String getMask() {
        return _persistence_get_mask();
    }

    /**
     * Derived, not stored. It resolves the currency through its holder and returns that currency's
     * network, so it relies on the currency being set, as the non-null currency_id column
     * requires.
     */
    @Override
    public Network getNetwork() {
        return _persistence_get_currency().getNetwork();
    }

    /**
     * Example: a stored null gives 4 and a stored 6 gives 6. The default is never written back, so
     * _persistence_get_pinLength still returns null.
     */
    public Integer getPinLength() {
        // Defaults to 4 digits when not set
        return ObjectHelper.defaultValue(_persistence_get_pinLength(), Integer.valueOf(4));
    }

    public VoucherPinOnActivation getPinOnActivation() {
        return _persistence_get_pinOnActivation();
    }

    public VoucherPinUsage getPinUsage() {
        return _persistence_get_pinUsage();
    }

    /**
     * Resolved through the redeem type value holder like the other transfer types.
     */
    public PaymentTransferType getRedeemType() {
        return _persistence_get_redeemType();
    }

    public PaymentTransferType getRefundType() {
        return _persistence_get_refundType();
    }

    public PaymentTransferType getTopUpType() {
        return _persistence_get_topUpType();
    }

    /**
     * A null stored value reads as false, so here an unset flag cannot be told apart from an
     * explicit false. _persistence_get_reserveAmount still returns the raw Boolean.
     */
    public boolean isReserveAmount() {
        return Boolean.TRUE.equals(_persistence_get_reserveAmount());
    }

    /**
     * Same null-to-false mapping as isReserveAmount.
     */
    public boolean isShowPlainToken() {
        return Boolean.TRUE.equals(_persistence_get_showPlainToken());
    }

    /**
     * Same null-to-false mapping as isReserveAmount.
     */
    public boolean isShowQrCode() {
        return Boolean.TRUE.equals(_persistence_get_showQrCode());
    }

    /**
     * Every public setter delegates so that the fetch check and change notification run before the
     * field changes.
     */
    public void setAccountName(final String accountName) {
        _persistence_set_accountName(accountName);
    }

    public void setActivationInterval(final TimeInterval activationInterval) {
        _persistence_set_activationInterval(activationInterval);
    }

    public void setBuyType(final PaymentTransferType buyType) {
        _persistence_set_buyType(buyType);
    }

    /**
     * Updates both the field and the currency value holder, and reports the holder's previous
     * value as the old value of the change.
     */
    public void setCurrency(final Currency currency) {
        _persistence_set_currency(currency);
    }

    public void setDaysBeforeExpirationToNotify(final Integer daysBeforeExpirationToNotify) {
        _persistence_set_daysBeforeExpirationToNotify(daysBeforeExpirationToNotify);
    }

    public void setGenerationAmount(final VoucherGenerationAmount generationAmount) {
        _persistence_set_generationAmount(generationAmount);
    }

    public void setGenerationStatus(final VoucherGenerationStatus generationStatus) {
        _persistence_set_generationStatus(generationStatus);
    }

    public void setMask(final String mask) {
        _persistence_set_mask(mask);
    }

    /**
     * Null is accepted and makes getPinLength report 4 again.
     */
    public void setPinLength(final Integer pinLength) {
        _persistence_set_pinLength(pinLength);
    }

    public void setPinOnActivation(final VoucherPinOnActivation pinOnActivation) {
        _persistence_set_pinOnActivation(pinOnActivation);
    }

    public void setPinUsage(final VoucherPinUsage pinUsage) {
        _persistence_set_pinUsage(pinUsage);
    }

    public void setRedeemType(final PaymentTransferType redeemType) {
        _persistence_set_redeemType(redeemType);
    }

    public void setRefundType(final PaymentTransferType refundType) {
        _persistence_set_refundType(refundType);
    }

    /**
     * The primitive argument is boxed, so this setter always stores TRUE or FALSE and never null.
     * Only the name-based or _persistence_set_ paths can store null.
     */
    public void setReserveAmount(final boolean reserveAmount) {
        _persistence_set_reserveAmount(reserveAmount);
    }

    public void setShowPlainToken(final boolean showPlainToken) {
        _persistence_set_showPlainToken(showPlainToken);
    }

    public void setShowQrCode(final boolean showQrCode) {
        _persistence_set_showQrCode(showQrCode);
    }

    /**
     * Writes through the top-up value holder as well as the field.
     */
    public void setTopUpType(final PaymentTransferType topUpType) {
        _persistence_set_topUpType(topUpType);
    }

    /**
     * Prepares a freshly cloned instance. The caller is expected to have made the shallow copy
     * already, and this method fixes up the shared parts.
     */
    @Override
    public Object _persistence_post_clone() {
        // Superclass fix-ups run first, before this class replaces its own holders.
        super._persistence_post_clone();
        // Each non-null holder is replaced by its own clone, so the copy and the original stop
        // sharing one holder. A null holder stays null and is created on first use.
        if (_persistence_refundType_vh != null) {
            _persistence_refundType_vh = (WeavedAttributeValueHolderInterface) _persistence_refundType_vh.clone();
        }
        if (_persistence_redeemType_vh != null) {
            _persistence_redeemType_vh = (WeavedAttributeValueHolderInterface) _persistence_redeemType_vh.clone();
        }
        if (_persistence_topUpType_vh != null) {
            _persistence_topUpType_vh = (WeavedAttributeValueHolderInterface) _persistence_topUpType_vh.clone();
        }
        if (_persistence_currency_vh != null) {
            _persistence_currency_vh = (WeavedAttributeValueHolderInterface) _persistence_currency_vh.clone();
        }
        if (_persistence_buyType_vh != null) {
            _persistence_buyType_vh = (WeavedAttributeValueHolderInterface) _persistence_buyType_vh.clone();
        }
        // These inherited fields are reset so the copy carries none of the original's change
        // listener, fetch group, session or primary key.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        // Returns the same instance, not a new object.
        return this;
    }

    /**
     * The argument is ignored. Each call returns a new, empty configuration.
     */
    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new VoucherConfiguration();
    }

    /**
     * Raw name-based read. It skips the fetch check and the value holders, so a lazy relation read
     * here may be null while its holder is uninstantiated.
     */
    @Override
    public Object _persistence_get(String attribute) {
        // Names are compared with ==, that is, by reference. A match needs the same String
        // instance, as interned literals give. Any unmatched name falls through to the superclass.
        if (attribute == "showPlainToken") {
            return showPlainToken;
        }
        if (attribute == "accountName") {
            return accountName;
        }
        if (attribute == "pinUsage") {
            return pinUsage;
        }
        if (attribute == "reserveAmount") {
            return reserveAmount;
        }
        if (attribute == "daysBeforeExpirationToNotify") {
            return daysBeforeExpirationToNotify;
        }
        if (attribute == "activationInterval") {
            return activationInterval;
        }
        if (attribute == "refundType") {
            return refundType;
        }
        if (attribute == "generationStatus") {
            return generationStatus;
        }
        if (attribute == "redeemType") {
            return redeemType;
        }
        if (attribute == "topUpType") {
            return topUpType;
        }
        if (attribute == "pinLength") {
            return pinLength;
        }
        if (attribute == "showQrCode") {
            return showQrCode;
        }
        if (attribute == "accessibleOnProducts") {
            return accessibleOnProducts;
        }
        if (attribute == "generationAmount") {
            return generationAmount;
        }
        if (attribute == "currency") {
            return currency;
        }
        if (attribute == "buyType") {
            return buyType;
        }
        if (attribute == "pinOnActivation") {
            return pinOnActivation;
        }
        if (attribute == "productVouchers") {
            return productVouchers;
        }
        if (attribute == "mask") {
            return mask;
        }
        // Attributes not declared in this class are resolved by ConfigurationEntity.
        return super._persistence_get(attribute);
    }

    /**
     * Raw name-based write. It assigns the field without a fetch check, change notification or
     * value holder update. A value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public void _persistence_set(String attribute, Object value) {
        // Matched by reference, like _persistence_get.
        if (attribute == "showPlainToken") {
            showPlainToken = (Boolean) value;
            return;
        }
        if (attribute == "accountName") {
            accountName = (String) value;
            return;
        }
        if (attribute == "pinUsage") {
            pinUsage = (VoucherPinUsage) value;
            return;
        }
        if (attribute == "reserveAmount") {
            reserveAmount = (Boolean) value;
            return;
        }
        if (attribute == "daysBeforeExpirationToNotify") {
            daysBeforeExpirationToNotify = (Integer) value;
            return;
        }
        if (attribute == "activationInterval") {
            activationInterval = (TimeInterval) value;
            return;
        }
        if (attribute == "refundType") {
            refundType = (PaymentTransferType) value;
            return;
        }
        if (attribute == "generationStatus") {
            generationStatus = (VoucherGenerationStatus) value;
            return;
        }
        if (attribute == "redeemType") {
            redeemType = (PaymentTransferType) value;
            return;
        }
        if (attribute == "topUpType") {
            topUpType = (PaymentTransferType) value;
            return;
        }
        if (attribute == "pinLength") {
            pinLength = (Integer) value;
            return;
        }
        if (attribute == "showQrCode") {
            showQrCode = (Boolean) value;
            return;
        }
        if (attribute == "accessibleOnProducts") {
            // Raw Set cast, so the element types are not checked here.
            accessibleOnProducts = (Set) value;
            return;
        }
        if (attribute == "generationAmount") {
            generationAmount = (VoucherGenerationAmount) value;
            return;
        }
        if (attribute == "currency") {
            currency = (Currency) value;
            return;
        }
        if (attribute == "buyType") {
            buyType = (PaymentTransferType) value;
            return;
        }
        if (attribute == "pinOnActivation") {
            pinOnActivation = (VoucherPinOnActivation) value;
            return;
        }
        if (attribute == "productVouchers") {
            productVouchers = (Set) value;
            return;
        }
        if (attribute == "mask") {
            mask = (String) value;
            return;
        }
        // Names not matched above are passed to the superclass setter.
        super._persistence_set(attribute, value);
    }

    /**
     * Runs the fetch check on the attribute before returning the field. Every plain getter below
     * follows this pattern.
     */
    public Boolean _persistence_get_showPlainToken() {
        _persistence_checkFetched("showPlainToken");
        return showPlainToken;
    }

    /**
     * Order matters in every plain setter here: fetch check, then change notification while the
     * field still holds the old value, then assignment.
     */
    public void _persistence_set_showPlainToken(Boolean showPlainToken) {
        _persistence_checkFetchedForSet("showPlainToken");
        // Must come before the assignment, or the listener would receive the new value as both old
        // and new.
        _persistence_propertyChange("showPlainToken", this.showPlainToken, showPlainToken);
        this.showPlainToken = showPlainToken;
    }

    public String _persistence_get_accountName() {
        _persistence_checkFetched("accountName");
        return accountName;
    }

    public void _persistence_set_accountName(String accountName) {
        _persistence_checkFetchedForSet("accountName");
        _persistence_propertyChange("accountName", this.accountName, accountName);
        this.accountName = accountName;
    }

    public VoucherPinUsage _persistence_get_pinUsage() {
        _persistence_checkFetched("pinUsage");
        return pinUsage;
    }

    public void _persistence_set_pinUsage(VoucherPinUsage pinUsage) {
        _persistence_checkFetchedForSet("pinUsage");
        _persistence_propertyChange("pinUsage", this.pinUsage, pinUsage);
        this.pinUsage = pinUsage;
    }

    public Boolean _persistence_get_reserveAmount() {
        _persistence_checkFetched("reserveAmount");
        return reserveAmount;
    }

    public void _persistence_set_reserveAmount(Boolean reserveAmount) {
        _persistence_checkFetchedForSet("reserveAmount");
        _persistence_propertyChange("reserveAmount", this.reserveAmount, reserveAmount);
        this.reserveAmount = reserveAmount;
    }

    public Integer _persistence_get_daysBeforeExpirationToNotify() {
        _persistence_checkFetched("daysBeforeExpirationToNotify");
        return daysBeforeExpirationToNotify;
    }

    public void _persistence_set_daysBeforeExpirationToNotify(Integer daysBeforeExpirationToNotify) {
        _persistence_checkFetchedForSet("daysBeforeExpirationToNotify");
        _persistence_propertyChange("daysBeforeExpirationToNotify", this.daysBeforeExpirationToNotify,
                daysBeforeExpirationToNotify);
        this.daysBeforeExpirationToNotify = daysBeforeExpirationToNotify;
    }

    public TimeInterval _persistence_get_activationInterval() {
        _persistence_checkFetched("activationInterval");
        return activationInterval;
    }

    public void _persistence_set_activationInterval(TimeInterval activationInterval) {
        _persistence_checkFetchedForSet("activationInterval");
        _persistence_propertyChange("activationInterval", this.activationInterval, activationInterval);
        this.activationInterval = activationInterval;
    }

    /**
     * Creates the holder lazily, wrapping whatever the field holds at that moment, including null.
     * The flag marks a holder created here rather than installed by the persistence layer.
     */
    protected void _persistence_initialize_refundType_vh() {
        if (_persistence_refundType_vh == null) {
            _persistence_refundType_vh = new ValueHolder(refundType);
            _persistence_refundType_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Hands out the refund type holder. When the holder is coordinated with the property, or was
     * created locally, the property value is first synchronized into it through the setter.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_refundType_vh() {
        _persistence_initialize_refundType_vh();
        if (_persistence_refundType_vh.isCoordinatedWithProperty()
                || _persistence_refundType_vh.isNewlyWeavedValueHolder()) {
            PaymentTransferType type = _persistence_get_refundType();
            // Identity comparison. The setter, with its change notification, runs only when the
            // two references differ.
            if (type != _persistence_refundType_vh.getValue()) {
                _persistence_set_refundType(type);
            }
        }
        return _persistence_refundType_vh;
    }

    /**
     * Installs a holder from outside. An instantiated holder's value is pushed into the field
     * through the setter. Otherwise the field is cleared so no stale value remains while the
     * relation is unloaded.
     */
    public void _persistence_set_refundType_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_refundType_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            PaymentTransferType type = _persistence_get_refundType();
            Object value = valueHolder.getValue();
            if (type != value) {
                _persistence_set_refundType((PaymentTransferType) value);
            }
        } else {
            refundType = null;
        }
    }

    /**
     * After the fetch check, the field is overwritten with the holder's value on every read, so
     * the holder, not the field, is the source of truth.
     */
    public PaymentTransferType _persistence_get_refundType() {
        _persistence_checkFetched("refundType");
        _persistence_initialize_refundType_vh();
        refundType = (PaymentTransferType) _persistence_refundType_vh.getValue();
        return refundType;
    }

    /**
     * Same order as the other lazy setters: fetch check, make sure the holder exists, reload the
     * old value from it, notify, then write the field and the holder.
     */
    public void _persistence_set_refundType(PaymentTransferType refundType) {
        _persistence_checkFetchedForSet("refundType");
        _persistence_initialize_refundType_vh();
        // Reloads the old value from the holder first, so the change event reports the real
        // previous refund type even when the field was null because the relation was unloaded.
        this.refundType = (PaymentTransferType) _persistence_refundType_vh.getValue();
        _persistence_propertyChange("refundType", this.refundType, refundType);
        this.refundType = refundType;
        // The holder is updated last, so later reads through _persistence_get_refundType return
        // the new value.
        _persistence_refundType_vh.setValue(refundType);
    }

    public VoucherGenerationStatus _persistence_get_generationStatus() {
        _persistence_checkFetched("generationStatus");
        return generationStatus;
    }

    /**
     * Plain enum setter: notify with the old value, then assign.
     */
    public void _persistence_set_generationStatus(VoucherGenerationStatus generationStatus) {
        _persistence_checkFetchedForSet("generationStatus");
        _persistence_propertyChange("generationStatus", this.generationStatus, generationStatus);
        this.generationStatus = generationStatus;
    }

    /**
     * Same lazy creation as the refund type holder, wrapping the current redeemType field.
     */
    protected void _persistence_initialize_redeemType_vh() {
        if (_persistence_redeemType_vh == null) {
            _persistence_redeemType_vh = new ValueHolder(redeemType);
            _persistence_redeemType_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Synchronizes the redeem type into its holder before returning it, under the same
     * coordinated-or-new condition as the refund type.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_redeemType_vh() {
        _persistence_initialize_redeemType_vh();
        if (_persistence_redeemType_vh.isCoordinatedWithProperty()
                || _persistence_redeemType_vh.isNewlyWeavedValueHolder()) {
            PaymentTransferType type = _persistence_get_redeemType();
            if (type != _persistence_redeemType_vh.getValue()) {
                _persistence_set_redeemType(type);
            }
        }
        return _persistence_redeemType_vh;
    }

    /**
     * Installing an uninstantiated holder clears redeemType. An instantiated one is pushed into
     * the field through the setter.
     */
    public void _persistence_set_redeemType_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_redeemType_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            PaymentTransferType type = _persistence_get_redeemType();
            Object value = valueHolder.getValue();
            if (type != value) {
                _persistence_set_redeemType((PaymentTransferType) value);
            }
        } else {
            redeemType = null;
        }
    }

    /**
     * The redeem type is always re-read from its holder, which becomes the field's value.
     */
    public PaymentTransferType _persistence_get_redeemType() {
        _persistence_checkFetched("redeemType");
        _persistence_initialize_redeemType_vh();
        redeemType = (PaymentTransferType) _persistence_redeemType_vh.getValue();
        return redeemType;
    }

    /**
     * The old value comes from the holder before notification, then both the field and the holder
     * receive the new redeem type.
     */
    public void _persistence_set_redeemType(PaymentTransferType redeemType) {
        _persistence_checkFetchedForSet("redeemType");
        _persistence_initialize_redeemType_vh();
        this.redeemType = (PaymentTransferType) _persistence_redeemType_vh.getValue();
        _persistence_propertyChange("redeemType", this.redeemType, redeemType);
        this.redeemType = redeemType;
        _persistence_redeemType_vh.setValue(redeemType);
    }

    /**
     * Wraps the current topUpType field in a new holder when none exists yet.
     */
    protected void _persistence_initialize_topUpType_vh() {
        if (_persistence_topUpType_vh == null) {
            _persistence_topUpType_vh = new ValueHolder(topUpType);
            _persistence_topUpType_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Returns the top-up holder after pushing the property value into it when the two references
     * differ.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_topUpType_vh() {
        _persistence_initialize_topUpType_vh();
        if (_persistence_topUpType_vh.isCoordinatedWithProperty()
                || _persistence_topUpType_vh.isNewlyWeavedValueHolder()) {
            PaymentTransferType type = _persistence_get_topUpType();
            if (type != _persistence_topUpType_vh.getValue()) {
                _persistence_set_topUpType(type);
            }
        }
        return _persistence_topUpType_vh;
    }

    /**
     * An instantiated holder's value is copied to topUpType through the setter. Otherwise the
     * field is nulled.
     */
    public void _persistence_set_topUpType_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_topUpType_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            PaymentTransferType type = _persistence_get_topUpType();
            Object value = valueHolder.getValue();
            if (type != value) {
                _persistence_set_topUpType((PaymentTransferType) value);
            }
        } else {
            topUpType = null;
        }
    }

    /**
     * Re-reads topUpType from its holder on every call.
     */
    public PaymentTransferType _persistence_get_topUpType() {
        _persistence_checkFetched("topUpType");
        _persistence_initialize_topUpType_vh();
        topUpType = (PaymentTransferType) _persistence_topUpType_vh.getValue();
        return topUpType;
    }

    /**
     * Reads the old top-up value from the holder, notifies, then writes both the field and the
     * holder.
     */
    public void _persistence_set_topUpType(PaymentTransferType topUpType) {
        _persistence_checkFetchedForSet("topUpType");
        _persistence_initialize_topUpType_vh();
        this.topUpType = (PaymentTransferType) _persistence_topUpType_vh.getValue();
        _persistence_propertyChange("topUpType", this.topUpType, topUpType);
        this.topUpType = topUpType;
        _persistence_topUpType_vh.setValue(topUpType);
    }

    public Integer _persistence_get_pinLength() {
        _persistence_checkFetched("pinLength");
        return pinLength;
    }

    /**
     * Stores null as given. The default of 4 exists only in getPinLength.
     */
    public void _persistence_set_pinLength(Integer pinLength) {
        _persistence_checkFetchedForSet("pinLength");
        _persistence_propertyChange("pinLength", this.pinLength, pinLength);
        this.pinLength = pinLength;
    }

    public Boolean _persistence_get_showQrCode() {
        _persistence_checkFetched("showQrCode");
        return showQrCode;
    }

    public void _persistence_set_showQrCode(Boolean showQrCode) {
        _persistence_checkFetchedForSet("showQrCode");
        _persistence_propertyChange("showQrCode", this.showQrCode, showQrCode);
        this.showQrCode = showQrCode;
    }

    /**
     * Returns the field's Set itself after the fetch check.
     */
    public Set _persistence_get_accessibleOnProducts() {
        _persistence_checkFetched("accessibleOnProducts");
        return accessibleOnProducts;
    }

    /**
     * Replaces the whole set and notifies with the old set. This inverse side is not written to
     * the join table.
     */
    public void _persistence_set_accessibleOnProducts(Set accessibleOnProducts) {
        _persistence_checkFetchedForSet("accessibleOnProducts");
        _persistence_propertyChange("accessibleOnProducts", this.accessibleOnProducts, accessibleOnProducts);
        this.accessibleOnProducts = accessibleOnProducts;
    }

    public VoucherGenerationAmount _persistence_get_generationAmount() {
        _persistence_checkFetched("generationAmount");
        return generationAmount;
    }

    public void _persistence_set_generationAmount(VoucherGenerationAmount generationAmount) {
        _persistence_checkFetchedForSet("generationAmount");
        _persistence_propertyChange("generationAmount", this.generationAmount, generationAmount);
        this.generationAmount = generationAmount;
    }

    /**
     * Creates the currency holder from the current field when none exists.
     */
    protected void _persistence_initialize_currency_vh() {
        if (_persistence_currency_vh == null) {
            _persistence_currency_vh = new ValueHolder(currency);
            _persistence_currency_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Synchronizes the currency into its holder when the holder is coordinated or newly created,
     * then returns it.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_currency_vh() {
        _persistence_initialize_currency_vh();
        if (_persistence_currency_vh.isCoordinatedWithProperty() || _persistence_currency_vh.isNewlyWeavedValueHolder()) {
            Currency currency = _persistence_get_currency();
            if (currency != _persistence_currency_vh.getValue()) {
                _persistence_set_currency(currency);
            }
        }
        return _persistence_currency_vh;
    }

    /**
     * An instantiated holder's currency is pushed into the field. An uninstantiated one leaves the
     * field null until the holder is read.
     */
    public void _persistence_set_currency_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_currency_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            Currency currency = _persistence_get_currency();
            Object value = valueHolder.getValue();
            if (currency != value) {
                _persistence_set_currency((Currency) value);
            }
        } else {
            this.currency = null;
        }
    }

    /**
     * The currency always comes from its holder, so getCurrency and getNetwork see the holder's
     * value.
     */
    public Currency _persistence_get_currency() {
        _persistence_checkFetched("currency");
        _persistence_initialize_currency_vh();
        currency = (Currency) _persistence_currency_vh.getValue();
        return currency;
    }

    /**
     * Reloads the old currency from the holder so the change event gets the real prior value, then
     * updates the field and the holder.
     */
    public void _persistence_set_currency(Currency currency) {
        _persistence_checkFetchedForSet("currency");
        _persistence_initialize_currency_vh();
        this.currency = (Currency) _persistence_currency_vh.getValue();
        _persistence_propertyChange("currency", this.currency, currency);
        this.currency = currency;
        _persistence_currency_vh.setValue(currency);
    }

    /**
     * Creates the buy type holder from the current field when none exists.
     */
    protected void _persistence_initialize_buyType_vh() {
        if (_persistence_buyType_vh == null) {
            _persistence_buyType_vh = new ValueHolder(buyType);
            _persistence_buyType_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Pushes the buy type into its holder under the same condition as the other relations, then
     * returns the holder.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_buyType_vh() {
        _persistence_initialize_buyType_vh();
        if (_persistence_buyType_vh.isCoordinatedWithProperty() || _persistence_buyType_vh.isNewlyWeavedValueHolder()) {
            PaymentTransferType type = _persistence_get_buyType();
            if (type != _persistence_buyType_vh.getValue()) {
                _persistence_set_buyType(type);
            }
        }
        return _persistence_buyType_vh;
    }

    /**
     * Copies an instantiated holder's buy type into the field, or nulls the field otherwise.
     */
    public void _persistence_set_buyType_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_buyType_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            PaymentTransferType type = _persistence_get_buyType();
            Object value = valueHolder.getValue();
            if (type != value) {
                _persistence_set_buyType((PaymentTransferType) value);
            }
        } else {
            buyType = null;
        }
    }

    /**
     * Re-reads buyType from its holder each time.
     */
    public PaymentTransferType _persistence_get_buyType() {
        _persistence_checkFetched("buyType");
        _persistence_initialize_buyType_vh();
        buyType = (PaymentTransferType) _persistence_buyType_vh.getValue();
        return buyType;
    }

    /**
     * Reads the old buy type from the holder, notifies, then writes both the field and the holder.
     */
    public void _persistence_set_buyType(PaymentTransferType buyType) {
        _persistence_checkFetchedForSet("buyType");
        _persistence_initialize_buyType_vh();
        this.buyType = (PaymentTransferType) _persistence_buyType_vh.getValue();
        _persistence_propertyChange("buyType", this.buyType, buyType);
        this.buyType = buyType;
        _persistence_buyType_vh.setValue(buyType);
    }

    public VoucherPinOnActivation _persistence_get_pinOnActivation() {
        _persistence_checkFetched("pinOnActivation");
        return pinOnActivation;
    }

    public void _persistence_set_pinOnActivation(VoucherPinOnActivation pinOnActivation) {
        _persistence_checkFetchedForSet("pinOnActivation");
        _persistence_propertyChange("pinOnActivation", this.pinOnActivation, pinOnActivation);
        this.pinOnActivation = pinOnActivation;
    }

    /**
     * Returns the product voucher set as stored. Removing this configuration also removes these
     * vouchers through the cascade.
     */
    public Set _persistence_get_productVouchers() {
        _persistence_checkFetched("productVouchers");
        return productVouchers;
    }

    /**
     * Replaces the set after notifying with the old one. Whether the cascade remove covers the new
     * members is decided by the mapping at removal time.
     */
    public void _persistence_set_productVouchers(Set productVouchers) {
        _persistence_checkFetchedForSet("productVouchers");
        _persistence_propertyChange("productVouchers", this.productVouchers, productVouchers);
        this.productVouchers = productVouchers;
    }

    public String _persistence_get_mask() {
        _persistence_checkFetched("mask");
        return mask;
    }

    /**
     * No format check happens here. The mask string is stored as given after the change
     * notification.
     */
    public void _persistence_set_mask(String mask) {
        _persistence_checkFetchedForSet("mask");
        _persistence_propertyChange("mask", this.mask, mask);
        this.mask = mask;
    }
}
