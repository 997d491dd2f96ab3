/*
 * Wraps a required non-null name as a value object whose equality, hash and text form all derive
 * from that name alone.
 */
package analytics.events;

import util.HashUtils;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        if (name != null) {
            this.name = name;
            return;
        }
        // A null name fails here at construction, so equals and hashCode can dereference name
        // without any checks.
        throw new NullPointerException("name is null");
    }

    @Override
    public final String toString() {
        return HashUtils.appendAndBuild(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode() ^ 1000003;
    }
}
