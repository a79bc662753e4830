/*
 * Declares setup queries: whether setup is done, and the SetupData to show, both able to throw
 * FrameworkException.
 */
package org.alnovel.services.system;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.setup.SetupData;
import org.alnovel.services.Service;

/**
 * Service interface for setup.
 */
public interface SetupService extends Service {

    SetupData getSetupData() throws FrameworkException;

    boolean isSetupDone() throws FrameworkException;

}
