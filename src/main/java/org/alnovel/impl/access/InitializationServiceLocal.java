/*
 * Extends the public InitializationService with two read-only lookups: a sorted set of SVG icon
 * names and a boolean flag.
 */
package org.alnovel.impl.access;

import java.util.SortedSet;

import org.alnovel.services.access.InitializationService;

/**
 * Local interface of the initialization service.
 */
public interface InitializationServiceLocal extends InitializationService {

    SortedSet<String> getSvgIconNames();

    boolean isHideUserSearchInMenu();

}
