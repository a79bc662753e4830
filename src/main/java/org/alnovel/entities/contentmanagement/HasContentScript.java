/*
 * Contract for content that names a custom script plus a parameter string for it.
 */
package org.alnovel.entities.contentmanagement;

import org.alnovel.entities.system.CustomScript;
import org.alnovel.model.system.scripts.UsesScript;

public interface HasContentScript extends UsesScript {

    CustomScript getContentScript();

    String getContentScriptParameters();
}
