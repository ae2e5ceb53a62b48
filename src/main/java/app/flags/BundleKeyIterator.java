/*
 * Adapts a key iterator to Iterator, casting each element to String. Kind 0 wraps the key set of
 * the given zzbf's a field, and other kinds wrap whatever delegate is assigned later. Removal is
 * refused in both cases.
 */
package app.flags;

import com.google.android.gms.measurement.internal.zzbf;

import java.util.Iterator;
import java.util.Set;

public final class BundleKeyIterator implements Iterator {
    public final int kind;
    public Iterator delegate;

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                Iterator bundle = this.delegate;
                return bundle.hasNext();
            default:
                Iterator bundle2 = this.delegate;
                return bundle2.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                Iterator bundle = this.delegate;
                return (String) bundle.next();
            default:
                Iterator bundle2 = this.delegate;
                return (String) bundle2.next();
        }
    }

    @Override
    public final void remove() {
        // Both kinds reject removal, so the underlying key set is never changed through this
        // iterator; only the exception message differs.
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Remove not supported");
            default:
                throw new UnsupportedOperationException();
        }
    }

    public BundleKeyIterator(zzbf bundle) {
        this.kind = 0;
        Set<String> set = bundle.a.keySet();
        Iterator<String> iterator = set.iterator();
        this.delegate = iterator;
    }

    /**
     * The no-argument constructor leaves delegate null, so it must be set before hasNext or next
     * is called, or they throw NullPointerException.
     */
    public BundleKeyIterator() {
        this.kind = 1;
    }
}
