/*
 * Persists a product's setting for one operator profile field, with a flag for the operator list;
 * the two unique indexes allow each basic field and each custom field at most once per product.
 */
package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

@SuppressWarnings("serial")
@Entity
@Cacheable
@Table(name = "products_operator_profile_fields", indexes = { @Index(name = "ix_product_operator_profile_fields_basic", columnList = "product_id, basic_field", unique = true), @Index(name = "ix_product_operator_profile_fields_custom", columnList = "product_id, custom_field_id", unique = true) })
public class ProductOperatorProfileField extends AbstractProductOwnProfileField {

    // Non-null column; as a primitive it starts as false on new instances.
    @Basic
    @Column(name = "operator_list", nullable = false)
    private boolean operatorList;

    public boolean isOperatorList() {
        return operatorList;
    }

    public void setOperatorList(final boolean operatorList) {
        this.operatorList = operatorList;
    }
}
