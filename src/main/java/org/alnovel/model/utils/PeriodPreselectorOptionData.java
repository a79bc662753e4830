/*
 * Describes one option of a period preselector: its name, whether its period is preset or custom,
 * the period itself, and a default flag. Each field has a Property constant for generic access
 * through the Bean base class.
 */
package org.alnovel.model.utils;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;

/**
 * An option of a period preselector: its name, type and period, and whether it is the default one.
 */
public class PeriodPreselectorOptionData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<String, PeriodPreselectorOptionData> NAME = new Property<>(PeriodPreselectorOptionData.class, "name", String.class);
    /**
     * PeriodPreselectorOptionType has two values, PRESELECTED and CUSTOM.
     */
    public static final Property<PeriodPreselectorOptionType, PeriodPreselectorOptionData> TYPE = new Property<>(PeriodPreselectorOptionData.class, "type", PeriodPreselectorOptionType.class);
    /**
     * The period is a DatePeriodDTO, which ModelHelper.datePeriod builds from a begin and an end
     * DateTime.
     */
    public static final Property<DatePeriodDTO, PeriodPreselectorOptionData> PERIOD = new Property<>(PeriodPreselectorOptionData.class, "period", DatePeriodDTO.class);
    /**
     * Declared with Boolean.class, while the field itself is a primitive boolean.
     */
    public static final Property<Boolean, PeriodPreselectorOptionData> DEFAULT_OPTION = new Property<>(PeriodPreselectorOptionData.class, "defaultOption", Boolean.class);

    private String name;
    private PeriodPreselectorOptionType type;
    private DatePeriodDTO period;
    /**
     * Primitive, so it starts false and cannot be null, unlike the other three fields.
     */
    private boolean defaultOption;

    public String getName() {
        return name;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public PeriodPreselectorOptionType getType() {
        return type;
    }

    public boolean isDefaultOption() {
        return defaultOption;
    }

    /**
     * Setting one option as default does not clear the flag on any other option; each option holds
     * only its own flag.
     */
    public void setDefaultOption(final boolean defaultOption) {
        this.defaultOption = defaultOption;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }

    public void setType(final PeriodPreselectorOptionType type) {
        this.type = type;
    }
}
