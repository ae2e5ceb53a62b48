/*
 * Holds a palette of 93 colours as raw long values and gives it value semantics: two instances are
 * equal when Color.c accepts every pair of same-named fields, and hashCode and toString are
 * computed from the same fields. The constructor copies each argument into the final field of the
 * same name, so an instance never changes once built and can be shared freely. equals walks the
 * fields in declaration order and stops at the first pair Color.c rejects. hashCode folds the same
 * fields, in the same order, into one running int through LongHasher.hash and m.c. toString passes
 * each field through Color.i before joining labelled pieces in a StringBuilder. All four members
 * list the fields in one shared order, and a colour added or removed has to be handled in each of
 * them.
 */
package app.theme2;

import androidx.compose.foundation.m;
import androidx.compose.ui.graphics.Color;

import hashing.LongHasher;

/**
 * Declared final, so the instanceof test in equals is enough: no subclass can exist to add fields
 * that the comparison and the hash would not see.
 */
public final class AppColor {
    /**
     * Each colour is kept as a plain long and handed to static methods of Compose's Color class
     * below, not wrapped in a Color object. The field order here matches the constructor
     * parameters, the equals blocks, the hashCode steps and the toString labels, which makes it
     * easier to check each member against the others.
     */
    public final long codGrayEx;
    public final long white;
    /**
     * The alpha variants are stored values of their own, taken straight from the constructor.
     * Nothing in this class derives them from white or keeps them consistent with it.
     */
    public final long whiteAlpha60;
    public final long whiteAlpha50;
    public final long whiteAlpha30;
    public final long whiteAlpha70;
    public final long royalBlue;
    public final long black;
    /**
     * Like the white variants, the black alpha fields are independent arguments; a change to black
     * does not carry over to them.
     */
    public final long blackAlpha30;
    public final long blackAlpha75;
    public final long hawkesBlueExEx;
    public final long selago;
    public final long hawkesBlue;
    public final long codGrayExAlpha30;
    public final long blueRibbon;
    public final long textBlack;
    public final long heliotrope;
    public final long hotPink;
    public final long persianRose;
    public final long altoEx;
    public final long cadetBlue;
    public final long salomie;
    public final long sunflower;
    public final long goldenGrass;
    public final long creamCan;
    public final long mineShaft;
    public final long dustyGray;
    public final long cerulean;
    public final long alto;
    public final long codGrayAlpha40;
    public final long silverAlpha80;
    public final long concrete;
    public final long ceruleanAlpha30;
    public final long ceruleanAlpha10;
    public final long onahau;
    public final long salomieEx;
    public final long malibu;
    public final long lochmara;
    public final long crusta;
    public final long crustaEx;
    public final long sunglow;
    public final long brightSun;
    public final long mediumPurple;
    public final long brightSunEx;
    public final long gorse;
    public final long gorseEx;
    public final long wildWatermelon;
    public final long wildWater;
    public final long visVis;
    public final long saffron;
    /**
     * An ordinary colour field that is compared, hashed and printed like its neighbours. Only
     * hashCode reaches it differently, through an inline expression instead of m.c.
     */
    public final long placeholder;
    public final long onahauEx;
    public final long gray;
    public final long carnation;
    public final long whisper;
    public final long hotToddy;
    public final long sunglowEx;
    public final long visVisEx;
    public final long oldGold;
    public final long pinkDalralin;
    public final long pinkDalralinAlpha30;
    public final long athensGray;
    public final long wildWatermelonEx;
    public final long wildWatermelonExAlpha30;
    public final long altoExEx;
    public final long alto2;
    public final long robinsEggBlue;
    public final long robinsEggBlueAlpha30;
    public final long mineShaftEx;
    public final long purpleHeart;
    public final long dodgerBlue;
    public final long puertoRico;
    /**
     * The name java is legal here because it is not a Java keyword; it is handled in equals,
     * hashCode and toString exactly like the other fields.
     */
    public final long java;
    public final long teal;
    public final long bittersweet;
    public final long razzmatazz;
    public final long sunglowExEx;
    public final long sunglowExExEx;
    public final long marzipan;
    public final long creamCanEx;
    public final long crustaExEx;
    public final long peachCream;
    public final long mySin;
    public final long redViole;
    public final long mandy;
    public final long purpleHeartEx;
    public final long loblolly;
    public final long sundance;
    public final long whiteLilac;
    public final long chablis;
    public final long bianca;
    public final long tamarillo;
    /**
     * Last field in every member. hashCode adds its hash without the multiply by 31 that follows
     * each inline step, and toString closes the parenthesis right after its value.
     */
    public final long slateGra;

    /**
     * Takes 93 positional longs in field order and stores each unchanged, with no checks, so any
     * long, zero included, is accepted. Every parameter has the same type, so swapping two
     * arguments at a call site still compiles and silently assigns a colour to the wrong name;
     * callers have to follow the field order exactly.
     */
    public AppColor(long codGrayEx, long white, long whiteAlpha60, long whiteAlpha50, long whiteAlpha30, long whiteAlpha70, long royalBlue, long black, long blackAlpha30, long blackAlpha75, long hawkesBlueExEx, long selago, long hawkesBlue, long codGrayExAlpha30, long blueRibbon, long textBlack, long heliotrope, long hotPink, long persianRose, long altoEx, long cadetBlue, long salomie, long sunflower, long goldenGrass, long creamCan, long mineShaft, long dustyGray, long cerulean, long alto, long codGrayAlpha40, long silverAlpha80, long concrete, long ceruleanAlpha30, long ceruleanAlpha10, long onahau, long salomieEx, long malibu, long lochmara, long crusta, long crustaEx, long sunglow, long brightSun, long mediumPurple, long brightSunEx, long gorse, long gorseEx, long wildWatermelon, long wildWater, long visVis, long saffron, long placeholder, long onahauEx, long gray, long carnation, long whisper, long hotToddy, long sunglowEx, long visVisEx, long oldGold, long pinkDalralin, long pinkDalralinAlpha30, long athensGray, long wildWatermelonEx, long wildWatermelonExAlpha30, long altoExEx, long alto2, long robinsEggBlue, long robinsEggBlueAlpha30, long mineShaftEx, long purpleHeart, long dodgerBlue, long puertoRico, long java, long teal, long bittersweet, long razzmatazz, long sunglowExEx, long sunglowExExEx, long marzipan, long creamCanEx, long crustaExEx, long peachCream, long mySin, long redViole, long mandy, long purpleHeartEx, long loblolly, long sundance, long whiteLilac, long chablis, long bianca, long tamarillo, long slateGra) {
        // Plain assignments only: no value is computed from another, so the palette holds exactly
        // what the caller passed.
        this.codGrayEx = codGrayEx;
        this.white = white;
        this.whiteAlpha60 = whiteAlpha60;
        this.whiteAlpha50 = whiteAlpha50;
        this.whiteAlpha30 = whiteAlpha30;
        this.whiteAlpha70 = whiteAlpha70;
        this.royalBlue = royalBlue;
        this.black = black;
        this.blackAlpha30 = blackAlpha30;
        this.blackAlpha75 = blackAlpha75;
        this.hawkesBlueExEx = hawkesBlueExEx;
        this.selago = selago;
        this.hawkesBlue = hawkesBlue;
        this.codGrayExAlpha30 = codGrayExAlpha30;
        this.blueRibbon = blueRibbon;
        this.textBlack = textBlack;
        this.heliotrope = heliotrope;
        this.hotPink = hotPink;
        this.persianRose = persianRose;
        this.altoEx = altoEx;
        this.cadetBlue = cadetBlue;
        this.salomie = salomie;
        this.sunflower = sunflower;
        this.goldenGrass = goldenGrass;
        this.creamCan = creamCan;
        this.mineShaft = mineShaft;
        this.dustyGray = dustyGray;
        this.cerulean = cerulean;
        this.alto = alto;
        this.codGrayAlpha40 = codGrayAlpha40;
        this.silverAlpha80 = silverAlpha80;
        this.concrete = concrete;
        this.ceruleanAlpha30 = ceruleanAlpha30;
        this.ceruleanAlpha10 = ceruleanAlpha10;
        this.onahau = onahau;
        this.salomieEx = salomieEx;
        this.malibu = malibu;
        this.lochmara = lochmara;
        this.crusta = crusta;
        this.crustaEx = crustaEx;
        this.sunglow = sunglow;
        this.brightSun = brightSun;
        this.mediumPurple = mediumPurple;
        this.brightSunEx = brightSunEx;
        this.gorse = gorse;
        this.gorseEx = gorseEx;
        this.wildWatermelon = wildWatermelon;
        this.wildWater = wildWater;
        this.visVis = visVis;
        this.saffron = saffron;
        this.placeholder = placeholder;
        this.onahauEx = onahauEx;
        this.gray = gray;
        this.carnation = carnation;
        this.whisper = whisper;
        this.hotToddy = hotToddy;
        this.sunglowEx = sunglowEx;
        this.visVisEx = visVisEx;
        this.oldGold = oldGold;
        this.pinkDalralin = pinkDalralin;
        this.pinkDalralinAlpha30 = pinkDalralinAlpha30;
        this.athensGray = athensGray;
        this.wildWatermelonEx = wildWatermelonEx;
        this.wildWatermelonExAlpha30 = wildWatermelonExAlpha30;
        this.altoExEx = altoExEx;
        this.alto2 = alto2;
        this.robinsEggBlue = robinsEggBlue;
        this.robinsEggBlueAlpha30 = robinsEggBlueAlpha30;
        this.mineShaftEx = mineShaftEx;
        this.purpleHeart = purpleHeart;
        this.dodgerBlue = dodgerBlue;
        this.puertoRico = puertoRico;
        this.java = java;
        this.teal = teal;
        this.bittersweet = bittersweet;
        this.razzmatazz = razzmatazz;
        this.sunglowExEx = sunglowExEx;
        this.sunglowExExEx = sunglowExExEx;
        this.marzipan = marzipan;
        this.creamCanEx = creamCanEx;
        this.crustaExEx = crustaExEx;
        this.peachCream = peachCream;
        this.mySin = mySin;
        this.redViole = redViole;
        this.mandy = mandy;
        this.purpleHeartEx = purpleHeartEx;
        this.loblolly = loblolly;
        this.sundance = sundance;
        this.whiteLilac = whiteLilac;
        this.chablis = chablis;
        this.bianca = bianca;
        this.tamarillo = tamarillo;
        // Last assignment. A new final field has to be assigned in this constructor too, or the
        // class does not compile.
        this.slateGra = slateGra;
    }

    /**
     * Compares field by field in declaration order and returns false at the first pair Color.c
     * rejects, so the cost depends on how early two palettes differ. Reaching the final true needs
     * all 93 checks to pass.
     */
    @Override
    public final boolean equals(Object other) {
        // Identity shortcut: an instance equals itself without running any field comparison.
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        // Because the class is final, passing this test means the other object is exactly an
        // AppColor.
        if(!(other instanceof AppColor)) {
            return false;
        }

        // The cast cannot fail once the instanceof test above has passed.
        AppColor otherAppColor = (AppColor) other;

        {
            // Each block copies one field from both objects into locals scoped to its braces. That
            // lets the next block reuse the names param1 and param2 without a clash.
            long param1 = this.codGrayEx;
            long param2 = otherAppColor.codGrayEx;

            // Fields go through Color.c, not ==, so whether a pair matches is whatever Color.c
            // decides for the two raw longs. A false result ends the method at once, and later
            // fields are never read.
            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            // A mismatch in an early field such as this one is found after only a few reads. A
            // mismatch in the last field is found only after every other pair has been checked.
            long param1 = this.white;
            long param2 = otherAppColor.white;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            // Alpha variants take part in equality on their own, so two palettes that agree on
            // white can still be unequal because of this field.
            long param1 = this.whiteAlpha60;
            long param2 = otherAppColor.whiteAlpha60;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.whiteAlpha50;
            long param2 = otherAppColor.whiteAlpha50;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.whiteAlpha30;
            long param2 = otherAppColor.whiteAlpha30;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.whiteAlpha70;
            long param2 = otherAppColor.whiteAlpha70;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.royalBlue;
            long param2 = otherAppColor.royalBlue;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.black;
            long param2 = otherAppColor.black;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.blackAlpha30;
            long param2 = otherAppColor.blackAlpha30;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.blackAlpha75;
            long param2 = otherAppColor.blackAlpha75;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.hawkesBlueExEx;
            long param2 = otherAppColor.hawkesBlueExEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.selago;
            long param2 = otherAppColor.selago;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.hawkesBlue;
            long param2 = otherAppColor.hawkesBlue;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.codGrayExAlpha30;
            long param2 = otherAppColor.codGrayExAlpha30;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.blueRibbon;
            long param2 = otherAppColor.blueRibbon;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.textBlack;
            long param2 = otherAppColor.textBlack;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.heliotrope;
            long param2 = otherAppColor.heliotrope;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.hotPink;
            long param2 = otherAppColor.hotPink;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.persianRose;
            long param2 = otherAppColor.persianRose;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.altoEx;
            long param2 = otherAppColor.altoEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.cadetBlue;
            long param2 = otherAppColor.cadetBlue;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.salomie;
            long param2 = otherAppColor.salomie;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.sunflower;
            long param2 = otherAppColor.sunflower;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.goldenGrass;
            long param2 = otherAppColor.goldenGrass;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            // creamCan is compared in the same way as its neighbours here. Only hashCode treats it
            // differently, folding it inline instead of passing it to m.c.
            long param1 = this.creamCan;
            long param2 = otherAppColor.creamCan;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.mineShaft;
            long param2 = otherAppColor.mineShaft;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.dustyGray;
            long param2 = otherAppColor.dustyGray;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.cerulean;
            long param2 = otherAppColor.cerulean;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.alto;
            long param2 = otherAppColor.alto;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.codGrayAlpha40;
            long param2 = otherAppColor.codGrayAlpha40;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.silverAlpha80;
            long param2 = otherAppColor.silverAlpha80;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.concrete;
            long param2 = otherAppColor.concrete;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.ceruleanAlpha30;
            long param2 = otherAppColor.ceruleanAlpha30;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.ceruleanAlpha10;
            long param2 = otherAppColor.ceruleanAlpha10;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.onahau;
            long param2 = otherAppColor.onahau;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.salomieEx;
            long param2 = otherAppColor.salomieEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.malibu;
            long param2 = otherAppColor.malibu;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.lochmara;
            long param2 = otherAppColor.lochmara;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.crusta;
            long param2 = otherAppColor.crusta;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.crustaEx;
            long param2 = otherAppColor.crustaEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.sunglow;
            long param2 = otherAppColor.sunglow;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.brightSun;
            long param2 = otherAppColor.brightSun;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.mediumPurple;
            long param2 = otherAppColor.mediumPurple;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.brightSunEx;
            long param2 = otherAppColor.brightSunEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.gorse;
            long param2 = otherAppColor.gorse;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.gorseEx;
            long param2 = otherAppColor.gorseEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.wildWatermelon;
            long param2 = otherAppColor.wildWatermelon;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.wildWater;
            long param2 = otherAppColor.wildWater;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.visVis;
            long param2 = otherAppColor.visVis;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.saffron;
            long param2 = otherAppColor.saffron;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            // Compared like any other colour, so placeholder decides equality just as much as the
            // named colours do.
            long param1 = this.placeholder;
            long param2 = otherAppColor.placeholder;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.onahauEx;
            long param2 = otherAppColor.onahauEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.gray;
            long param2 = otherAppColor.gray;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.carnation;
            long param2 = otherAppColor.carnation;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.whisper;
            long param2 = otherAppColor.whisper;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.hotToddy;
            long param2 = otherAppColor.hotToddy;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.sunglowEx;
            long param2 = otherAppColor.sunglowEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.visVisEx;
            long param2 = otherAppColor.visVisEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.oldGold;
            long param2 = otherAppColor.oldGold;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.pinkDalralin;
            long param2 = otherAppColor.pinkDalralin;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.pinkDalralinAlpha30;
            long param2 = otherAppColor.pinkDalralinAlpha30;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.athensGray;
            long param2 = otherAppColor.athensGray;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.wildWatermelonEx;
            long param2 = otherAppColor.wildWatermelonEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.wildWatermelonExAlpha30;
            long param2 = otherAppColor.wildWatermelonExAlpha30;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.altoExEx;
            long param2 = otherAppColor.altoExEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.alto2;
            long param2 = otherAppColor.alto2;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.robinsEggBlue;
            long param2 = otherAppColor.robinsEggBlue;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.robinsEggBlueAlpha30;
            long param2 = otherAppColor.robinsEggBlueAlpha30;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.mineShaftEx;
            long param2 = otherAppColor.mineShaftEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.purpleHeart;
            long param2 = otherAppColor.purpleHeart;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.dodgerBlue;
            long param2 = otherAppColor.dodgerBlue;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.puertoRico;
            long param2 = otherAppColor.puertoRico;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.java;
            long param2 = otherAppColor.java;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.teal;
            long param2 = otherAppColor.teal;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.bittersweet;
            long param2 = otherAppColor.bittersweet;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            // razzmatazz is compared in the usual form here, although hashCode folds it inline.
            long param1 = this.razzmatazz;
            long param2 = otherAppColor.razzmatazz;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.sunglowExEx;
            long param2 = otherAppColor.sunglowExEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.sunglowExExEx;
            long param2 = otherAppColor.sunglowExExEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.marzipan;
            long param2 = otherAppColor.marzipan;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.creamCanEx;
            long param2 = otherAppColor.creamCanEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.crustaExEx;
            long param2 = otherAppColor.crustaExEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.peachCream;
            long param2 = otherAppColor.peachCream;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.mySin;
            long param2 = otherAppColor.mySin;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.redViole;
            long param2 = otherAppColor.redViole;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.mandy;
            long param2 = otherAppColor.mandy;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.purpleHeartEx;
            long param2 = otherAppColor.purpleHeartEx;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.loblolly;
            long param2 = otherAppColor.loblolly;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.sundance;
            long param2 = otherAppColor.sundance;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.whiteLilac;
            long param2 = otherAppColor.whiteLilac;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.chablis;
            long param2 = otherAppColor.chablis;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.bianca;
            long param2 = otherAppColor.bianca;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }
        {
            long param1 = this.tamarillo;
            long param2 = otherAppColor.tamarillo;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }

        {
            // Final check. A field added to the class needs a block like this one, or two palettes
            // that differ only in that field would compare equal.
            long param1 = this.slateGra;
            long param2 = otherAppColor.slateGra;

            if (!Color.c(param1, param2)) {
                return false;
            }
        }

        // Reached only when no block returned early, that is when Color.c accepted all 93 pairs.
        return true;
    }

    /**
     * Builds the hash as a running int c over the same fields, in the same order, as equals. Most
     * steps pass c, the multiplier 31 and the next field to m.c and take its result as the new c.
     * Three fields are folded inline as hash plus c, times 31, and the last field's hash is simply
     * added. All arithmetic is int, so overflow wraps silently, which the hashCode contract
     * permits.
     */
    @Override
    public final int hashCode() {
        int code = Color.h;
        // Seeds the running value from the first field instead of a separate constant. For
        // example, if LongHasher.hash(codGrayEx) returned 2, c would start at 2 * 31 = 62.
        int c = LongHasher.hash(codGrayEx) * 31;

        // Each m.c call takes the running value, the multiplier 31 and the next field, and its
        // return replaces c. The calls run strictly in field order, starting with white.
        c = m.c(c, 31, white);
        c = m.c(c, 31, whiteAlpha60);
        c = m.c(c, 31, whiteAlpha50);
        c = m.c(c, 31, whiteAlpha30);

        c = m.c(c, 31, whiteAlpha70);
        c = m.c(c, 31, royalBlue);
        c = m.c(c, 31, black);
        c = m.c(c, 31, blackAlpha30);

        c = m.c(c, 31, blackAlpha75);
        c = m.c(c, 31, hawkesBlueExEx);
        c = m.c(c, 31, selago);
        c = m.c(c, 31, hawkesBlue);

        c = m.c(c, 31, codGrayExAlpha30);
        c = m.c(c, 31, blueRibbon);
        c = m.c(c, 31, textBlack);
        c = m.c(c, 31, heliotrope);

        c = m.c(c, 31, hotPink);
        c = m.c(c, 31, persianRose);
        c = m.c(c, 31, altoEx);
        c = m.c(c, 31, cadetBlue);

        c = m.c(c, 31, salomie);
        c = m.c(c, 31, sunflower);
        c = m.c(c, 31, goldenGrass);
        // creamCan is folded inline: its hash is added to c and the sum is multiplied by 31. With
        // c = 2 and a hash of 5, this step gives (5 + 2) * 31 = 217, and that value feeds the m.c
        // call for mineShaft.
        c = (LongHasher.hash(creamCan) + c) * 31;
        // Folding through m.c resumes on the value left by the inline creamCan step.
        c = m.c(c, 31, mineShaft);

        c = m.c(c, 31, dustyGray);
        c = m.c(c, 31, cerulean);
        c = m.c(c, 31, alto);
        c = m.c(c, 31, codGrayAlpha40);

        c = m.c(c, 31, silverAlpha80);
        c = m.c(c, 31, concrete);
        c = m.c(c, 31, ceruleanAlpha30);
        c = m.c(c, 31, ceruleanAlpha10);

        c = m.c(c, 31, onahau);
        c = m.c(c, 31, salomieEx);
        c = m.c(c, 31, malibu);
        c = m.c(c, 31, lochmara);

        c = m.c(c, 31, crusta);
        c = m.c(c, 31, crustaEx);
        c = m.c(c, 31, sunglow);
        c = m.c(c, 31, brightSun);

        c = m.c(c, 31, mediumPurple);
        c = m.c(c, 31, brightSunEx);
        c = m.c(c, 31, gorse);
        c = m.c(c, 31, gorseEx);

        c = m.c(c, 31, wildWatermelon);
        c = m.c(c, 31, wildWater);
        c = m.c(c, 31, visVis);
        c = m.c(c, 31, saffron);
        // Same inline form as creamCan, with the multiply running after the add. If c were 10 and
        // LongHasher.hash(placeholder) were 1, c would become (1 + 10) * 31 = 341.
        c = (LongHasher.hash(placeholder) + c) * 31;

        // Continues through m.c from the value produced by the placeholder step.
        c = m.c(c, 31, onahauEx);
        c = m.c(c, 31, gray);
        c = m.c(c, 31, carnation);
        c = m.c(c, 31, whisper);

        c = m.c(c, 31, hotToddy);
        c = m.c(c, 31, sunglowEx);
        c = m.c(c, 31, visVisEx);
        c = m.c(c, 31, oldGold);

        c = m.c(c, 31, pinkDalralin);
        c = m.c(c, 31, pinkDalralinAlpha30);
        c = m.c(c, 31, athensGray);
        c = m.c(c, 31, wildWatermelonEx);

        c = m.c(c, 31, wildWatermelonExAlpha30);
        c = m.c(c, 31, altoExEx);
        c = m.c(c, 31, alto2);
        c = m.c(c, 31, robinsEggBlue);

        c = m.c(c, 31, robinsEggBlueAlpha30);
        c = m.c(c, 31, mineShaftEx);
        c = m.c(c, 31, purpleHeart);
        c = m.c(c, 31, dodgerBlue);

        c = m.c(c, 31, puertoRico);
        c = m.c(c, 31, java);
        c = m.c(c, 31, teal);
        c = m.c(c, 31, bittersweet);

        // Third inline step, for razzmatazz. A large running value times 31 overflows int here and
        // wraps, possibly to a negative number, without any error.
        c = (LongHasher.hash(razzmatazz) + c) * 31;
        c = m.c(c, 31, sunglowExEx);
        c = m.c(c, 31, sunglowExExEx);
        c = m.c(c, 31, marzipan);
        c = m.c(c, 31, creamCanEx);

        c = m.c(c, 31, crustaExEx);
        c = m.c(c, 31, peachCream);
        c = m.c(c, 31, mySin);
        c = m.c(c, 31, redViole);

        c = m.c(c, 31, mandy);
        c = m.c(c, 31, purpleHeartEx);
        c = m.c(c, 31, loblolly);
        c = m.c(c, 31, sundance);

        c = m.c(c, 31, whiteLilac);
        c = m.c(c, 31, chablis);
        c = m.c(c, 31, bianca);
        // tamarillo is the last field passed to m.c; the value returned here is what slateGra's
        // hash is added to below.
        c = m.c(c, 31, tamarillo);

        // The last field gets no multiply by 31 after it, so its hash enters the result unscaled.
        // With c = 10 and a hash of 3, the method returns 13.
        return LongHasher.hash(slateGra) + c;
    }

    /**
     * Converts every field with Color.i into the locals s to s93, then appends them to one
     * StringBuilder between name= labels. The output reads AppColor( followed by comma-separated
     * name=value pairs in field order, then a closing parenthesis.
     */
    @Override
    public final String toString() {
        // All 93 conversions run before the builder is created, so the appends below only join
        // finished strings.
        String s = Color.i(codGrayEx);
        String s2 = Color.i(white);
        String s3 = Color.i(whiteAlpha60);
        String s4 = Color.i(whiteAlpha50);
        String s5 = Color.i(whiteAlpha30);
        String s6 = Color.i(whiteAlpha70);
        String s7 = Color.i(royalBlue);
        String s8 = Color.i(black);
        String s9 = Color.i(blackAlpha30);
        String s10 = Color.i(blackAlpha75);
        String s11 = Color.i(hawkesBlueExEx);
        String s12 = Color.i(selago);
        String s13 = Color.i(hawkesBlue);
        String s14 = Color.i(codGrayExAlpha30);
        String s15 = Color.i(blueRibbon);
        String s16 = Color.i(textBlack);
        String s17 = Color.i(heliotrope);
        String s18 = Color.i(hotPink);
        String s19 = Color.i(persianRose);
        String s20 = Color.i(altoEx);
        String s21 = Color.i(cadetBlue);
        String s22 = Color.i(salomie);
        String s23 = Color.i(sunflower);
        String s24 = Color.i(goldenGrass);
        String s25 = Color.i(creamCan);
        String s26 = Color.i(mineShaft);
        String s27 = Color.i(dustyGray);
        String s28 = Color.i(cerulean);
        String s29 = Color.i(alto);
        String s30 = Color.i(codGrayAlpha40);
        String s31 = Color.i(silverAlpha80);
        String s32 = Color.i(concrete);
        String s33 = Color.i(ceruleanAlpha30);
        String s34 = Color.i(ceruleanAlpha10);
        String s35 = Color.i(onahau);
        String s36 = Color.i(salomieEx);
        String s37 = Color.i(malibu);
        String s38 = Color.i(lochmara);
        String s39 = Color.i(crusta);
        String s40 = Color.i(crustaEx);
        String s41 = Color.i(sunglow);
        String s42 = Color.i(brightSun);
        String s43 = Color.i(mediumPurple);
        String s44 = Color.i(brightSunEx);
        String s45 = Color.i(gorse);
        String s46 = Color.i(gorseEx);
        String s47 = Color.i(wildWatermelon);
        String s48 = Color.i(wildWater);
        String s49 = Color.i(visVis);
        String s50 = Color.i(saffron);
        String s51 = Color.i(placeholder);
        String s52 = Color.i(onahauEx);
        String s53 = Color.i(gray);
        String s54 = Color.i(carnation);
        String s55 = Color.i(whisper);
        String s56 = Color.i(hotToddy);
        String s57 = Color.i(sunglowEx);
        String s58 = Color.i(visVisEx);
        String s59 = Color.i(oldGold);
        String s60 = Color.i(pinkDalralin);
        String s61 = Color.i(pinkDalralinAlpha30);
        String s62 = Color.i(athensGray);
        String s63 = Color.i(wildWatermelonEx);
        String s64 = Color.i(wildWatermelonExAlpha30);
        String s65 = Color.i(altoExEx);
        String s66 = Color.i(alto2);
        String s67 = Color.i(robinsEggBlue);
        String s68 = Color.i(robinsEggBlueAlpha30);
        String s69 = Color.i(mineShaftEx);
        String s70 = Color.i(purpleHeart);
        String s71 = Color.i(dodgerBlue);
        String s72 = Color.i(puertoRico);
        String s73 = Color.i(java);
        String s74 = Color.i(teal);
        String s75 = Color.i(bittersweet);
        String s76 = Color.i(razzmatazz);
        String s77 = Color.i(sunglowExEx);
        String s78 = Color.i(sunglowExExEx);
        String s79 = Color.i(marzipan);
        String s80 = Color.i(creamCanEx);
        String s81 = Color.i(crustaExEx);
        String s82 = Color.i(peachCream);
        String s83 = Color.i(mySin);
        String s84 = Color.i(redViole);
        String s85 = Color.i(mandy);
        String s86 = Color.i(purpleHeartEx);
        String s87 = Color.i(loblolly);
        String s88 = Color.i(sundance);
        String s89 = Color.i(whiteLilac);
        String s90 = Color.i(chablis);
        String s91 = Color.i(bianca);
        String s92 = Color.i(tamarillo);
        String s93 = Color.i(slateGra);

        // The builder starts with the class name and the first label, so the first value needs no
        // leading comma. Each later label carries its own ", " prefix.
        StringBuilder sb = new StringBuilder("AppColor(codGrayEx=");
        sb.append(s);
        sb.append(", white=");
        sb.append(s2);
        sb.append(", whiteAlpha60=");
        sb.append(s3);
        sb.append(", whiteAlpha50=");
        sb.append(s4);

        // Labels and values keep alternating in field order; a field added to the class needs both
        // its label and its converted value inserted here at the matching position.
        sb.append(", whiteAlpha30=");
        sb.append(s5);
        sb.append(", whiteAlpha70=");
        sb.append(s6);
        sb.append(", royalBlue=");
        sb.append(s7);
        sb.append(", black=");

        sb.append(s8);
        sb.append(", blackAlpha30=");
        sb.append(s9);
        sb.append(", blackAlpha75=");
        sb.append(s10);
        sb.append(", hawkesBlueExEx=");

        sb.append(s11);
        sb.append(", selago=");
        sb.append(s12);
        sb.append(", hawkesBlue=");
        sb.append(s13);
        sb.append(", codGrayExAlpha30=");

        sb.append(s14);
        sb.append(", blueRibbon=");
        sb.append(s15);
        sb.append(", textBlack=");
        sb.append(s16);
        sb.append(", heliotrope=");

        sb.append(s17);
        sb.append(", hotPink=");
        sb.append(s18);
        sb.append(", persianRose=");
        sb.append(s19);
        sb.append(", altoEx=");

        sb.append(s20);
        sb.append(", cadetBlue=");
        sb.append(s21);
        sb.append(", salomie=");
        sb.append(s22);
        sb.append(", sunflower=");

        sb.append(s23);
        sb.append(", goldenGrass=");
        sb.append(s24);
        sb.append(", creamCan=");
        sb.append(s25);
        sb.append(", mineShaft=");

        sb.append(s26);
        sb.append(", dustyGray=");
        sb.append(s27);
        sb.append(", cerulean=");
        sb.append(s28);
        sb.append(", alto=");

        sb.append(s29);
        sb.append(", codGrayAlpha40=");
        sb.append(s30);
        sb.append(", silverAlpha80=");
        sb.append(s31);
        sb.append(", concrete=");

        sb.append(s32);
        sb.append(", ceruleanAlpha30=");
        sb.append(s33);
        sb.append(", ceruleanAlpha10=");
        sb.append(s34);
        sb.append(", onahau=");

        sb.append(s35);
        sb.append(", salomieEx=");
        sb.append(s36);
        sb.append(", malibu=");
        sb.append(s37);
        sb.append(", lochmara=");

        sb.append(s38);
        sb.append(", crusta=");
        sb.append(s39);
        sb.append(", crustaEx=");
        sb.append(s40);
        sb.append(", sunglow=");

        sb.append(s41);
        sb.append(", brightSun=");
        sb.append(s42);
        sb.append(", mediumPurple=");
        sb.append(s43);
        sb.append(", brightSunEx=");

        sb.append(s44);
        sb.append(", gorse=");
        sb.append(s45);
        sb.append(", gorseEx=");
        sb.append(s46);
        sb.append(", wildWatermelon=");

        sb.append(s47);
        sb.append(", wildWater=");
        sb.append(s48);
        sb.append(", visVis=");
        sb.append(s49);
        sb.append(", saffron=");

        sb.append(s50);
        sb.append(", placeholder=");
        sb.append(s51);
        sb.append(", onahauEx=");
        sb.append(s52);
        sb.append(", gray=");

        sb.append(s53);
        sb.append(", carnation=");
        sb.append(s54);
        sb.append(", whisper=");
        sb.append(s55);
        sb.append(", hotToddy=");

        sb.append(s56);
        sb.append(", sunglowEx=");
        sb.append(s57);
        sb.append(", visVisEx=");
        sb.append(s58);
        sb.append(", oldGold=");

        sb.append(s59);
        sb.append(", pink\u0421upidabo=");
        sb.append(s60);
        sb.append(", pink\u0421upidaboAlpha30=");
        sb.append(s61);
        sb.append(", athensGray=");

        sb.append(s62);
        sb.append(", wildWatermelonEx=");
        sb.append(s63);
        sb.append(", wildWatermelonExAlpha30=");
        sb.append(s64);
        sb.append(", altoExEx=");

        sb.append(s65);
        sb.append(", alto2=");
        sb.append(s66);
        sb.append(", robinsEggBlue=");
        sb.append(s67);
        sb.append(", robinsEggBlueAlpha30=");

        sb.append(s68);
        sb.append(", mineShaftEx=");
        sb.append(s69);
        sb.append(", purpleHeart=");
        sb.append(s70);
        sb.append(", dodgerBlue=");

        sb.append(s71);
        sb.append(", puertoRico=");
        sb.append(s72);
        sb.append(", java=");
        sb.append(s73);
        sb.append(", teal=");

        sb.append(s74);
        sb.append(", bittersweet=");
        sb.append(s75);
        sb.append(", razzmatazz=");
        sb.append(s76);
        sb.append(", sunglowExEx=");

        sb.append(s77);
        sb.append(", sunglowExExEx=");
        sb.append(s78);
        sb.append(", marzipan=");
        sb.append(s79);
        sb.append(", creamCanEx=");

        sb.append(s80);
        sb.append(", crustaExEx=");
        sb.append(s81);
        sb.append(", peachCream=");
        sb.append(s82);
        sb.append(", mySin=");

        sb.append(s83);
        sb.append(", redViole=");
        sb.append(s84);
        sb.append(", mandy=");
        sb.append(s85);
        sb.append(", purpleHeartEx=");

        sb.append(s86);
        sb.append(", loblolly=");
        sb.append(s87);
        sb.append(", sundance=");
        sb.append(s88);
        sb.append(", whiteLilac=");

        sb.append(s89);
        sb.append(", chablis=");
        sb.append(s90);
        sb.append(", bianca=");
        sb.append(s91);
        sb.append(", tamarillo=");

        sb.append(s92);
        sb.append(", slateGra=");
        sb.append(s93);
        // A single char append closes the parenthesis opened by the initial text.
        sb.append(')');

        // A new string is built on every call and nothing is cached, so each call repeats all 93
        // conversions.
        return sb.toString();
    }
}
