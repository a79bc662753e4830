/*
 * Extends an authorization reference with its scopes, a payment amount and whether it can be
 * revoked. Constants name the payment amount and scopes fields with their types; canRevoke has
 * none.
 */
package org.alnovel.model.access.oidcauthorizations;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.oidcclients.ScopeVO;
import org.alnovel.model.utils.CurrencyAmountDTO;

/**
 * Value object for an authorization given to an OpenID Connect client, with its scopes.
 */
public class OidcAuthorizationDetailedVO extends OidcAuthorizationVO {

    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyAmountDTO, OidcAuthorizationDetailedVO> PAYMENT_AMOUNT = new Property<>(OidcAuthorizationDetailedVO.class, "paymentAmount", CurrencyAmountDTO.class);
    /**
     * ListProperty rather than Property because the field is a List, with ScopeVO as the element
     * type.
     */
    public static final ListProperty<ScopeVO, OidcAuthorizationDetailedVO> SCOPES = new ListProperty<>(OidcAuthorizationDetailedVO.class, "scopes", ScopeVO.class);

    private CurrencyAmountDTO paymentAmount;
    private List<ScopeVO> scopes;
    /**
     * Primitive, so false for a new instance until setCanRevoke(true).
     */
    private boolean canRevoke;

    public OidcAuthorizationDetailedVO() {
    }

    /**
     * Builds an instance that carries only the id, with the detail fields left null or false.
     */
    public OidcAuthorizationDetailedVO(final Long id) {
        super(id);
    }

    public CurrencyAmountDTO getPaymentAmount() {
        return paymentAmount;
    }

    public List<ScopeVO> getScopes() {
        return scopes;
    }

    public boolean isCanRevoke() {
        return canRevoke;
    }

    public void setCanRevoke(final boolean canRevoke) {
        this.canRevoke = canRevoke;
    }

    public void setPaymentAmount(final CurrencyAmountDTO paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setScopes(final List<ScopeVO> scopes) {
        this.scopes = scopes;
    }

}
