// Stand-in: BidMachine is not served by Maven; only the called members are here. It sends nothing.
package io.bidmachine;

/** An SDK request to BidMachine's servers. */
public final class ApiRequest {
    public static final class Builder<Req, Resp> {
        private String url;

        public Builder<Req, Resp> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<Req, Resp> setMethod(Object method) {
            return this;
        }

        public Builder<Req, Resp> setDataBinder(Object binder) {
            return this;
        }

        public Builder<Req, Resp> setRequestData(Object data) {
            return this;
        }

        /** No network here: the request is dropped. */
        public void request() {
        }
    }

    /** Binds an SDK event as the request's body. */
    public static final class ApiEventDataBinder {
    }
}
