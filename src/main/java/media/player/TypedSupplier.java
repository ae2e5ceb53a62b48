/*
 * Returns a value chosen by type on each get call: a new NoOpHandler, a random Base64 string, a
 * thrown IllegalStateException, or a frame processor factory built through reflection.
 */
package media.player;

import android.util.Base64;

import java.lang.reflect.Method;

import app.dispatch3.SessionManager;
import com.google.common.base.Supplier;
import mediacommon.FrameProcessorFactory;

public final class TypedSupplier implements Supplier {

    public final int type;

    public TypedSupplier(int type) {
        this.type = type;
    }

    @Override
    public Object get() {
        switch (type) {
            case 0:
                return new NoOpHandler();
            case 1:
                // 12 bytes is a multiple of 3, so the encoding has 16 characters and needs no
                // padding; the flags are passed as given.
                byte[] c = new byte[12];
                SessionManager.RANDOM.nextBytes(c);
                return Base64.encodeToString(c, 10);
            case 2:
                // Type 2 always fails, so it cannot be used to obtain a value.
                throw new IllegalStateException();
            default:
                // The builder is loaded by name at run time, so it need not be on the compile
                // classpath; any failure to find, construct or invoke it becomes an
                // IllegalStateException that carries the cause.
                String clazzVFP = "io.bidmachine.media3.effect.DefaultVideoFrameProcessor$Factory";
                String clazzFactoryBuilder = clazzVFP + "$Builder";
                try {
                    Class<?> cls = Class.forName(clazzFactoryBuilder);
                    Object builder = cls.getConstructor().newInstance();
                    Method builder3 = cls.getMethod("build");
                    Object fac = builder3.invoke(builder);
                    // A null result from build throws NullPointerException here, and a result that
                    // is not a FrameProcessorFactory fails the cast below; both end in the catch
                    // block.
                    fac.getClass();
                    return (FrameProcessorFactory) fac;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
        }
    }
    
}
