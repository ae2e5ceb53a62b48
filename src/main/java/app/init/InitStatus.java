/*
 * Immutable value holding one initialised flag per analytics integration, with equality, hashing
 * and text built from all six flags. copy returns a new instance rather than changing one, which
 * lets InitStepCollector derive each next state from the current one.
 */
package app.init;

import androidx.appcompat.view.menu.a_2;

public final class InitStatus {
    public final boolean firebase;
    public final boolean devToDev;
    public final boolean tenjin;
    public final boolean appsFlyer;
    public final boolean amplitude;
    public final boolean flurry;

    public InitStatus(boolean firebase, boolean devToDev, boolean tenjin, boolean appsFlyer, boolean amplitude, boolean flurry) {
        this.firebase = firebase;
        this.devToDev = devToDev;
        this.tenjin = tenjin;
        this.appsFlyer = appsFlyer;
        this.amplitude = amplitude;
        this.flurry = flurry;
    }

    // Flags whose bit is set in the mask keep their current value; all others become true.
    public static InitStatus copy(InitStatus status, int mask) {
        // Example: mask 62 has every bit but 1, so it takes the other five flags from status and
        // sets firebase true. Mask 0 sets all six true and never reads status, so a null status
        // only fails when some bit from 1 to 0x20 is set. Bits above 0x20 are ignored.
        boolean firebase = (mask & 1) != 0 ? status.firebase : true;
        boolean devToDev = (mask & 2) != 0 ? status.devToDev : true;
        boolean tenjin = (mask & 4) != 0 ? status.tenjin : true;
        boolean appsFlyer = (mask & 8) != 0 ? status.appsFlyer : true;
        boolean amplitude = (mask & 0x10) != 0 ? status.amplitude : true;
        boolean flurry = (mask & 0x20) != 0 ? status.flurry : true;
        return new InitStatus(firebase, devToDev, tenjin, appsFlyer, amplitude, flurry);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InitStatus)) {
            return false;
        }
        InitStatus other = (InitStatus) o;
        if (firebase != other.firebase) {
            return false;
        }
        if (devToDev != other.devToDev) {
            return false;
        }
        if (tenjin != other.tenjin) {
            return false;
        }
        if (appsFlyer != other.appsFlyer) {
            return false;
        }
        if (amplitude != other.amplitude) {
            return false;
        }
        return flurry == other.flurry;
    }

    @Override
    public final int hashCode() {
        // Each flag is one base-31 digit of 0 or 1, so all 64 flag combinations hash to distinct
        // values, from 0 for all false to 29583456 for all true, and none overflows int.
        int result = firebase ? 1 : 0;
        result = result * 31 + (devToDev ? 1 : 0);
        result = result * 31 + (tenjin ? 1 : 0);
        result = result * 31 + (appsFlyer ? 1 : 0);
        result = result * 31 + (amplitude ? 1 : 0);
        result = result * 31 + (flurry ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        return a_2.t(new StringBuilder("InitStatus(firebase=").append(firebase)
                .append(", devToDev=").append(devToDev).append(", tenjin=").append(tenjin).append(", appsFlyer=").append(appsFlyer)
                .append(", amplitude=").append(amplitude).append(", flurry="), flurry, ')');
    }
}
