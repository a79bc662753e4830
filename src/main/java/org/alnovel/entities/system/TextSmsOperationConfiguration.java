/*
 * SMS operation configuration entity whose row, under the discriminator TEXT, stores a free text
 * message. It reports the TEXT nature and the SMS_TEXTS translation type, which tie it into the
 * customizable configuration handling of its superclass.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;

/**
 * A configuration for a free text SMS messages
 * 
 */
@Entity
@DiscriminatorValue("TEXT")
public class TextSmsOperationConfiguration extends CustomizableSmsOperationConfiguration {

    static final long serialVersionUID = -5658960320539648436L;

    /**
     * Nullable column with no length given here, so an unset message persists as null.
     */
    @Basic
    @Column(name = "text")
    private String text;

    /**
     * Fixed for every instance, so all text configurations share the SMS_TEXTS translation
     * category.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.SMS_TEXTS;
    }

    @Override
    public SmsOperationConfigurationNature getNature() {
        return SmsOperationConfigurationNature.TEXT;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }
}
