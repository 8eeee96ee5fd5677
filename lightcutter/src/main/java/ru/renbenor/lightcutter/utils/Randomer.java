/*
 * Provides a uniform random double scaled to a given maximum.
 */
package ru.renbenor.lightcutter.utils;

import ru.renbenor.lightcutter.Main;

public class Randomer {

    public static void main(final String... args) {
        final double max = Main.getInstance().getConfig().getDouble("main-settings.earn-random");
        rnd(max);
    }

    /**
     * Range is [0, max); for max 5.0 the results run from 0 up to just under 5.
     */
    public static double rnd (double max)
    {
        return Math.random()*max;
    }
}
