/*
 * Reports the state of account archiving in two parts: one under the alnovel prefix, with a date
 * and a finished flag, and one external, with a date and a running flag. Alongside these it holds
 * an error message, the dates of the first and last transfers and a revision string. It is a plain
 * holder: setters store values unchanged, and nothing here orders the dates or ties the flags to
 * them.
 */
package org.alnovel.model.banking.accounts;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.utils.DateTime;

/**
 * Value object for archiving info.
 */
public class ArchivingInfoVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<DateTime, ArchivingInfoVO> ALNOVEL_ARCHIVING_DATE = new Property<>(ArchivingInfoVO.class, "alnovelArchivingDate", DateTime.class);
    /**
     * Declared with Boolean.class although the field is a primitive boolean;
     * EXTERNAL_ARCHIVING_RUNNING is declared the same way.
     */
    public static final Property<Boolean, ArchivingInfoVO> ALNOVEL_ARCHIVING_FINISHED = new Property<>(ArchivingInfoVO.class, "alnovelArchivingFinished", Boolean.class);
    public static final Property<String, ArchivingInfoVO> ERROR_MESSAGE = new Property<>(ArchivingInfoVO.class, "errorMessage", String.class);
    public static final Property<DateTime, ArchivingInfoVO> EXTERNAL_ARCHIVING_DATE = new Property<>(ArchivingInfoVO.class, "externalArchivingDate", DateTime.class);
    public static final Property<Boolean, ArchivingInfoVO> EXTERNAL_ARCHIVING_RUNNING = new Property<>(ArchivingInfoVO.class, "externalArchivingRunning", Boolean.class);
    public static final Property<DateTime, ArchivingInfoVO> FIRST_TRANSFER_DATE = new Property<>(ArchivingInfoVO.class, "firstTransferDate", DateTime.class);
    public static final Property<DateTime, ArchivingInfoVO> LAST_TRANSFER_DATE = new Property<>(ArchivingInfoVO.class, "lastTransferDate", DateTime.class);
    public static final Property<String, ArchivingInfoVO> REVISION = new Property<>(ArchivingInfoVO.class, "revision", String.class);

    private DateTime alnovelArchivingDate;
    /**
     * Primitive, so a new instance reports false until the setter is called, and null can never be
     * stored.
     */
    private boolean alnovelArchivingFinished;
    /**
     * Stays null unless set; setting it changes none of the flags or dates.
     */
    private String errorMessage;
    private DateTime externalArchivingDate;
    /**
     * Also primitive and false by default, and independent of externalArchivingDate, so a date can
     * be present while this is false.
     */
    private boolean externalArchivingRunning;
    /**
     * The firstTransferDate and lastTransferDate fields are stored as given; no check keeps the
     * first at or before the last.
     */
    private DateTime firstTransferDate;
    private DateTime lastTransferDate;
    private String revision;

    public DateTime getAlnovelArchivingDate() {
        return alnovelArchivingDate;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public DateTime getExternalArchivingDate() {
        return externalArchivingDate;
    }

    public DateTime getFirstTransferDate() {
        return firstTransferDate;
    }

    public DateTime getLastTransferDate() {
        return lastTransferDate;
    }

    public String getRevision() {
        return revision;
    }

    /**
     * Boolean getters use the is prefix, following the JavaBeans convention for primitive boolean
     * properties.
     */
    public boolean isAlnovelArchivingFinished() {
        return alnovelArchivingFinished;
    }

    public boolean isExternalArchivingRunning() {
        return externalArchivingRunning;
    }

    public void setAlnovelArchivingDate(final DateTime alnovelArchivingDate) {
        this.alnovelArchivingDate = alnovelArchivingDate;
    }

    public void setAlnovelArchivingFinished(final boolean alnovelArchivingFinished) {
        this.alnovelArchivingFinished = alnovelArchivingFinished;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExternalArchivingDate(final DateTime externalArchivingDate) {
        this.externalArchivingDate = externalArchivingDate;
    }

    public void setExternalArchivingRunning(final boolean externalArchivingRunning) {
        this.externalArchivingRunning = externalArchivingRunning;
    }

    public void setFirstTransferDate(final DateTime firstTransferDate) {
        this.firstTransferDate = firstTransferDate;
    }

    public void setLastTransferDate(final DateTime lastTransferDate) {
        this.lastTransferDate = lastTransferDate;
    }

    public void setRevision(final String revision) {
        this.revision = revision;
    }
}
