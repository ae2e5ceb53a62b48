// Stand-in: BidMachine is not served by Maven; only the called members are here.
package io.bidmachine.protobuf.rendering;

import java.util.Collections;
import java.util.List;

/** The permission answer for rendering tasks. */
public final class RenderingTaskPermission {
    public Response getResponse() {
        return new Response();
    }

    public static final class Response {
        public List<Rendering.Phase.Event.Task> getEventTasksList() {
            return Collections.emptyList();
        }
    }
}
