package org.alnovel.services.users;

import org.alnovel.services.Service;

/**
 * Service for products assigned to individual users.
 */
public interface ProductsUserService extends Service {

}
