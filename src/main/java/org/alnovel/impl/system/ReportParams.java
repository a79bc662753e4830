/*
 * Carries the inputs of the system report: a title message key, the begin and end dates of the
 * period, and the list of sections. PDFReportHandlerImpl.systemReport passes the title to the
 * template title and binds begin, end and sections under those names. No field is checked here.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.alnovel.utils.MessageKey;

/**
 * Parameters of a report.
 */
public class ReportParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private MessageKey title;
    private Date begin;
    private Date end;
    private List<ReportSection> sections;

    public Date getBegin() {
        return begin;
    }

    public Date getEnd() {
        return end;
    }

    public List<ReportSection> getSections() {
        return sections;
    }

    public MessageKey getTitle() {
        return title;
    }

    public void setBegin(final Date begin) {
        this.begin = begin;
    }

    public void setEnd(final Date end) {
        this.end = end;
    }

    public void setSections(final List<ReportSection> sections) {
        this.sections = sections;
    }

    public void setTitle(final MessageKey title) {
        this.title = title;
    }
}
