/*
 * Carries a LoginFragment and the state of a suspended handleLoginResult call. invokeSuspend
 * stores the resumed value, sets label's sign bit to mark resumption, and re-enters that method
 * with a null first argument and this object.
 */
package app.auth.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PhoneSuspendContinuation extends ContinuationImpl {
    public boolean flagA;
    public boolean flagB;
    public final LoginFragment owner;
    public Object result;
    public int label;
    public String email;
    public LoginFragment repo;

    public PhoneSuspendContinuation(final LoginFragment loginFragment, ContinuationImpl continuation) {
        super(continuation);
        owner = loginFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.handleLoginResult(null, this);
    }
}
