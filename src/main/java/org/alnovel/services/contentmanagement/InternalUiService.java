package org.alnovel.services.contentmanagement;

import org.alnovel.services.Service;

/**
 * Service for internal ui.
 */
public interface InternalUiService extends Service {

}
