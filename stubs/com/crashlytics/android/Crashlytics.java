/*
 * Stand-in for the Crashlytics crash-reporting kit, which no registry that this project reaches
 * serves. Fabric.with takes it; it sends no report.
 */
package com.crashlytics.android;

public class Crashlytics {
}
