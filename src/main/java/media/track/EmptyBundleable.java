/*
 * Implements f_2 while declaring no fields, constructors or methods of its own.
 */
package media.track;

import G8.f_2;

public final class EmptyBundleable implements f_2 {
}
