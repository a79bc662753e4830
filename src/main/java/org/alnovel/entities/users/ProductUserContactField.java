package org.alnovel.entities.users;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The permissions a product grants over a contact field of managed users
 */
@Entity
@Table(name = "products_user_contact_fields")
public class ProductUserContactField extends AbstractProductContactField {

    private static final long serialVersionUID = 1L;
}
