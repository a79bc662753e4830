/*
 * Reports how far an import has gone, as counts of lines in each state plus an overall progress
 * value. Lines are counted as ready, imported, skipped, failed validation or failed import. All
 * counters are primitive ints and the progress is a double, so each reads zero until set. Nothing
 * here relates the counts to each other or bounds progress to a range.
 */
package org.alnovel.model.system.imports;

import org.alnovel.model.Bean;

/**
 * Value object for import progress.
 */
public class ImportProgressVO extends Bean {

    private static final long serialVersionUID = 1L;

    private int linesImportError;
    private int linesImported;
    private int linesReady;
    private int linesSkipped;
    private int linesValidationError;
    private double progress;

    public int getLinesImportError() {
        return linesImportError;
    }

    public int getLinesImported() {
        return linesImported;
    }

    public int getLinesReady() {
        return linesReady;
    }

    public int getLinesSkipped() {
        return linesSkipped;
    }

    public int getLinesValidationError() {
        return linesValidationError;
    }

    public double getProgress() {
        return progress;
    }

    public void setLinesImportError(final int linesImportError) {
        this.linesImportError = linesImportError;
    }

    public void setLinesImported(final int linesImported) {
        this.linesImported = linesImported;
    }

    public void setLinesReady(final int linesReady) {
        this.linesReady = linesReady;
    }

    public void setLinesSkipped(final int linesSkipped) {
        this.linesSkipped = linesSkipped;
    }

    public void setLinesValidationError(final int linesValidationError) {
        this.linesValidationError = linesValidationError;
    }

    public void setProgress(final double progress) {
        this.progress = progress;
    }
}
