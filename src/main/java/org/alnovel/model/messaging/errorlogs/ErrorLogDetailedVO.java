package org.alnovel.model.messaging.errorlogs;

/**
 * Detailed value object for error log.
 */
public class ErrorLogDetailedVO extends ErrorLogVO {

    private static final long serialVersionUID = 1L;

    public ErrorLogDetailedVO() {
    }

    public ErrorLogDetailedVO(final Long id) {
        setId(id);
    }
}
