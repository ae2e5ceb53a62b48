/*
 * A Consumer that routes each accepted value by the type fixed at construction. Type 0 casts
 * target to a producer coroutine and sends it the value as WindowLayoutInfo. Any other type passes
 * the target and value to an external static method. Target and value must match the casts for
 * that type, or accept throws ClassCastException.
 */
package androidx.window.layout;

import channels.Producer;
import channels.ProducerCoroutine;

import androidx.core.util.Consumer;

import com.applovin.impl.j5_2;

public final class LayoutInfoConsumer implements Consumer {
    public final int type;

    public LayoutInfoConsumer(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    public final Object target;

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                ((ProducerCoroutine) ((Producer) this.target)).send((WindowLayoutInfo) obj);
                return;
            default:
                com.applovin.impl.sdk.ad.a_2.e1((com.applovin.impl.sdk.ad.a_2) this.target, (j5_2) obj);
                return;
        }
    }
}
