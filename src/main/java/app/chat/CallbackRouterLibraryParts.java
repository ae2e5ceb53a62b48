/*
 * Adapts one object to several callback interfaces: each instance holds four values captured at
 * creation, and whichever callback fires casts them to the types it needs and passes them, with
 * the callback's own arguments, to a static method elsewhere. Nothing is stored between calls, so
 * the four constructor arguments must already match the one callback the instance is given to. The
 * track-info factory is the only method with logic of its own. It derives a pixel limit from the
 * viewport and the group's formats, then tags each format by whether it fits that limit.
 */
package app.chat;

import android.app.Activity;
import android.graphics.Point;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.TextView;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import app.media.selection.TrackInfoFactory;
import app.media.selection.TrackSelectorParameters;
import app.media.selection.VideoTrackInfo;
import app.media.source.TrackGroup;
import app.media.util.MathUtils;

import com.applovin.impl.l2_2;
import com.applovin.impl.m0_2;
import com.applovin.impl.t2_2;
import com.applovin.impl.u2_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.Executor;

/**
 * Library members that the shrinker merged into CallbackRouter (applovin MAX debugger and CMP,
 * credentials Play services, media3 track selection): their types exist in no jar and no file of the
 * tree, and no app code calls them. CallbackRouter keeps the app's role.
 */
public final class CallbackRouterLibraryParts implements
TrackInfoFactory,
OnFailureListener,
com.applovin.impl.d_2.b_2,
u2_2.a_2,
UserMessagingPlatform.OnConsentFormLoadSuccessListener,
com.applovin.impl.sdk.d_2.c_2{

    /**
     * Typed as Object so one class can serve every callback; what each holds depends on which
     * method runs, and a value of the wrong type fails with ClassCastException at that method's
     * cast.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Stores the four values in order with no checks; nulls are accepted here.
     */
    public CallbackRouterLibraryParts(final Object first, final Object second, final Object third, final Object fourth) {
        super();
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Only the fourth value is cast ahead of the call; the activity argument must be a
     * MaxDebuggerAdUnitDetailActivity or its cast throws.
     */
    @Override
    public final void a(final Activity activity) {
        final com.applovin.impl.sdk.l_2 sdk = (com.applovin.impl.sdk.l_2)this.fourth;
        final MaxDebuggerAdUnitDetailActivity maxDebuggerAdUnitDetailActivity = (MaxDebuggerAdUnitDetailActivity)activity;
        com.applovin.impl.l_2.b((t2_2)this.first, (com.applovin.impl.n)this.second, (com.applovin.impl.o_2)this.third, sdk, maxDebuggerAdUnitDetailActivity);
    }

    /**
     * The loaded form is passed last, after the four stored values cast in order.
     */
    @Override
    public final void onConsentFormLoadSuccess(final ConsentForm consentForm) {
        com.applovin.impl.privacy.cmp.a_2.e((com.applovin.impl.privacy.cmp.a_2)this.first,
                (com.applovin.impl.privacy.cmp.a_2.a_3)this.second, (FormError)this.third, (m0_2)this.fourth, consentForm);
    }

    /**
     * Hands the exception to a static method of CredentialProviderPlayServicesImpl together with
     * the stored cancellation signal, executor and callback.
     */
    @Override
    public final void onFailure(final Exception ex) {
        CredentialProviderPlayServicesImpl.$r8$lambda$EEPRZu6PiJcReImfv141_6oqzqk((CredentialProviderPlayServicesImpl)this.first, (CancellationSignal)this.second, (Executor)this.third, (CredentialManagerCallback)this.fourth, ex);
    }

    /**
     * Uses the same kinds of values as the activity callback above but in another order (first is
     * l_2 here, t2_2 there), so one instance cannot serve both.
     */
    @Override
    public final void a(final l2_2 l2_2, final t2_2 t2_2) {
        com.applovin.impl.l_2.a((com.applovin.impl.l_2)this.first, (com.applovin.impl.sdk.l_2)this.second, (com.applovin.impl.n)this.third, (com.applovin.impl.o_2)this.fourth, l2_2, t2_2);
    }

    /**
     * The ad object and string pass through unchanged after the four stored values.
     */
    @Override
    public final void a(final com.applovin.impl.sdk.ad.b_2 b_2, final String s) {
        final com.applovin.impl.u u = (com.applovin.impl.u)this.fourth;
        com.applovin.impl.sdk.e_2.a((com.applovin.impl.sdk.e_2)this.first, (com.applovin.impl.sdk.e_2.a_2)this.second,
                (com.applovin.impl.sdk.d_2.a_2)this.third, u, b_2, s);
    }

    /**
     * Called per renderer and group; rendererIndex must be a valid index into the flags array in
     * third, and supports needs one entry per format, or the array reads throw.
     */
    @Override
    public final com.google.common.collect.m0_2 create(final int rendererIndex, final TrackGroup group, final int[] supports) {
        // first holds the parameters, second a string passed into each track info, third the flags
        // for each renderer, and fourth an optional viewport that overrides the viewport size in
        // the parameters.
        final int rendererFlags = ((int[])this.third)[rendererIndex];
        final TrackSelectorParameters parameters = (TrackSelectorParameters)this.first;
        final Point viewport = (Point)this.fourth;
        // A supplied viewport replaces both sides at once; the parameters' sides are used only
        // when fourth is null.
        final int width = (viewport != null) ? viewport.x : parameters.viewportWidth;
        final int height = (viewport != null) ? viewport.y : parameters.viewportHeight;
        final boolean orientationMayChange = parameters.viewportOrientationMayChange;
        int maxPixels;
        // An unbounded viewport side leaves every format within the limit.
        if (width != Integer.MAX_VALUE && height != Integer.MAX_VALUE) {
            // Starts at the largest int so the first qualifying format sets the limit; if none
            // qualifies it stays there and every format counts as within it.
            maxPixels = Integer.MAX_VALUE;
            for (int index = 0; index < group.length; index++) {
                final io.bidmachine.media3.common.b_2 format = group.formats[index];
                final int formatWidth = format.u;
                // Formats with a zero or negative width or height are skipped and cannot set the
                // limit.
                if (formatWidth > 0) {
                    final int formatHeight = format.v_3;
                    if (formatHeight > 0) {
                        int fitWidth;
                        int fitHeight;
                        // swap the viewport sides when the format's orientation differs from it
                        if (orientationMayChange && (formatWidth > formatHeight) != (width > height)) {
                            // For a 720x1280 format in a 1280x720 viewport the sides swap to 720
                            // by 1280, so the fitted point is 720x1280 rather than 405x720.
                            fitWidth = height;
                            fitHeight = width;
                        } else {
                            fitHeight = height;
                            fitWidth = width;
                        }
                        final int scaledByHeight = formatWidth * fitHeight;
                        final int scaledByWidth = formatHeight * fitWidth;
                        Point point;
                        // This fits the format's aspect ratio into the viewport. For a 1920x1080
                        // format in a 1280x720 viewport, 1920*720 >= 1080*1280, so the fitted
                        // point is 1280x720.
                        if (scaledByHeight >= scaledByWidth) {
                            point = new Point(fitWidth, MathUtils.ceilDivide(scaledByWidth, formatWidth));
                        } else {
                            point = new Point(MathUtils.ceilDivide(scaledByHeight, formatHeight), fitHeight);
                        }
                        final int currentWidth = format.u;
                        final int pixelCount = currentWidth * formatHeight;
                        // This keeps the smallest format that still covers at least 98% of the
                        // fitted size on each side.
                        if (currentWidth >= (int)(point.x * 0.98F) && formatHeight >= (int)(point.y * 0.98F) && pixelCount < maxPixels) {
                            maxPixels = pixelCount;
                        }
                    }
                }
            }
        } else {
            maxPixels = Integer.MAX_VALUE;
        }
        final com.google.common.collect.J_2 builder = com.google.common.collect.N_2.z();
        // Adds one VideoTrackInfo per format in group order, so list positions match format
        // indexes.
        for (int index = 0; index < group.length; index++) {
            final int pixels = group.formats[index].b();
            // When a limit exists, formats with an unknown pixel count (-1) are outside it.
            final boolean withinMaxPixels = maxPixels == Integer.MAX_VALUE || pixels != -1 && pixels <= maxPixels;
            // With a 921600 limit, a format whose b() value is 409920 is within it and one at
            // 2073600 is not.
            builder.a(new VideoTrackInfo(rendererIndex, group, index, parameters, supports[index], (String)this.second, rendererFlags, withinMaxPixels));
        }
        return builder.h();
    }
}
