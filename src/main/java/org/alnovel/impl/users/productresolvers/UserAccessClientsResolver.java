/*
 * Supplies the base access-clients resolver with the query path for product user access clients
 * and, for user management products only, their collection of user access clients.
 */
package org.alnovel.impl.users.productresolvers;

import java.util.Collection;

import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductUserAccessClient;
import org.alnovel.entities.users.QProductUserAccessClient;
import org.alnovel.entities.users.UserManagementProduct;

public class UserAccessClientsResolver extends BaseAccessClientsResolver<ProductUserAccessClient> {

	public UserAccessClientsResolver() {
		super(QProductUserAccessClient.productUserAccessClient._super);
	}

	@Override
	protected Collection<ProductUserAccessClient> getRelationships(Product product) {
		if (product instanceof UserManagementProduct) {
			return ((UserManagementProduct) product).getUserAccessClients();
		}
		// Any other kind of product has no user access clients here, so null is returned instead
		// of a collection.
		return null;
	}
}
