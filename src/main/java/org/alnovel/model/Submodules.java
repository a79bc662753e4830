package org.alnovel.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.alnovel.model.app.AppSubmodule;
import org.alnovel.model.mobile.MobileSubmodule;
import org.alnovel.utils.Module;
import org.alnovel.utils.Submodule;

/**
 * Lists the submodules of each module.
 */
public final class Submodules {

    private Submodules() {
    }

    /**
     * Returns a new list with the submodules of the given module, which is empty when the module
     * has none
     */
    public static List<Submodule> getSubmodulesFromModule(final Module module) {
        final List<Submodule> result = new ArrayList<>();
        if (module == Module.APP) {
            result.addAll(Arrays.asList(AppSubmodule.values()));
        } else if (module == Module.MOBILE) {
            result.addAll(Arrays.asList(MobileSubmodule.values()));
        }
        return result;
    }
}
