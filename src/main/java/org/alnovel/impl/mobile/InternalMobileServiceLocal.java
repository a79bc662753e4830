/*
 * Extends the public mobile service with a factory for a ContentHelper bound to the given request
 * params.
 */
package org.alnovel.impl.mobile;

import org.alnovel.model.contentmanagement.BaseGetVersionedDataParams;
import org.alnovel.services.mobile.InternalMobileService;

public interface InternalMobileServiceLocal extends InternalMobileService {
    ContentHelper getContentHandler(BaseGetVersionedDataParams params);
}
