// Stand-in: BidMachine is not served by Maven; only the called members are here.
package io.bidmachine.protobuf.sdk;

/** An error that an SDK event carries, with its reason. */
public final class Error {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setError(Data data) { return this; }
        public Builder setReason(Data data) { return this; }
    }

    /** An error's code and description. */
    public static final class Data {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public Builder setCode(int code) { return this; }
            public Builder setDescription(String description) { return this; }
            /**
             * The code and description are ignored, so build returns an empty Data, unlike a
             * protobuf builder.
             */
            public Data build() { return new Data(); }
        }
    }
}
