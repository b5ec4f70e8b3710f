/*
 * Periodic cleanup task for a connection pool: each run scans the pool under each connection's
 * lock, closes at most one connection once the longest idle time reaches keep-alive or the tally
 * exceeds the limit, and returns the nanoseconds until the next run, or -1 to stop.
 */
package app.io

import okhttp3.internal.closeQuietly
import okhttp3.internal.concurrent.Task
import app.io.RealConnection
import okhttp3.internal.connection.RealConnectionPool

class IdleConnectionEvictor(
    val pool: RealConnectionPool,
    name: String,
) : Task(name, cancelable = true) {

    override fun runOnce(): Long {
        val now = System.nanoTime()
        var longestIdleDuration = Long.MIN_VALUE
        var longestIdleConnection: RealConnection? = null
        var connectionCount = 0
        var idleConnectionCount = 0

        for (connection in pool.connections) {
            synchronized(connection) {
                // Connections with a positive allocation count go into idleConnectionCount; the
                // rest go into connectionCount and compete for the longest idle time.
                val status = pool.pruneAndGetAllocationCount(connection, now)
                if (status > 0) { // The connection is in use.
                    idleConnectionCount++
                } else {
                    connectionCount++
                    val idleDurationNs = now - connection.idleAtNs
                    if (idleDurationNs > longestIdleDuration) {
                        longestIdleDuration = idleDurationNs
                        longestIdleConnection = connection
                    }
                }
            }
        }
        val maxIdleDuration = pool.keepAliveDurationNs
        val result: Long
        if (longestIdleDuration >= maxIdleDuration || connectionCount > pool.maxIdleConnections) {
            val longestIdleConnection1 = longestIdleConnection!!
            val socket = synchronized(longestIdleConnection1) {
                if (longestIdleConnection1.calls.isNotEmpty()) return@synchronized null // No longer idle.
                // Since longestIdleDuration was computed as now minus idleAtNs, this equality
                // holds only if idleAtNs has not changed since the scan.
                if (longestIdleConnection1.idleAtNs + longestIdleDuration != now) {
                    return@synchronized null // No longer idle.
                }
                longestIdleConnection1.noNewExchanges = true
                pool.connections.remove(longestIdleConnection1)
                longestIdleConnection1.socket()
            }
            if (socket != null) {
                socket.closeQuietly()
                // Cancelling the cleanup queue once the pool is empty stops further runs.
                if (pool.connections.isEmpty()) pool.cleanupQueue.cancelAll()
            }
            result = 0
        } else if (connectionCount > 0) {
            result = maxIdleDuration - longestIdleDuration
        } else if (idleConnectionCount > 0) {
            result = maxIdleDuration
        } else {
            result = -1
        }
        return result
    }
}
