/*
 * Composable body that draws one icon from a drawable resource, tinted with the color given at
 * construction. The composer's check on the changed mask decides whether to draw it or to call
 * composer.E instead.
 */
package com.dalralin.android.feature.presentation.email;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.PainterResources_androidKt;

import ib.E_2;

import wb.n;

public final class EmailIconLambda implements n {
    public final long iconColor;

    public EmailIconLambda(long iconColor) {
        this.iconColor = iconColor;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int intValue = (Integer) p2;
        // The mask is split into bit 0 and a flag that is false only when the low two bits equal
        // 2. For mask 2 that gives (0, false), and for mask 3 it gives (1, true).
        if (composer.q(intValue & 1, (intValue & 3) != 2)) {
            IconKt.a(PainterResources_androidKt.a(2131231301, composer, 6), null, null, this.iconColor, composer, 56, 4);
        } else {
            composer.E();
        }
        return E_2.INSTANCE;
    }
}
