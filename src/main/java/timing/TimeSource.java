/*
 * Contract for any source that hands out a TimeMark on each mark call.
 */
package timing;

public interface TimeSource {

    public TimeMark mark();

}
