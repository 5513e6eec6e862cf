/*
 * Public mutable holder that pairs an AppState with a long value, with no methods or checks.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

public class StateRecord {
    public AppState oldham;
    public long bookstore;
}
