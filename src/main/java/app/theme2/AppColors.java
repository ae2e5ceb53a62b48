/*
 * Builds one app-wide color palette once, when the class is initialized, and exposes it as a
 * static field and through a Compose static composition local. The static block turns each literal
 * into a color long with ColorKt.d or ColorKt.b, then passes all of them by position to the
 * AppColor constructor. The local's default factory is ProviderLambda with index 0, which returns
 * this same colors object, so reading the local with no provider above it yields this palette.
 */
package app.theme2;

import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.graphics.ColorKt;

/**
 * Has only static members, so no instance is ever made; every use goes through its two static
 * fields.
 */
public abstract class AppColors {
    /**
     * Assigned once in the static block, before localColors is created, so the local's default
     * factory always finds it set.
     */
    public static final AppColor colors;
    /**
     * A static composition local: in Compose, providing a new value recomposes the whole subtree
     * under the provider rather than tracking single readers, which suits a value that rarely
     * changes.
     */
    public static final StaticProvidableCompositionLocal localColors;

    static {
        // Literals that fit in a Java int go through ColorKt.b, such as 1292964113 on the next
        // line, while larger ones with an L suffix, such as 4279308561L here, go through
        // ColorKt.d; both return the long that AppColor stores.
        long colorFF111111 = ColorKt.d(4279308561L);
        // Declared second but passed fourteenth to AppColor; each color's place in the constructor
        // call, not its place in this list, decides which AppColor slot it fills.
        long color4D111111 = ColorKt.b(1292964113);
        long colorFFFFFFFF = ColorKt.d(4294967295L);
        long color99FFFFFF = ColorKt.d(2583691263L);
        long color80FFFFFF = ColorKt.d(2164260863L);
        long color4DFFFFFF = ColorKt.b(1308622847);
        long colorB3FFFFFF = ColorKt.d(3019898879L);
        long colorFF764AE7 = ColorKt.d(4285942503L);
        long colorFF000000 = ColorKt.d(4278190080L);
        long color4D000000 = ColorKt.b(1291845632);
        long colorBF000000 = ColorKt.d(3204448256L);
        long colorFFDBE2FC = ColorKt.d(4292600572L);
        long colorFFF9F8FE = ColorKt.d(4294572286L);
        long colorFFE1E8FD = ColorKt.d(4292995325L);
        long colorFF006DFF = ColorKt.d(4278218239L);
        // Same literal as colorFF111111 but a separate local passed to a different constructor
        // slot, so changing one leaves the other as it was.
        long colorFF111111Second = ColorKt.d(4279308561L);
        long colorFFCA75FC = ColorKt.d(4291458556L);
        long colorFFFC68BD = ColorKt.d(4294731965L);
        long colorFFF427A2 = ColorKt.d(4294191010L);
        long colorFFDCDCDC = ColorKt.d(4292664540L);
        long colorFFA6AFC8 = ColorKt.d(4289114056L);
        long colorFFFFE890 = ColorKt.d(4294961296L);
        long colorFFE4C531 = ColorKt.d(4293182769L);
        long colorFFE1B51C = ColorKt.d(4292982044L);
        long colorFFF6CC5C = ColorKt.d(4294364252L);
        long colorFF333333 = ColorKt.d(4281545523L);
        long colorFF979797 = ColorKt.d(4288124823L);
        long colorFF00AFF0 = ColorKt.d(4278235120L);
        long color4D00AFF0 = ColorKt.b(1291890672);
        long color1A00AFF0 = ColorKt.b(436252656);
        long colorFFD9D9D9 = ColorKt.d(4292467161L);
        long color661E1E1E = ColorKt.b(1713249822);
        long colorCCC6C6C6 = ColorKt.d(3435579078L);
        long colorFFF3F3F3 = ColorKt.d(4294177779L);
        long colorFFBEEDFF = ColorKt.d(4290702847L);
        long colorFFFFE986 = ColorKt.d(4294961542L);
        long colorFF66DEFF = ColorKt.d(4284931839L);
        long colorFF0085DD = ColorKt.d(4278224349L);
        long colorFFFF862A = ColorKt.d(4294936106L);
        long colorFFFF7629 = ColorKt.d(4294932009L);
        long colorFFFFC629 = ColorKt.d(4294952489L);
        long colorFFFFD645 = ColorKt.d(4294956613L);
        long colorFF6C6EDF = ColorKt.d(4285296351L);
        long colorFFFED945 = ColorKt.d(4294891845L);
        long colorFFFFEC45 = ColorKt.d(4294962245L);
        // Holds the same literal as the line above yet fills its own slot, so the two can be
        // changed apart.
        long colorFFFFEC45Second = ColorKt.d(4294962245L);
        long colorFFFF5981 = ColorKt.d(4294924673L);
        long colorFFFE646F = ColorKt.d(4294861935L);
        long colorFFFFEBA4 = ColorKt.d(4294962084L);
        long colorFFF3C522 = ColorKt.d(4294165794L);
        long color08001024 = ColorKt.b(134221860);
        long colorFFCDF1FF = ColorKt.d(4291686911L);
        long colorFF939393 = ColorKt.d(4287861651L);
        long colorFFFA506A = ColorKt.d(4294594666L);
        long colorFFEDEDF5 = ColorKt.d(4293783029L);
        long colorFFB8860B = ColorKt.d(4290283019L);
        long colorFFFDB931 = ColorKt.d(4294818097L);
        long colorFFFFF1A1 = ColorKt.d(4294963617L);
        long colorFFD4AF37 = ColorKt.d(4292128567L);
        long colorFFFF6B6B = ColorKt.d(4294929259L);
        long color4DFF6B6B = ColorKt.b(1308584811);
        long colorFFE2E2EC = ColorKt.d(4293059308L);
        long colorFFFD5068 = ColorKt.d(4294791272L);
        long color4DFD5068 = ColorKt.b(1308446824);
        long colorFFD0D0D0 = ColorKt.d(4291875024L);
        long colorFFD8D8D8 = ColorKt.d(4292401368L);
        long colorFF00DDCC = ColorKt.d(4278246860L);
        long color4D00DDCC = ColorKt.b(1291902412);
        long colorFF2F2F2F = ColorKt.d(4281282351L);
        long colorFF6A11CB = ColorKt.d(4285141451L);
        long colorFF2575FC = ColorKt.d(4280645116L);
        long colorFF37BCB1 = ColorKt.d(4281842865L);
        long colorFF24C7BB = ColorKt.d(4280600507L);
        long colorFF009186 = ColorKt.d(4278227334L);
        long colorFFFD6260 = ColorKt.d(4294795872L);
        long colorFFF42274 = ColorKt.d(4294189684L);
        long colorFFFFC12A = ColorKt.d(4294951210L);
        long colorFFFFCD69 = ColorKt.d(4294954345L);
        long colorFFF8E293 = ColorKt.d(4294501011L);
        long colorFFF7D052 = ColorKt.d(4294430802L);
        long colorFFFF893A = ColorKt.d(4294936890L);
        long colorFFFFF0DD = ColorKt.d(4294963421L);
        long colorFFFFBA1A = ColorKt.d(4294949402L);
        long colorFFC91D6A = ColorKt.d(4291370346L);
        long colorFFEE4F60 = ColorKt.d(4293807968L);
        long colorFF6833C8 = ColorKt.d(4285019080L);
        long colorFFB8C2CC = ColorKt.d(4290298572L);
        long colorFFC9A358 = ColorKt.d(4291404632L);
        long colorFFEFEBF9 = ColorKt.d(4293913593L);
        long colorFFFFF5F4 = ColorKt.d(4294964724L);
        long colorFFFCF9F2 = ColorKt.d(4294769138L);
        long colorFFA50E15 = ColorKt.d(4289007125L);
        long colorFF6E8091 = ColorKt.d(4285431953L);
        // Every argument is a long matched only by position, so swapping two still compiles and
        // quietly swaps those colors; an added or removed color must go in at the matching
        // constructor position.
        colors = new AppColor(colorFF111111, colorFFFFFFFF, color99FFFFFF, color80FFFFFF, color4DFFFFFF, colorB3FFFFFF,
                colorFF764AE7, colorFF000000, color4D000000, colorBF000000, colorFFDBE2FC, colorFFF9F8FE, colorFFE1E8FD,
                color4D111111, colorFF006DFF, colorFF111111Second, colorFFCA75FC, colorFFFC68BD, colorFFF427A2,
                colorFFDCDCDC, colorFFA6AFC8, colorFFFFE890, colorFFE4C531, colorFFE1B51C, colorFFF6CC5C, colorFF333333,
                colorFF979797, colorFF00AFF0, colorFFD9D9D9, color661E1E1E, colorCCC6C6C6, colorFFF3F3F3, color4D00AFF0,
                color1A00AFF0, colorFFBEEDFF, colorFFFFE986, colorFF66DEFF, colorFF0085DD, colorFFFF862A, colorFFFF7629,
                colorFFFFC629, colorFFFFD645, colorFF6C6EDF, colorFFFED945, colorFFFFEC45, colorFFFFEC45Second,
                colorFFFF5981, colorFFFE646F, colorFFFFEBA4, colorFFF3C522, color08001024, colorFFCDF1FF, colorFF939393,
                colorFFFA506A, colorFFEDEDF5, colorFFB8860B, colorFFFDB931, colorFFFFF1A1, colorFFD4AF37, colorFFFF6B6B,
                color4DFF6B6B, colorFFE2E2EC, colorFFFD5068, color4DFD5068, colorFFD0D0D0, colorFFD8D8D8, colorFF00DDCC,
                color4D00DDCC, colorFF2F2F2F, colorFF6A11CB, colorFF2575FC, colorFF37BCB1, colorFF24C7BB, colorFF009186,
                colorFFFD6260, colorFFF42274, colorFFFFC12A, colorFFFFCD69, colorFFF8E293, colorFFF7D052, colorFFFF893A,
                colorFFFFF0DD, colorFFFFBA1A, colorFFC91D6A, colorFFEE4F60, colorFF6833C8, colorFFB8C2CC, colorFFC9A358,
                colorFFEFEBF9, colorFFFFF5F4, colorFFFCF9F2, colorFFA50E15, colorFF6E8091);
        // The lambda runs only when the local is read with no value provided, which can happen
        // only after this static block has assigned colors.
        ProviderLambda provider = new ProviderLambda(0);
        localColors = new StaticProvidableCompositionLocal<>(provider);
    }
}
