/*
 * Describes how a payment picks out its receiving principal: the allowed principal types, a
 * default type, a default identification method, and flags for autocomplete, contacts and QR-code
 * scanning. Each field has a static constant naming it by its bean property name. The set field
 * uses SetProperty and the single-valued fields use Property. The getters and setters store and
 * return values unchanged, with no cross-checks.
 */
package org.alnovel.model.system.channelconfigurations;

import java.util.Set;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.access.channels.IdentificationMethod;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;

/**
 * Data transfer object for payment principals configuration.
 */
public class PaymentPrincipalsConfigurationDTO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, PaymentPrincipalsConfigurationDTO> AUTOCOMPLETE = new Property<>(PaymentPrincipalsConfigurationDTO.class, "autocomplete", Boolean.class);
    public static final Property<Boolean, PaymentPrincipalsConfigurationDTO> CONTACTS = new Property<>(PaymentPrincipalsConfigurationDTO.class, "contacts", Boolean.class);
    /**
     * Typed by the IdentificationMethod enum; the field is null until setDefaultIdMethod is
     * called.
     */
    public static final Property<IdentificationMethod, PaymentPrincipalsConfigurationDTO> DEFAULT_ID_METHOD = new Property<>(PaymentPrincipalsConfigurationDTO.class, "defaultIdMethod", IdentificationMethod.class);
    public static final Property<PrincipalTypeVO, PaymentPrincipalsConfigurationDTO> DEFAULT_PRINCIPAL_TYPE = new Property<>(PaymentPrincipalsConfigurationDTO.class, "defaultPrincipalType", PrincipalTypeVO.class);
    /**
     * The only constant built with SetProperty, because principalTypes is the only collection
     * field; its third argument is the element type, PrincipalTypeVO, not Set.
     */
    public static final SetProperty<PrincipalTypeVO, PaymentPrincipalsConfigurationDTO> PRINCIPAL_TYPES = new SetProperty<>(PaymentPrincipalsConfigurationDTO.class, "principalTypes", PrincipalTypeVO.class);
    public static final Property<Boolean, PaymentPrincipalsConfigurationDTO> SCAN_QR_CODE = new Property<>(PaymentPrincipalsConfigurationDTO.class, "scanQrCode", Boolean.class);

    private boolean autocomplete;
    private boolean contacts;
    private IdentificationMethod defaultIdMethod;
    /**
     * Nothing here checks that the default principal type is one of principalTypes; with
     * principalTypes null or empty, a default can still be set.
     */
    private PrincipalTypeVO defaultPrincipalType;
    /**
     * As a Set it holds each PrincipalTypeVO at most once, with equality decided by
     * PrincipalTypeVO; the getter returns this same reference.
     */
    private Set<PrincipalTypeVO> principalTypes;
    /**
     * The three flags default to false, so a new instance has autocomplete, contacts and QR
     * scanning all off.
     */
    private boolean scanQrCode;

    public IdentificationMethod getDefaultIdMethod() {
        return defaultIdMethod;
    }

    public PrincipalTypeVO getDefaultPrincipalType() {
        return defaultPrincipalType;
    }

    public Set<PrincipalTypeVO> getPrincipalTypes() {
        return principalTypes;
    }

    public boolean isAutocomplete() {
        return autocomplete;
    }

    public boolean isContacts() {
        return contacts;
    }

    public boolean isScanQrCode() {
        return scanQrCode;
    }

    public void setAutocomplete(final boolean autocomplete) {
        this.autocomplete = autocomplete;
    }

    public void setContacts(final boolean contacts) {
        this.contacts = contacts;
    }

    public void setDefaultIdMethod(final IdentificationMethod defaultIdMethod) {
        this.defaultIdMethod = defaultIdMethod;
    }

    public void setDefaultPrincipalType(final PrincipalTypeVO defaultPrincipalType) {
        this.defaultPrincipalType = defaultPrincipalType;
    }

    public void setPrincipalTypes(final Set<PrincipalTypeVO> principalTypes) {
        this.principalTypes = principalTypes;
    }

    public void setScanQrCode(final boolean scanQrCode) {
        this.scanQrCode = scanQrCode;
    }
}
