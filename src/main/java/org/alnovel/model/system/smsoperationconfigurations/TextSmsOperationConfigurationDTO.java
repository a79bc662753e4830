/*
 * Extends the customizable SMS operation configuration DTO with a single text string, exposed
 * through getText and setText and described by the TEXT constant.
 */
package org.alnovel.model.system.smsoperationconfigurations;

import org.alnovel.model.Property;

/**
 * Data transfer object for text sms operation configuration.
 */
public class TextSmsOperationConfigurationDTO extends CustomizableSmsOperationConfigurationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<String, TextSmsOperationConfigurationDTO> TEXT = new Property<>(TextSmsOperationConfigurationDTO.class, "text", String.class);

    private String text;

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }
}
