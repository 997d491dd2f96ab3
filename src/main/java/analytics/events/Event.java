/*
 * Pairs a payload with product data as an immutable value. Equality and hashing use both fields
 * plus the fixed Priority.DEFAULT, so two events match exactly when their payload and product data
 * match.
 */
package analytics.events;

public final class Event {
    public final P4.e_2 payload;
    public final ProductData productData;

    public Event(P4.e_2 payload, ProductData productData) {
        this.payload = payload;
        this.productData = productData;
    }

    @Override
    public final String toString() {
        // The text form always reports code as null and priority as Priority.DEFAULT, since
        // neither value is stored in the object.
        return "Event{code=" + ((Object) null) + ", payload=" + this.payload + ", priority=" + Priority.DEFAULT + ", productData=" + this.productData + "}";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Event) {
            Event event = (Event) obj;
            if (this.payload.equals(event.payload) && Priority.DEFAULT.equals(Priority.DEFAULT) && this.productData.equals(event.productData)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.productData.hashCode() ^ (((1000003 * 1000003 ^ this.payload.hashCode()) * 1000003 ^ Priority.DEFAULT.hashCode()) * 1000003);
    }
}
