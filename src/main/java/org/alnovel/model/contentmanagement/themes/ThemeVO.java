/*
 * Describes a theme as a named entity plus its theme type and a builtin flag. The id constructor
 * gives a reference object whose other fields stay unset, with builtin false and type null.
 */
package org.alnovel.model.contentmanagement.themes;

import org.alnovel.model.NamedEntityVO;

/**
 * Value object for theme.
 */
public class ThemeVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    private boolean builtin;
    private ThemeType type;

    public ThemeVO() {
    }

    public ThemeVO(final Long id) {
        setId(id);
    }

    public ThemeType getType() {
        return type;
    }

    public boolean isBuiltin() {
        return builtin;
    }

    public void setBuiltin(final boolean builtin) {
        this.builtin = builtin;
    }

    public void setType(final ThemeType type) {
        this.type = type;
    }
}
