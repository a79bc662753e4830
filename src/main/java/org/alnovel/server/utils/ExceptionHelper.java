package org.alnovel.server.utils;

/**
 * Helper methods for exceptions.
 */
public final class ExceptionHelper {

    private ExceptionHelper() {
    }

    /**
     * Returns the first throwable of the given type in the cause chain, starting with the throwable
     * itself, or null
     */
    public static <T extends Throwable> T findCause(final Throwable throwable, final Class<T> type) {
        Throwable current = throwable;
        while (current != null) {
            if (type.isInstance(current)) {
                return type.cast(current);
            }
            if (current.getCause() == current) {
                break;
            }
            current = current.getCause();
        }
        return null;
    }

    /**
     * Throws the first throwable of the given type in the cause chain, when there is one, or else
     * the throwable itself, unchecked
     */
    public static <T extends Throwable> void throwWithType(final Throwable throwable, final Class<T> type) {
        final T cause = findCause(throwable, type);
        throwUnchecked(cause == null ? throwable : cause);
    }

    /**
     * Throws the throwable as it is, even if it is a checked exception
     */
    public static void throwUnchecked(final Throwable throwable) {
        ExceptionHelper.<RuntimeException> doThrow(throwable);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void doThrow(final Throwable throwable) throws T {
        throw (T) throwable;
    }
}
