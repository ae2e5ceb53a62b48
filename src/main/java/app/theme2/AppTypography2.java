/*
 * Builds one app-wide set of text styles at class initialization and exposes it as a static field
 * and through a Compose static composition local. Five base TextStyles at size 12 differ only in
 * FontWeight. Nearly every other style comes from one of those bases through TextStyle.a with a
 * new size, and one stand-alone style uses a sixth weight. The styles go by position into
 * AppTypography, and ProviderLambda with index 1 makes that object the local's default value.
 */
package app.theme2;

import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppTypography2 {
    public static final AppTypography typography;
    public static final StaticProvidableCompositionLocal localTypography;

    static {
        // Each base pairs a FontWeight constant with size 12 and the same other constructor
        // arguments, so each family below takes its weight from the base it is derived from.
        FontWeight fontWeight2 = FontWeight.e;
        TextStyle textStyle2 = new TextStyle(0L, TextUnitKt.d(12), fontWeight2, 0L, 0, 0, 0L, 16777209);
        FontWeight fontWeight3 = FontWeight.f;
        TextStyle textStyle = new TextStyle(0L, TextUnitKt.d(12), fontWeight3, 0L, 0, 0, 0L, 16777209);
        FontWeight fontWeight4 = FontWeight.g_2;
        TextStyle textStyle3 = new TextStyle(0L, TextUnitKt.d(12), fontWeight4, 0L, 0, 0, 0L, 16777209);
        FontWeight fontWeight5 = FontWeight.i;
        TextStyle textStyle4 = new TextStyle(0L, TextUnitKt.d(12), fontWeight5, 0L, 0, 0, 0L, 16777209);
        FontWeight fontWeight6 = FontWeight.j;
        TextStyle textStyle5 = new TextStyle(0L, TextUnitKt.d(12), fontWeight6, 0L, 0, 0, 0L, 16777209);
        // TextStyle.a starts from the given base and puts the TextUnitKt.d argument in as the size
        // while keeping the weight; this is the weight-e base at 14 instead of 12, and no other
        // style is derived from that base.
        TextStyle textStyle6 = TextStyle.a(textStyle2, 0L, TextUnitKt.d(14), null, null, 0L, 0L, null, 16777213);
        // The weight-f base yields sizes 10, 12, 14, 16, 18, 20 and 25; the size-12 copy matches
        // its base in size but is a separate object with its own constructor slot.
        TextStyle textStyle7 = TextStyle.a(textStyle, 0L, TextUnitKt.d(10), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle8 = TextStyle.a(textStyle, 0L, TextUnitKt.d(12), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle9 = TextStyle.a(textStyle, 0L, TextUnitKt.d(14), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle10 = TextStyle.a(textStyle, 0L, TextUnitKt.d(16), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle11 = TextStyle.a(textStyle, 0L, TextUnitKt.d(18), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle12 = TextStyle.a(textStyle, 0L, TextUnitKt.d(20), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle13 = TextStyle.a(textStyle, 0L, TextUnitKt.d(25), null, null, 0L, 0L, null, 16777213);
        // The weight-g_2 family spans 12 to 25 and includes 24, which the weight-f family lacks.
        TextStyle textStyle14 = TextStyle.a(textStyle3, 0L, TextUnitKt.d(12), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle15 = TextStyle.a(textStyle3, 0L, TextUnitKt.d(14), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle16 = TextStyle.a(textStyle3, 0L, TextUnitKt.d(16), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle17 = TextStyle.a(textStyle3, 0L, TextUnitKt.d(18), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle18 = TextStyle.a(textStyle3, 0L, TextUnitKt.d(20), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle19 = TextStyle.a(textStyle3, 0L, TextUnitKt.d(24), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle20 = TextStyle.a(textStyle3, 0L, TextUnitKt.d(25), null, null, 0L, 0L, null, 16777213);
        // Unlike the rest, this size-16 style with weight h is built straight from the constructor
        // and has no derived sizes.
        FontWeight fontWeight7 = FontWeight.h;
        TextStyle textStyle21 = new TextStyle(0L, TextUnitKt.d(16), fontWeight7, 0L, 0, 0, 0L, 16777209);
        // The weight-i family is the densest, with every size from 12 to 16 and then even sizes up
        // to 24, plus 25.
        TextStyle textStyle22 = TextStyle.a(textStyle4, 0L, TextUnitKt.d(12), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle23 = TextStyle.a(textStyle4, 0L, TextUnitKt.d(13), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle24 = TextStyle.a(textStyle4, 0L, TextUnitKt.d(14), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle25 = TextStyle.a(textStyle4, 0L, TextUnitKt.d(15), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle26 = TextStyle.a(textStyle4, 0L, TextUnitKt.d(16), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle27 = TextStyle.a(textStyle4, 0L, TextUnitKt.d(18), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle28 = TextStyle.a(textStyle4, 0L, TextUnitKt.d(20), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle29 = TextStyle.a(textStyle4, 0L, TextUnitKt.d(22), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle30 = TextStyle.a(textStyle4, 0L, TextUnitKt.d(24), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle31 = TextStyle.a(textStyle4, 0L, TextUnitKt.d(25), null, null, 0L, 0L, null, 16777213);
        // The weight-j family covers the largest sizes, from 12 up to 48.
        TextStyle textStyle32 = TextStyle.a(textStyle5, 0L, TextUnitKt.d(12), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle33 = TextStyle.a(textStyle5, 0L, TextUnitKt.d(16), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle34 = TextStyle.a(textStyle5, 0L, TextUnitKt.d(18), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle35 = TextStyle.a(textStyle5, 0L, TextUnitKt.d(20), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle36 = TextStyle.a(textStyle5, 0L, TextUnitKt.d(24), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle37 = TextStyle.a(textStyle5, 0L, TextUnitKt.d(28), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle38 = TextStyle.a(textStyle5, 0L, TextUnitKt.d(34), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle39 = TextStyle.a(textStyle5, 0L, TextUnitKt.d(35), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle40 = TextStyle.a(textStyle5, 0L, TextUnitKt.d(40), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle41 = TextStyle.a(textStyle5, 0L, TextUnitKt.d(42), null, null, 0L, 0L, null, 16777213);
        TextStyle textStyle42 = TextStyle.a(textStyle5, 0L, TextUnitKt.d(48), null, null, 0L, 0L, null, 16777213);
        // Arguments are matched only by position, and no base style is passed in. The order
        // differs from the order of declaration: textStyle19 at size 24 comes before textStyle6,
        // and textStyle28 at size 20 comes before textStyle27 at size 18, so any edit must keep
        // each style in its constructor position.
        typography = new AppTypography(textStyle14, textStyle15, textStyle16, textStyle17, textStyle19, textStyle6, textStyle7, textStyle8, textStyle9, textStyle10, textStyle11,
                                       textStyle12, textStyle13, textStyle18, textStyle20, textStyle21, textStyle22, textStyle23, textStyle24, textStyle25, textStyle26,
                                       textStyle28, textStyle27, textStyle29, textStyle30, textStyle31, textStyle32, textStyle33, textStyle34, textStyle35, textStyle36,
                                       textStyle37, textStyle38, textStyle39, textStyle40, textStyle41, textStyle42);
        // Index 1 makes ProviderLambda.invoke return AppTypography2.typography, which is set on
        // the line above before the local exists.
        ProviderLambda provider = new ProviderLambda(1);
        localTypography = new StaticProvidableCompositionLocal<>(provider);
    }
}
