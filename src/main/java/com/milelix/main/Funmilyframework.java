package com.milelix.main;

/**
 * The game's framework state that ADTracker reads. The game sets Game_Sign before it reports.
 */
public class Funmilyframework {
    /**
     * Left null, no event reaches Analytics, as ADTrackerTest checks.
     */
    public static String Game_Sign;
}
