/*
 * Serves two roles depending on the constructor. The int constructor's default branch holds a
 * ConcurrentHashMap of raw values with a CallbackHub wrapper, and the typed getters read that map
 * through lookup. They coerce what they find with the Logger2 taken from the hub's target. The
 * Context and Class constructor instead makes the instance a LoaderFactory, and build assembles a
 * MediaStoreLoader from it. The getters need the map variant, and build needs the Context variant.
 */
package app.logging;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.e_2;

import bridge.CallbackBridge;

import app.callbacks.CallbackHub;

import errors.ErrorReporter;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.ModelLoader;

import mediastore.MediaStoreLoader;

public abstract class ConfigStore implements LoaderFactory {

    public final Object values;
    public Object wrapper;

    public ConfigStore(int i) {
        switch (i) {
            case 1:
                {
                    CallbackBridge callbackBridge = new CallbackBridge(this);
                    this.values = new e_2(callbackBridge);
                    return;
                }
            default:
                {
                    ConcurrentHashMap map = new ConcurrentHashMap<>();
                    CallbackHub callbackHub = new CallbackHub(29);
                    this.values = map;
                    this.wrapper = callbackHub;
                    return;
                }
        }
    }

    /**
     * A stored Boolean is returned as is, and a String is parsed by Boolean.valueOf, which yields
     * true only for "true" in any case, so "TRUE" gives true and "yes" gives false. Any other
     * type, such as Integer 1, falls back to z.
     */
    public boolean getBoolean(String str, boolean z) {
        Object objLookup = lookup(str, Boolean.valueOf(z));
        Boolean asBoolean = null;
        if (objLookup != null) {
            Logger2 logger2 = (Logger2) ((CallbackHub) this.wrapper).target;
            Boolean boolValue = objLookup instanceof Boolean ? (Boolean) objLookup : null;
            if (boolValue != null) {
                asBoolean = boolValue;
            } else {
                String asString = logger2.asString(objLookup);
                if (asString != null) {
                    try {
                        asBoolean = Boolean.valueOf(asString);
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        }
        return asBoolean != null ? asBoolean.booleanValue() : z;
    }

    /**
     * Conversions are tried in this order: Integer, Double truncated toward zero (3.9 gives 3,
     * -3.9 gives -3), Float cast, then String parsed. "42" gives 42, while "4.2" throws, is
     * reported and yields 0. A missing key, or any other type such as Long, also yields 0.
     */
    public int getInt(String str) {
        Integer num;
        Object objLookup = lookup(str, 0);
        Integer numValueOf = null;
        if (objLookup == null) {
            num = null;
        } else {
            Logger2 logger2 = (Logger2) ((CallbackHub) this.wrapper).target;
            Integer asInteger = logger2.asInteger(objLookup);
            if (asInteger != null) {
                numValueOf = asInteger;
            } else {
                Double d = objLookup instanceof Double ? (Double) objLookup : null;
                if (d != null) {
                    numValueOf = Integer.valueOf(d.intValue());
                } else {
                    Float f = logger2.asFloat(objLookup);
                    if (f != null) {
                        numValueOf = Integer.valueOf((int) f.floatValue());
                    } else {
                        String str2 = logger2.asString(objLookup);
                        if (str2 != null) {
                            try {
                                numValueOf = Integer.valueOf(str2);
                            } catch (Exception e) {
                                ErrorReporter.report(e);
                            }
                        }
                    }
                }
            }
            num = numValueOf;
        }
        return num != null ? num.intValue() : 0;
    }

    /**
     * Returns b only when the key is absent, since ConcurrentHashMap never holds null values. A
     * null key makes containsKey throw NullPointerException.
     */
    public Object lookup(Object str, Object b) {
        return ((ConcurrentHashMap) this.values).containsKey(str) ? ((ConcurrentHashMap) this.values).get(str) : b;
    }

    /**
     * Passes the stored raw value, or null when the key is absent, to the hub's readString.
     */
    public String getString(String str) {
        return ((CallbackHub) this.wrapper).readString(lookup(str, null));
    }

    /**
     * values is cast to Context and wrapper to the data Class, and the registry supplies File and
     * Uri loaders for that class.
     */
    @Override
    public ModelLoader build(LoaderRegistry registry) {
        return new MediaStoreLoader((Context) this.values, registry.create(File.class, (Class) this.wrapper), registry.create(Uri.class, (Class) this.wrapper), (Class) this.wrapper);
    }

    public ConfigStore(Context context, Class cls) {
        this.values = context;
        this.wrapper = cls;
    }

    public abstract void clear();

    public abstract void load();

    public abstract void save();
}
