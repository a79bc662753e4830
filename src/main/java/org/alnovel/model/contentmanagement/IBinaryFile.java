package org.alnovel.model.contentmanagement;

/**
 * Contract of i binary file.
 */
public interface IBinaryFile {

}
