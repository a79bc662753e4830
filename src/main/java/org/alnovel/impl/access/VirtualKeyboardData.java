package org.alnovel.impl.access;

import java.io.Serializable;
import java.util.List;

/**
 * A virtual keyboard sent to a client: its id and the characters of the buttons for each step.
 */
public class VirtualKeyboardData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final List<String> buttons;

    public VirtualKeyboardData(final String id, final List<String> buttons) {
        this.id = id;
        this.buttons = buttons;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public String getId() {
        return id;
    }

}
