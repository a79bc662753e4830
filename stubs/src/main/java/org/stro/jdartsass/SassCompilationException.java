package org.stro.jdartsass;

/**
 * Stand-in for the maker's jdartsass library (org.stro.jdartsass, which no registry serves):
 * thrown when SCSS can't be compiled, with the compiler's message.
 */
public class SassCompilationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SassCompilationException(final String message) {
        super(message);
    }
}
