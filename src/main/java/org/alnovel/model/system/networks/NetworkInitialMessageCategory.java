package org.alnovel.model.system.networks;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The message categories created with the initial data of a new network.
 */
public enum NetworkInitialMessageCategory implements HasMessageKey {
    ;

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "networks.initialData.messageCategory." + StringHelper.camelize(name()));
    }
}
