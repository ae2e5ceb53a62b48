package app.sequence;

import java.util.Iterator;

public interface ElementSequence {
    Iterator iterator();
}
