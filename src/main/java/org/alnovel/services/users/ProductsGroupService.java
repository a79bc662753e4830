package org.alnovel.services.users;

import org.alnovel.services.Service;

/**
 * Service for products assigned to groups.
 */
public interface ProductsGroupService extends Service {

}
