/*
 * Single getter that hands a StatusModel router to its caller.
 */
package app.hilt;

public interface StatusProvider {
    StatusModel getStatus();
}
