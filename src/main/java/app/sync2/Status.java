/*
 * Immutable snapshot of sync status: a lastOk number plus flags for last error and running, with
 * value equality over all three.
 */
package app.sync2;

public final class Status {
    public final long lastOk;

    public final boolean lastError;

    public final boolean running;

    public Status(long lastOk, boolean lastError, boolean running) {
        this.lastOk = lastOk;
        this.lastError = lastError;
        this.running = running;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Status)) {
            return false;
        }
        Status status = (Status) other;
        return this.lastOk == status.lastOk && this.lastError == status.lastError && this.running == status.running;
    }

    @Override
    public final int hashCode() {
        // Folds lastOk, lastError and running with multiplier 31; for lastOk 0, lastError false
        // (1237) and running true (1231) it is (0*31+1237)*31+1231 = 39578.
        return Boolean.hashCode(this.running) + (Long.hashCode(this.lastOk) * 31 + Boolean.hashCode(this.lastError)) * 31;
    }

    @Override
    public final String toString() {
        return "Status(lastOk=" + this.lastOk + ", lastError=" + this.lastError + ", running=" + this.running + ")";
    }
}
