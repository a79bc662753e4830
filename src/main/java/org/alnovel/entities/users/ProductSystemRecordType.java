package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * The permissions a product grants over a system record type
 */
@Entity
@DiscriminatorValue("PRODUCT_SYSTEM")
public class ProductSystemRecordType extends ProductRecordType {

    private static final long serialVersionUID = 1L;
}
