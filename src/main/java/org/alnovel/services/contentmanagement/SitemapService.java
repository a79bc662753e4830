package org.alnovel.services.contentmanagement;

import org.alnovel.services.Service;

/**
 * Service for sitemap.
 */
public interface SitemapService extends Service {

}
