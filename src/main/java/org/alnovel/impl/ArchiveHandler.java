package org.alnovel.impl;

import org.alnovel.archive.model.ArchivedAccountHistory;
import org.alnovel.archive.model.ArchivedAccountHistoryFilter;
import org.alnovel.archive.model.ArchivedInfo;
import org.alnovel.archive.model.ArchivedTransfer;

/**
 * Handles the archiving of old account history, and the access to what was archived
 */
public interface ArchiveHandler {

    ArchivedAccountHistory accountHistory(ArchivedAccountHistoryFilter filter);

    void archive();

    ArchivedInfo info();

    ArchivedTransfer viewTransfer(Long id);
}
