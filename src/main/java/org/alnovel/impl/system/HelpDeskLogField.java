/*
 * Defines the initial custom fields of a help-desk log record: contact channel, severity,
 * description, status and resolution date. Each constant carries whether it shows in lists and in
 * searches, its type, control, size and value match, plus option values for selection fields. The
 * nested Options enum supplies a message key for each selectable option. getMessageKey maps each
 * field to its label key.
 */
package org.alnovel.impl.system;

import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldControl;
import org.alnovel.model.system.fields.CustomFieldSize;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.system.networks.InitialCustomField;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;

public enum HelpDeskLogField implements InitialCustomField {

    /**
     * Constructor arguments in order: showInList, showInSearch, type, control, size, valueMatch,
     * then any number of option values.
     */
    CONTACT_VIA(false, false, CustomFieldType.SINGLE_SELECTION, CustomFieldControl.SINGLE_SELECTION, CustomFieldSize.FULL, null, Options.CONTACT_VIA_OFFICE, Options.CONTACT_VIA_PHONE, Options.CONTACT_VIA_CHAT, Options.CONTACT_VIA_EMAIL, Options.CONTACT_VIA_OTHER),
    SEVERITY(false, true, CustomFieldType.SINGLE_SELECTION, CustomFieldControl.SINGLE_SELECTION, CustomFieldSize.FULL, null, Options.SEVERITY_CRITICAL, Options.SEVERITY_HIGH, Options.SEVERITY_NORMAL, Options.SEVERITY_LOW),
    /**
     * The only field that passes a value match (TEXT); every other constant passes null.
     */
    DESCRIPTION(false, false, CustomFieldType.TEXT, CustomFieldControl.TEXTAREA, CustomFieldSize.FULL, ValueMatch.TEXT),
    /**
     * The only field that shows in lists, and also in searches.
     */
    STATUS(true, true, CustomFieldType.SINGLE_SELECTION, CustomFieldControl.SINGLE_SELECTION, CustomFieldSize.FULL, null, Options.STATUS_OPEN, Options.STATUS_RESOLVED, Options.STATUS_FEEDBACK_REQUESTED, Options.STATUS_CANCELED),
    /**
     * A DATE-typed field entered through a TEXT control; it passes no options, so its option array
     * is empty.
     */
    RESOLUTION_DATE(false, true, CustomFieldType.DATE, CustomFieldControl.TEXT, CustomFieldSize.MEDIUM, null);

    /**
     * Selectable option values; each one only carries the message key used for its display text.
     */
    private enum Options implements HasMessageKey {
        CONTACT_VIA_OFFICE(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_CONTACT_VIA_OFFICE),
        CONTACT_VIA_PHONE(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_CONTACT_VIA_PHONE),
        CONTACT_VIA_CHAT(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_CONTACT_VIA_CHAT),
        CONTACT_VIA_EMAIL(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_CONTACT_VIA_EMAIL),
        CONTACT_VIA_OTHER(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_CONTACT_VIA_OTHER),
        SEVERITY_CRITICAL(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_SEVERITY_CRITICAL),
        SEVERITY_HIGH(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_SEVERITY_HIGH),
        SEVERITY_NORMAL(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_SEVERITY_NORMAL),
        SEVERITY_LOW(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_SEVERITY_LOW),
        STATUS_OPEN(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_STATUS_OPEN),
        STATUS_RESOLVED(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_STATUS_RESOLVED),
        STATUS_FEEDBACK_REQUESTED(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_STATUS_FEEDBACK_REQUESTED),
        STATUS_CANCELED(GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_STATUS_CANCELED),
        ;

        private MessageKey key;

        private Options(MessageKey key) {
            this.key = key;
        }

        @Override
        public MessageKey getMessageKey() {
            return key;
        }
    }

    private final boolean showInList;
    private final boolean showInSearch;
    private final CustomFieldType type;
    private final CustomFieldControl control;
    private final CustomFieldSize size;
    private final ValueMatch valueMatch;
    /**
     * Options passed through varargs; getEnumeratedValues returns this same array, not a copy.
     */
    private final Enum<?>[] enumeratedValues;

    private HelpDeskLogField(boolean showInList, boolean showInSearch, CustomFieldType type, CustomFieldControl control, CustomFieldSize size, ValueMatch valueMatch, Enum<?>... enumeratedValues) {
        this.showInList = showInList;
        this.showInSearch = showInSearch;
        this.type = type;
        this.control = control;
        this.size = size;
        this.valueMatch = valueMatch;
        this.enumeratedValues = enumeratedValues;
    }

    @Override
    public CustomFieldControl getControl() {
        return control;
    }

    @Override
    public Enum<?>[] getEnumeratedValues() {
        return enumeratedValues;
    }

    @Override
    public MessageKey getMessageKey() {
        // Each constant has its own label key; a new constant needs a case here.
        switch (this) {
            case CONTACT_VIA:
                return GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_CONTACT_VIA;
            case SEVERITY:
                return GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_SEVERITY;
            case DESCRIPTION:
                return GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_DESCRIPTION;
            case STATUS:
                return GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_STATUS;
            case RESOLUTION_DATE:
                return GeneralKeys.InitialData.RECORD_TYPE_HELP_DESK_LOG_RESOLUTION_DATE;
        }
        // Reached only by a constant that has no case in the switch above.
        return null;
    }

    @Override
    public CustomFieldSize getSize() {
        return size;
    }

    @Override
    public CustomFieldType getType() {
        return type;
    }

    public boolean isShowInList() {
        return showInList;
    }

    public boolean isShowInSearch() {
        return showInSearch;
    }

    @Override
    public ValueMatch valueMatch() {
        return valueMatch;
    }
}
