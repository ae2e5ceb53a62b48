/*
 * Acts as a model-loader factory, a codec-adapter factory and a context holder around one stored
 * Context, and also wires a transport object graph by hand. The Context comes from the
 * two-argument constructor or from assigning the public field, and the no-argument constructor
 * leaves it null. createTransportComponent needs a non-null Context and throws
 * IllegalStateException without one. createAdapter treats a null Context as if the device feature
 * were absent.
 */
package media.player;

import android.content.Context;

import java.io.IOException;

import app.dispatch3.AppDeps;
import app.ads.core.ActivityHolder;
import appcontext.ContextHolder;
import backends.BackendRegistryFactory;
import clocks.EventClockFactory;
import clocks.EventClockProvider;
import clocks.UptimeClockFactory;
import clocks.UptimeClockProvider;
import injection.ValueProvider;
import mediacodec.CodecAdapter;
import mediacodec.CodecAdapterFactory;
import mediacodec.HandlerThreadSupplier;
import mediacommon.MimeTypes;
import mediautil.Log;
import mediautil.MediaUtil;
import model.loader.MediaUriLoader;
import model.loader.ModelLoader;
import model.loader.ModelLoaderFactory;
import model.loader.MultiModelLoaderFactory;
import providers.CachedProvider;
import support.ImageCallback;
import upload.UploaderFactory;
import workscheduling.SchedulingFactory;

public final class AppComponentFactory implements CodecAdapterFactory, ContextHolder, ModelLoaderFactory {

	/**
	 * Read by every method; null after the no-argument constructor, which makes
	 * createTransportComponent throw until the field is assigned.
	 */
	public Context context;

	public AppComponentFactory(Context context, boolean ddHost) {
		this.context = context;
	}

	public AppComponentFactory() { }

	@Override
	public ModelLoader build(MultiModelLoaderFactory multiFactory) {
		// multiFactory is not consulted, so every loader built here gets only the stored Context
		// and the constant second argument.
		return new MediaUriLoader(context, 0x0);
	}

	@Override
	public Object getContext() {
		return context;
	}


	/**
	 * Fills the builder's fields a through k one after another, and later steps read earlier
	 * fields back from the builder to construct the next objects, so the order of these
	 * assignments matters. Each consumer gets freshly created clock providers rather than a shared
	 * pair.
	 */
	public com.google.android.datatransport.runtime.k createTransportComponent() {
		Context context = this.context;
		// Checked before anything is built, so no partial graph is created without a Context.
		if (context == null) {
			throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
		}
		com.google.android.datatransport.runtime.k builder = new com.google.android.datatransport.runtime.k();
		builder.a = CachedProvider.of(com.google.android.datatransport.runtime.n.a());
		builder.b = new com.google.android.datatransport.runtime.scheduling.persistence.h_2(context, 1);
		EventClockProvider wall = EventClockFactory.create();
		UptimeClockProvider mon = UptimeClockFactory.create();
		com.google.android.datatransport.runtime.scheduling.persistence.t kinda =
				new com.google.android.datatransport.runtime.scheduling.persistence.t(builder.b, wall, mon, 1);
		builder.c = CachedProvider.of(new BackendRegistryFactory(builder.b, kinda));
		com.google.android.datatransport.runtime.scheduling.persistence.h_2 ds = builder.b;
		com.google.android.datatransport.runtime.scheduling.persistence.g wall2 =
				com.google.android.datatransport.runtime.scheduling.persistence.f_2.a();
		com.google.android.datatransport.runtime.scheduling.persistence.j mon2 =
				com.google.android.datatransport.runtime.scheduling.persistence.i.a();
		// Same constructor as the object built just above, but fed by different clock sources and
		// with 0 as its last argument.
		builder.d = new com.google.android.datatransport.runtime.scheduling.persistence.t(ds, wall2, mon2, 0);
		builder.e = CachedProvider.of(new com.google.android.datatransport.runtime.scheduling.persistence.h_2(builder.b, 0));
		EventClockProvider wall3 = EventClockFactory.create();
		UptimeClockProvider mon3 = UptimeClockFactory.create();
		com.google.android.datatransport.runtime.scheduling.persistence.l_2 rm =
				com.google.android.datatransport.runtime.scheduling.persistence.k.a();
		builder.f = CachedProvider.of(new com.google.android.datatransport.runtime.v(wall3, mon3, rm, builder.d, builder.e, 1));
		EventClockProvider wall4 = EventClockFactory.create();
		com.google.android.datatransport.runtime.scheduling.persistence.h_2 nds =
				new com.google.android.datatransport.runtime.scheduling.persistence.h_2(wall4, 2);
		com.google.android.datatransport.runtime.scheduling.persistence.h_2 ds2 = builder.b;
		ValueProvider worker = builder.f;
		UptimeClockProvider mon4 = UptimeClockFactory.create();
		// This single scheduling factory becomes builder.g and is also passed to builder.h,
		// builder.i and, through builder.g, to builder.j, so all of them share one instance.
		SchedulingFactory disp = new SchedulingFactory(ds2, worker, nds, mon4);
		builder.g = disp;
		ValueProvider mc = builder.a;
		ValueProvider worker2 = builder.c;
		ValueProvider worker3 = builder.f;
		// worker3 is passed twice; both arguments are builder.f.
		builder.h = new com.google.android.datatransport.runtime.v(mc, worker2, disp, worker3, worker3, 2);
		com.google.android.datatransport.runtime.scheduling.persistence.h_2 ds4 = builder.b;
		EventClockProvider wall5 = EventClockFactory.create();
		UptimeClockProvider mon5 = UptimeClockFactory.create();
		ValueProvider worker4 = builder.f;
		// builder.f reaches this factory three times, through worker3 twice and worker4 once.
		builder.i = new UploaderFactory(ds4, worker2, worker3, disp, mc, worker3, wall5, mon5, worker4);
		ValueProvider mc2 = builder.a;
		SchedulingFactory disp2 = builder.g;
		ValueProvider worker5 = builder.f;
		builder.j = new SchedulingFactory(mc2, worker5, disp2, worker5);

		EventClockProvider wall6 = EventClockFactory.create();
		UptimeClockProvider mon6 = UptimeClockFactory.create();
		com.google.android.datatransport.runtime.v h = builder.h;
		UploaderFactory i = builder.i;
		SchedulingFactory j = builder.j;
		// Combines h, i and j, so it must stay after all three are assigned.
		builder.k = CachedProvider.of(new com.google.android.datatransport.runtime.v(wall6, mon6, h, i, j, 0));
		// The builder itself is returned; no separate build step runs here.
		return builder;
	}

	@Override
	public CodecAdapter createAdapter(AppDeps configuration) throws IOException {
		// The asynchronous path runs on API 31 and later, or on API 28 to 30 when a Context is set
		// and the device reports the named system feature; below 28 the fallback is always used.
		// For example SDK 29 with a null context takes the fallback, while SDK 31 never checks the
		// context.
		if (MediaUtil.SDK_INT >= 23 && (MediaUtil.SDK_INT >= 31 || (context != null && MediaUtil.SDK_INT >= 28 && context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")))) {
			// The cast expects the configuration's format to be a b_2 instance; any other type
			// throws ClassCastException before an adapter is made.
			int trackType = MimeTypes.getTrackType(((io.bidmachine.media3.common.b_2) configuration.format).n);
			Log.d("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + MediaUtil.getTrackTypeString(trackType));
			// The two suppliers share the track type and differ only in their second argument.
			return new ActivityHolder(19,
				new HandlerThreadSupplier(trackType, 0),
				new HandlerThreadSupplier(trackType, 1))
				.createAdapter(configuration);
		} else {
			return new ImageCallback(27).createAdapter(configuration);
		}
	}
}
