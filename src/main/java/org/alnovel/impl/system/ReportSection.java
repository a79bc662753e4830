package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.List;

import org.alnovel.utils.MessageKey;

/**
 * A section of the system report: a title and a list of values, each either a single labeled value
 * or a pair of values at the beginning and at the end of the report period.
 */
public class ReportSection implements Serializable {

    private static final long serialVersionUID = 1L;

    private final MessageKey title;
    private final boolean firstAndLast;
    private final List<?> data;

    /**
     * @param title The key of the section title
     * @param firstAndLast Whether the data are {@link FirstAndLastData}, as opposed to {@link LabeledData}
     * @param data The values of the section
     */
    public ReportSection(final MessageKey title, final boolean firstAndLast, final List<?> data) {
        this.title = title;
        this.firstAndLast = firstAndLast;
        this.data = data;
    }

    public List<?> getData() {
        return data;
    }

    public MessageKey getTitle() {
        return title;
    }

    public boolean isFirstAndLast() {
        return firstAndLast;
    }
}
