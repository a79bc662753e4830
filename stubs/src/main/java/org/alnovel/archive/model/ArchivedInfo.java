package org.alnovel.archive.model;

import java.time.OffsetDateTime;

/**
 * Stand-in for the archive server's client model (the archive server's own library, which no
 * registry serves): the state of the archive: the archiving date, the dates of the first and last
 * archived transfers, whether it is running and its revision.
 */
public class ArchivedInfo {

    private OffsetDateTime archivingDate;
    private OffsetDateTime minTransferDate;
    private OffsetDateTime maxTransferDate;
    private boolean running;
    private String revision;

    public OffsetDateTime getArchivingDate() {
        return archivingDate;
    }

    public void setArchivingDate(final OffsetDateTime archivingDate) {
        this.archivingDate = archivingDate;
    }

    public OffsetDateTime getMinTransferDate() {
        return minTransferDate;
    }

    public void setMinTransferDate(final OffsetDateTime minTransferDate) {
        this.minTransferDate = minTransferDate;
    }

    public OffsetDateTime getMaxTransferDate() {
        return maxTransferDate;
    }

    public void setMaxTransferDate(final OffsetDateTime maxTransferDate) {
        this.maxTransferDate = maxTransferDate;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(final boolean running) {
        this.running = running;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(final String revision) {
        this.revision = revision;
    }
}
