package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * The permissions a product grants over a record type of managed users
 */
@Entity
@DiscriminatorValue("PRODUCT_USER")
public class ProductUserRecordType extends ProductRecordType {

    private static final long serialVersionUID = 1L;
}
