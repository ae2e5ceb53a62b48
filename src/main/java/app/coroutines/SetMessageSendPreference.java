/*
 * A two-argument suspend block that writes one boolean into the MutablePreferences it receives,
 * under the preference key named IS_MESSAGE_SEND. The boolean is fixed at construction. invoke
 * builds a fresh copy through create, which binds the preferences argument to that copy, and then
 * runs the copy's body at once.
 */
package app.coroutines;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import ib.E_2;

import io.bidmachine.u0_2;

import coroutines.internal.i;

import wb.n;

public final class SetMessageSendPreference extends i implements n {
    public Object preferences;
    public final boolean enabled;

    public SetMessageSendPreference(boolean z, mb.d_2 continuation) {
        super(2, continuation);
        this.enabled = z;
    }

    @Override
    public final mb.d_2 create(Object obj, mb.d_2 continuation) {
        SetMessageSendPreference setMessageSendPreference = new SetMessageSendPreference(this.enabled, continuation);
        setMessageSendPreference.preferences = obj;
        return setMessageSendPreference;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs on a new instance from create, so the preferences field of the receiving
        // object is left as it was.
        return ((SetMessageSendPreference) create((MutablePreferences) obj, (mb.d_2) obj2)).invokeSuspend(E_2.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        nb.a_2 coroutineSingletons = nb.a_2.COROUTINE_SUSPENDED;
        u0_2.V(obj);
        Preferences.Key key = PreferencesKeys.a("IS_MESSAGE_SEND");
        Boolean value = this.enabled;
        mutablePreferences.e(key, value);
        // The body finishes in a single step and returns E_2.INSTANCE, never the suspended marker
        // read above.
        return E_2.INSTANCE;
    }
}
