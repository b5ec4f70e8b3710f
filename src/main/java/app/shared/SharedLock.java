/*
 * Provides one process-wide monitor object for code that synchronizes on SharedLock.LOCK.
 */
package app.shared;

public final class SharedLock {
    public static final Object LOCK = new Object();
}
