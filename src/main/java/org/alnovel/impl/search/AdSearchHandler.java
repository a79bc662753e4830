/*
 * Binds the generic entity search contract to ads, using BasicAdQuery and BasicAdVO, with nothing
 * added.
 */
package org.alnovel.impl.search;

import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.model.marketplace.advertisements.BasicAdQuery;
import org.alnovel.model.marketplace.advertisements.BasicAdVO;

public interface AdSearchHandler extends EntitySearchHandler<BasicAd, BasicAdQuery, BasicAdVO> {
}
