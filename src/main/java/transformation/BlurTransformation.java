/*
 * Blurs a bitmap resource with a fixed radius of 5 at a sampling factor of 1. The input is copied
 * into a new ARGB_8888 bitmap and g.d is tried on that copy. When g.d throws RSRuntimeException, a
 * stack blur runs in Java instead: a horizontal pass stores per-channel weighted means in three
 * arrays, then a vertical pass over those arrays writes the result back into the copy. Every
 * instance equals every other, with a constant hash and a fixed digest string, since nothing
 * varies between them.
 */
package transformation;

import B0.q;

import R3.g;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.Glide;

import f0.n;

import h0.G_2;

import i0.a_2;

import java.lang.reflect.Array;
import java.security.MessageDigest;

import o0.d_2;

public final class BlurTransformation implements n {

    /**
     * Feeds a fixed string, encoded with f0.g.a, into the digest, so every instance adds the same
     * key, in line with equals and hashCode.
     */
    @Override
    public final void b(MessageDigest messageDigest) {
        byte[] bytes = "jp.wasabeef.glide.transformations.BlurTransformation.151".getBytes(f0.g.a);
        messageDigest.update(bytes);
    }

    /**
     * Any two instances compare equal because radius and sampling are fixed rather than per
     * instance; the constant hashCode agrees with this.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof BlurTransformation;
    }

    /**
     * The text matches the values the blur below hard-codes: 5 taps each side and a scale divisor
     * of 1.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BlurTransformation(radius=5, sampling=1)");
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        return 737518620;
    }

    /**
     * Only proceeds when q.i accepts outWidth and outHeight; otherwise it throws the
     * IllegalArgumentException built at the end. The source bitmap is only read, and all writes go
     * to the copy.
     */
    @Override
    public final G_2 a(Context context, G_2 resource, int outWidth, int outHeight) {
        if (q.i(outWidth, outHeight)) {
            a_2 bitmapPool = Glide.get(context).a;
            Bitmap bitmap = (Bitmap) resource.get();
            if (outWidth == Integer.MIN_VALUE) {
                bitmap.getWidth();
            }
            if (outHeight == Integer.MIN_VALUE) {
                bitmap.getHeight();
            }
            Context applicationContext = context.getApplicationContext();
            // The copy has the source's width and height, so the pixel loops below index it with
            // the source dimensions.
            Bitmap dirty = bitmapPool.s(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            dirty.setDensity(bitmap.getDensity());
            Canvas canvas = new Canvas(dirty);
            // Sampling is 1, so the scale factor is 1.0 and the copy is drawn at full size.
            float f = 1.0f / ((float) 1);
            canvas.scale(f, f);
            Paint paint = new Paint();
            paint.setFlags(2);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            try {
                // Any exception other than RSRuntimeException leaves the method uncaught.
                g.d(applicationContext, dirty);
            } catch (RSRuntimeException e) {
                // Software fallback: stack blur with a radius of 5.
                int width = dirty.getWidth();
                int height = dirty.getHeight();
                int[] pixels = new int[(width * height)];
                dirty.getPixels(pixels, 0, width, 0, 0, width, height);
                int maxX = width - 1;
                int maxY = height - 1;
                int pixelCount = width * height;
                int[] reds = new int[pixelCount];
                int[] greens = new int[pixelCount];
                int[] blues = new int[pixelCount];
                int[] edgeOffsets = new int[Math.max(width, height)];
                // The weights 1,2,3,4,5,6,5,4,3,2,1 over the 11 taps sum to 36. A channel sum
                // therefore peaks at 255*36 = 9180, inside the 9216 = 256*36 entries. The table
                // turns a sum into its mean, e.g. 7200 becomes 200.
                int[] divideTable = new int[9216];
                for (int index = 0; index < 9216; index++) {
                    divideTable[index] = index / 36;
                }
                // Ring buffer of the 11 taps (2*5+1), each holding R, G and B; every row and
                // column refills all 11, so one array serves both passes.
                int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{11, 3});
                // Both start each row equal to y*width: pixelIndex advances once per pixel,
                // rowOffset once per row.
                int pixelIndex = 0;
                int rowOffset = 0;
                // Horizontal pass.
                for (int y = 0; y < height; y++) {
                    // Primes the window for x = 0. Taps at offsets -5..5 read columns clamped into
                    // 0..maxX, so the left edge repeats column 0. Offsets up to 0 fill the
                    // out-sums (6 taps); offsets above 0 fill the in-sums (5 taps).
                    int offset = -5;
                    int blueSum = 0;
                    int greenSum = 0;
                    int redSum = 0;
                    int redInSum = 0;
                    int greenInSum = 0;
                    int blueInSum = 0;
                    int redOutSum = 0;
                    int greenOutSum = 0;
                    int blueOutSum = 0;
                    while (offset <= 5) {
                        int pixel = pixels[pixelIndex + Math.min(maxX, Math.max(offset, 0))];
                        int[] entry = stack[offset + 5];
                        entry[0] = (pixel & 16711680) >> 16;
                        entry[1] = (pixel & 65280) >> 8;
                        entry[2] = pixel & 255;
                        int weight = 6 - Math.abs(offset);
                        redSum += entry[0] * weight;
                        greenSum += entry[1] * weight;
                        blueSum += entry[2] * weight;
                        if (offset > 0) {
                            redInSum += entry[0];
                            greenInSum += entry[1];
                            blueInSum += entry[2];
                        } else {
                            redOutSum += entry[0];
                            greenOutSum += entry[1];
                            blueOutSum += entry[2];
                        }
                        offset++;
                    }
                    // Slot 5 is the center tap; (stackPointer + 6) % 11 is the tap five places
                    // behind it, the oldest in the window.
                    int stackPointer = 5;
                    for (int x = 0; x < width; x++) {
                        // Each step writes the mean for the window centered on x, drops the oldest
                        // tap, pulls in column x+6 (clamped to maxX), and moves the new center
                        // from the in-sums to the out-sums. For a row of constant value v, the
                        // sums start at 36v, 6v out and 5v in, and return to exactly those after
                        // each step, so the output stays v.
                        reds[pixelIndex] = divideTable[redSum];
                        greens[pixelIndex] = divideTable[greenSum];
                        blues[pixelIndex] = divideTable[blueSum];
                        int nextRedSum = redSum - redOutSum;
                        int nextGreenSum = greenSum - greenOutSum;
                        int nextBlueSum = blueSum - blueOutSum;
                        int[] slot = stack[((stackPointer + 6) % 11)];
                        int nextRedOutSum = redOutSum - slot[0];
                        int nextGreenOutSum = greenOutSum - slot[1];
                        int nextBlueOutSum = blueOutSum - slot[2];
                        // The incoming column depends only on x, so it is computed on row 0 and
                        // reused for every later row.
                        if (y == 0) {
                            edgeOffsets[x] = Math.min(x + 6, maxX);
                        }
                        int pixel = pixels[edgeOffsets[x] + rowOffset];
                        slot[0] = (pixel & 16711680) >> 16;
                        slot[1] = (pixel & 65280) >> 8;
                        slot[2] = pixel & 255;
                        int nextRedInSum = redInSum + slot[0];
                        int nextGreenInSum = greenInSum + slot[1];
                        int nextBlueInSum = blueInSum + slot[2];
                        redSum = nextRedSum + nextRedInSum;
                        greenSum = nextGreenSum + nextGreenInSum;
                        blueSum = nextBlueSum + nextBlueInSum;
                        stackPointer++;
                        stackPointer %= 11;
                        int[] nextSlot = stack[stackPointer % 11];
                        redOutSum = nextRedOutSum + nextSlot[0];
                        greenOutSum = nextGreenOutSum + nextSlot[1];
                        blueOutSum = nextBlueOutSum + nextSlot[2];
                        redInSum = nextRedInSum - nextSlot[0];
                        greenInSum = nextGreenInSum - nextSlot[1];
                        blueInSum = nextBlueInSum - nextSlot[2];
                        pixelIndex++;
                    }
                    rowOffset += width;
                }
                // Vertical pass, writing the result back into the pixels.
                for (int x = 0; x < width; x++) {
                    // Reads the horizontally blurred channel arrays rather than pixels, so the two
                    // one-dimensional passes combine into a two-dimensional blur.
                    int rowStart = -5 * width;
                    int redSum = 0;
                    int greenSum = 0;
                    int blueSum = 0;
                    int redOutSum = 0;
                    int greenOutSum = 0;
                    int blueOutSum = 0;
                    int redInSum = 0;
                    int greenInSum = 0;
                    int blueInSum = 0;
                    for (int offset = -5; offset <= 5; offset++) {
                        // Taps above the top clamp to row 0 through max(0, rowStart). rowStart
                        // stops advancing once offset reaches maxY, so with height 3 (maxY 2),
                        // offsets 2..5 all read row 2, repeating the bottom edge.
                        int index = Math.max(0, rowStart) + x;
                        int[] entry = stack[offset + 5];
                        entry[0] = reds[index];
                        entry[1] = greens[index];
                        entry[2] = blues[index];
                        int weight = 6 - Math.abs(offset);
                        redSum += reds[index] * weight;
                        greenSum += greens[index] * weight;
                        blueSum += blues[index] * weight;
                        if (offset > 0) {
                            redInSum += entry[0];
                            greenInSum += entry[1];
                            blueInSum += entry[2];
                        } else {
                            redOutSum += entry[0];
                            greenOutSum += entry[1];
                            blueOutSum += entry[2];
                        }
                        if (offset < maxY) {
                            rowStart += width;
                        }
                    }
                    int target = x;
                    int stackPointer = 5;
                    for (int y = 0; y < height; y++) {
                        // Keeps the top byte of the original pixel and replaces the lower three
                        // bytes with the channel means, so alpha is carried through unblurred.
                        pixels[target] = (pixels[target] & -16777216) | (divideTable[redSum] << 16) | (divideTable[greenSum] << 8) | divideTable[blueSum];
                        int nextRedSum = redSum - redOutSum;
                        int nextGreenSum = greenSum - greenOutSum;
                        int nextBlueSum = blueSum - blueOutSum;
                        int[] slot = stack[((stackPointer + 6) % 11)];
                        int nextRedOutSum = redOutSum - slot[0];
                        int nextGreenOutSum = greenOutSum - slot[1];
                        int nextBlueOutSum = blueOutSum - slot[2];
                        // Overwrites edgeOffsets with row start offsets, min(y+6, maxY)*width. The
                        // horizontal column values are no longer needed, and the length max(width,
                        // height) fits both uses.
                        if (x == 0) {
                            edgeOffsets[y] = Math.min(y + 6, maxY) * width;
                        }
                        int source = edgeOffsets[y] + x;
                        int red = reds[source];
                        slot[0] = red;
                        int green = greens[source];
                        slot[1] = green;
                        int blue = blues[source];
                        slot[2] = blue;
                        int nextRedInSum = redInSum + red;
                        int nextGreenInSum = greenInSum + green;
                        int nextBlueInSum = blueInSum + blue;
                        redSum = nextRedSum + nextRedInSum;
                        greenSum = nextGreenSum + nextGreenInSum;
                        blueSum = nextBlueSum + nextBlueInSum;
                        stackPointer++;
                        stackPointer %= 11;
                        int[] nextSlot = stack[stackPointer];
                        redOutSum = nextRedOutSum + nextSlot[0];
                        greenOutSum = nextGreenOutSum + nextSlot[1];
                        blueOutSum = nextBlueOutSum + nextSlot[2];
                        redInSum = nextRedInSum - nextSlot[0];
                        greenInSum = nextGreenInSum - nextSlot[1];
                        blueInSum = nextBlueInSum - nextSlot[2];
                        target += width;
                    }
                }
                // Until this call, dirty still holds the unblurred copy, because both passes work
                // on the int arrays.
                dirty.setPixels(pixels, 0, width, 0, 0, width, height);
            }
            // Returns the incoming resource when bitmap.equals(dirty); otherwise it returns d_2.c
            // applied to dirty and bitmapPool.
            return bitmap.equals(dirty) ? resource : d_2.c(dirty, bitmapPool);
        }
        // Reached only when q.i rejects the requested size; the message names both values.
        StringBuilder sb = new StringBuilder("Cannot apply transformation on width: ");
        sb.append(outWidth);
        sb.append(" or height: ");
        sb.append(outHeight);
        sb.append(" less than or equal to zero and not Target.SIZE_ORIGINAL");
        throw new IllegalArgumentException(sb.toString());
    }
}
