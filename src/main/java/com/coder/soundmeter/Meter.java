/*
 * Keeps running sound-level statistics in static fields shared across the app: each setDbCount
 * call records one reading, updating the latest value, the minimum, the maximum and a running sum,
 * and getAVG divides that sum by the reading count.
 */
package com.coder.soundmeter;

public class Meter {
    public static float dbCount = 40F;
    private static float min = 0.5F;
    public static float minDB = 100.0F;
    public static float maxDB;
    public static float dbTotal;
    public static int count;
    public static float lastDbCount = 40F;
    private static float step;

    public static void setDbCount(float db) {
        count++;
        if (db > lastDbCount) {
            step = db - lastDbCount > min ? (db - lastDbCount) : min;
        } else {
            step = db - lastDbCount < -min ? (db - lastDbCount) : -min;
        }
        dbCount = lastDbCount + step * 0.2F;
        dbCount = db;
        lastDbCount = db;

        if (db < minDB) minDB = db;
        if (dbCount > maxDB) maxDB = dbCount;
        dbTotal += dbCount;
    }

    public static double getAVG() {
        if (count != 0) {
            return dbTotal / count;
        }
        // With no readings yet, returns the starting level of 40 instead of dividing by zero.
        return dbCount;
    }
}
