/*
 * Wraps a three-string lookup on the binder's measurement database as a Callable. Kinds 0 and 1
 * call queryRows, while kind 2 and every other value call queryEntries. Each path calls checkReady
 * on the measurement component, then checkDatabase on its database field, and passes first, second
 * and third in that order.
 */
package app.flags;

import java.util.concurrent.Callable;

public final class DatabaseQueryCallable implements Callable {
    public final int kind;
    public final String first;
    public final String second;
    public final String third;
    public final ServiceBinder owner;

    public DatabaseQueryCallable(ServiceBinder owner, String first, String second, String third, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        // Because default catches every kind above 2, a kind of 7 runs queryEntries just as kind 2
        // does.
        switch (this.kind) {
            case 0:
                ServiceBinder owner = this.owner;
                // checkReady comes before the database field is read, and checkDatabase is applied
                // to that field before any query runs.
                owner.measurement.checkReady();
                ServiceRegistry database = owner.measurement.database;
                AppMeasurementImpl.checkDatabase(database);
                String encodedTable = this.third;
                // The result is returned as a plain Object, so callers receive exactly what
                // queryRows produced.
                return database.queryRows(this.first, this.second, encodedTable);
            case 1:
                ServiceBinder owner2 = this.owner;
                owner2.measurement.checkReady();
                ServiceRegistry database2 = owner2.measurement.database;
                AppMeasurementImpl.checkDatabase(database2);
                String encodedTable2 = this.third;
                return database2.queryRows(this.first, this.second, encodedTable2);
            case 2:
                ServiceBinder owner3 = this.owner;
                owner3.measurement.checkReady();
                ServiceRegistry database3 = owner3.measurement.database;
                AppMeasurementImpl.checkDatabase(database3);
                String encodedTable3 = this.third;
                return database3.queryEntries(this.first, this.second, encodedTable3);
            default:
                ServiceBinder owner4 = this.owner;
                owner4.measurement.checkReady();
                ServiceRegistry database4 = owner4.measurement.database;
                AppMeasurementImpl.checkDatabase(database4);
                String encodedTable4 = this.third;
                return database4.queryEntries(this.first, this.second, encodedTable4);
        }
    }
}
