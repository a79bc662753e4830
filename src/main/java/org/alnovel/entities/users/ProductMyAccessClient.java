package org.alnovel.entities.users;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Access client settings related to member's self access
 */
@Entity
@Table(name = "products_my_access_clients", uniqueConstraints = @UniqueConstraint(columnNames = { "product_id", "access_client_type_id" }))
@Cacheable
public class ProductMyAccessClient extends ProductAccessClient {
    // The table's unique constraint allows only one row per product and access client type.
    static final long serialVersionUID = -1070562440853036275L;

    /**
     * True if this access client type is enabled for the member's own access
     */
    @Column(name = "enable", nullable = false)
    private boolean enable;

    // The column is not nullable and the field is primitive, so a new instance reports false until
    // it is enabled.
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

}
