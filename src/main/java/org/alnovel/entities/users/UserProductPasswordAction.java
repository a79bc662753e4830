/*
 * Maps a product's password action for users to its own table, whose unique constraint allows at
 * most one row per product and password type.
 */
package org.alnovel.entities.users;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

@Entity
@Cacheable(true)
@Table(name = "products_user_password_actions", uniqueConstraints = @UniqueConstraint(columnNames = { "product_id", "password_type_id" }))
public class UserProductPasswordAction extends ProductPasswordAction {

    static final long serialVersionUID = -4544401038955551177L;

}
