package app.coroutines;

import coroutines.internal.c_2;

/**
 * Continuation state for ChatPreferences.isMessageSend, holding the resumed result and a label.
 */
public final class ResumeContinuation extends c_2 {
    public Object result;
    public int state;
    public final ChatPreferences chatPreferences;

    public ResumeContinuation(ChatPreferences chatPreferences, c_2 continuation) {
        super(continuation);
        this.chatPreferences = chatPreferences;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks the call as a resumption
        this.state |= Integer.MIN_VALUE;
        return this.chatPreferences.isMessageSend(this);
    }
}
