package org.alnovel.impl.contentmanagement;

import org.alnovel.services.contentmanagement.SitemapService;

/**
 * Local extension of {@link SitemapService}, with the operations used by other services.
 */
public interface SitemapServiceLocal extends SitemapService {

}
