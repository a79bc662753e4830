package org.alnovel.model.system.scripts;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * A function of a custom script: the script of each type may have several pieces of code, one for
 * each function of its type. The functions of a type are the constants of an enum.
 */
public interface ScriptFunction {

    /**
     * The key of the message that displays the function
     */
    default MessageKey messageKey() {
        final String group = this instanceof Enum ? ((Enum<?>) this).getDeclaringClass().getSimpleName() : getClass().getSimpleName();
        return MessageKey.of(Module.SYSTEM, "scripts.functions." + StringUtils.uncapitalize(group) + "." + StringHelper.camelize(name()));
    }

    /**
     * The name of the function, under which its code is stored
     */
    String name();

    /**
     * Whether the script must have code for this function
     */
    boolean required();

}
