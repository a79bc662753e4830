package org.alnovel.model.access.pins;

import org.alnovel.model.EntityVO;

/**
 * Locates a PIN either by id or by its principal.
 */
public class PinLocatorVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    private String principal;

    public PinLocatorVO() {
    }

    public PinLocatorVO(final Long id) {
        super(id);
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(final String principal) {
        this.principal = principal;
    }

}
