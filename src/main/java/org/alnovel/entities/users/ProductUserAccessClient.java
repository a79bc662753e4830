package org.alnovel.entities.users;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The permissions a product grants over the access clients of managed users
 */
@Entity
@Table(name = "products_user_access_clients")
public class ProductUserAccessClient extends ProductAccessClient {

    private static final long serialVersionUID = 1L;
}
