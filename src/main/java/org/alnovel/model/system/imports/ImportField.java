package org.alnovel.model.system.imports;

import org.alnovel.utils.MessageKey;

/**
 * A field that an imported file may have, identified by the name of its column.
 */
public interface ImportField {

    /**
     * The key of the message that displays the field
     */
    MessageKey getMessageKey();

    /**
     * The name of the column of the field in the imported file
     */
    String getName();

}
