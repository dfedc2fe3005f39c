/*
 * Returns the current wall-clock time in milliseconds since the epoch.
 */
package app.core;

/**
 * 操作系统时间源。
 */
class SystemTimeSource implements TimeSource {

    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

}
