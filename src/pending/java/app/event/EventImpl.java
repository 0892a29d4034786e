/*
 * Immutable value type for an event. The constructor rejects a null payload or priority, while
 * code and productData may be null. equals, hashCode and toString cover all four fields.
 */
package app.event;

/**
 * Package-private, so instances are created only inside app.event.
 */
final class EventImpl extends Event {
    private final Integer code;
    private final Object payload;
    private final Priority priority;
    private final ProductData productData;

    @Override // app.event.Event
    public Integer getCode() {
        return this.code;
    }

    @Override // app.event.Event
    public Object getPayload() {
        return this.payload;
    }

    @Override // app.event.Event
    public Priority getPriority() {
        return this.priority;
    }

    @Override // app.event.Event
    public ProductData getProductData() {
        return this.productData;
    }

    /**
     * Payload is checked before priority, so if both are null the exception message names payload.
     */
    EventImpl(Integer code, Object payload, Priority priority, ProductData productData) {
        this.code = code;
        if (payload != null) {
            this.payload = payload;
            if (priority != null) {
                this.priority = priority;
                this.productData = productData;
                return;
            }
            throw new NullPointerException("Null priority");
        }
        throw new NullPointerException("Null payload");
    }

    @Override
    public String toString() {
        return "Event{code=" + this.code + ", payload=" + this.payload + ", priority=" + this.priority + ", productData=" + this.productData + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any Event, not just EventImpl, and compares through its getters; code and
        // productData match when both are null.
        if (o instanceof Event) {
            Event that = (Event) o;
            Integer num = this.code;
            if (num != null ? num.equals(that.getCode()) : that.getCode() == null) {
                if (this.payload.equals(that.getPayload()) && this.priority.equals(that.getPriority())) {
                    ProductData productData = this.productData;
                    if (productData == null) {
                        if (that.getProductData() == null) {
                            return true;
                        }
                    } else if (productData.equals(that.getProductData())) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        Integer num = this.code;
        // Each field hash is XORed into the running value, which is then multiplied by 1000003,
        // with int overflow wrapping. A null code or productData counts as 0, and productData is
        // XORed in last without a multiply.
        int h2 = ((((((num == null ? 0 : num.hashCode()) ^ 1000003) * 1000003) ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode()) * 1000003;
        ProductData productData = this.productData;
        int h3 = productData != null ? productData.hashCode() : 0;
        return h2 ^ h3;
    }
}
