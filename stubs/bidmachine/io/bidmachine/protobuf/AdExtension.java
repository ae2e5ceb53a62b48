// Stand-in: BidMachine is not served by Maven; only the called members are here.
package io.bidmachine.protobuf;

import java.util.Collections;
import java.util.List;

/** The ad extension of BidMachine's responses. */
public final class AdExtension {
    /** Which actions of an ad are reported, where, and with what context. */
    public static final class EventConfiguration {
        private static final EventConfiguration DEFAULT = new EventConfiguration();

        public static EventConfiguration getDefaultInstance() {
            return DEFAULT;
        }

        public List<Integer> getActionsList() {
            return Collections.emptyList();
        }

        public String getUrl() {
            return "";
        }

        public Object getContext() {
            return null;
        }
    }
}
