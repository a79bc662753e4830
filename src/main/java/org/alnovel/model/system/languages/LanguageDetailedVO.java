/*
 * Extends the language reference with a builtin flag, which reads false until set because it is a
 * primitive boolean.
 */
package org.alnovel.model.system.languages;

/**
 * Detailed value object for language.
 */
public class LanguageDetailedVO extends LanguageVO {

    private static final long serialVersionUID = 1L;

    private boolean builtin;

    public boolean isBuiltin() {
        return builtin;
    }

    public void setBuiltin(final boolean builtin) {
        this.builtin = builtin;
    }
}
