// Stand-in: BidMachine is not served by Maven; only the called members are here.
package io.bidmachine.protobuf.analytics.events;

/** An SDK event that BidMachine reports. */
public final class SDKEvent {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setAction(int action) { return this; }
        public Builder setBillable(boolean billable) { return this; }
        public Builder setContext(Object context) { return this; }
        public Builder setStartTime(long time) { return this; }
        public Builder setFinishTime(long time) { return this; }
        public Builder setAdType(String adType) { return this; }
        public Builder setNetwork(String network) { return this; }
        public Builder setPrice(double price) { return this; }
        public Builder setCustomParams(Object params) { return this; }
        public Builder setError(Object error) { return this; }
        /**
         * The setters above keep nothing, so the built event is always empty, unlike a protobuf
         * builder.
         */
        public SDKEvent build() { return new SDKEvent(); }
    }
}
