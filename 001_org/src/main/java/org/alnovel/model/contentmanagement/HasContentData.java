package org.alnovel.model.contentmanagement;

/**
 * Contract of has content data.
 */
public interface HasContentData {

}
