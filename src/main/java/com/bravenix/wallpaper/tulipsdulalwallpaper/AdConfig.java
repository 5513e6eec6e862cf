/*
 * Parses one comma-separated line into the settings for an ad placement: six integer fields, then
 * a network name and a placement id, with all spaces removed from each field. A line with fewer
 * than eight fields, or with a non-integer in any of the first six, leaves every number at zero
 * and both strings empty. Only a line that parses successfully has its minValue raised to at least
 * 1.
 */
package com.bravenix.wallpaper.tulipsdulalwallpaper;

public class AdConfig {
    String placementId;
    String network;
    long threshold;
    long interval;
    long limit;
    long delay;
    long minValue;
    long weight;

    public AdConfig (String string) {

        String[] strlist = string.split(",");

        // At least eight fields are needed, and fields after index 7 are ignored; for example "3,
        // 2, 5, 0, 0, 1, AdMob, x9" gives threshold 3, interval 2, limit 5, weight 1, network
        // "admob" and placementId "x9".
        if (strlist.length > 7) {

            // Fields 0–5 must all be numbers.
            if (isNumeric(strlist[0].replace(" ", "")) && isNumeric(strlist[1].replace(" ", "")) && isNumeric(strlist[2].replace(" ", "")) && isNumeric(strlist[3].replace(" ", "")) && isNumeric(strlist[4].replace(" ", "")) && isNumeric(strlist[5].replace(" ", ""))) {
                threshold = Long.parseLong(strlist[0].replace(" ", ""));
                interval = Long.parseLong(strlist[1].replace(" ", ""));
                limit = Long.parseLong(strlist[2].replace(" ", ""));
                delay = Long.parseLong(strlist[3].replace(" ", ""));
                minValue = Long.parseLong(strlist[4].replace(" ", ""));

                // A parsed 0 or -4 becomes 1. The two fallback branches below skip this step and
                // leave minValue at 0.
                if (minValue < 1) {
                    minValue = 1;
                }

                weight = Long.parseLong(strlist[5].replace(" ", ""));
                network = strlist[6].replace(" ", "").toLowerCase();
                placementId = strlist[7].replace(" ", "");
            } else {
                threshold = 0;
                interval = 0;
                limit = 0;
                delay = 0;
                minValue = 0;
                weight = 0;
                network = "";
                placementId = "";
            }

        } else {
            threshold = 0;
            interval = 0;
            limit = 0;
            delay = 0;
            minValue = 0;
            weight = 0;
            network = "";
            placementId = "";
        }
    }

    /**
     * Accepts exactly what Long.parseLong accepts, an optional sign followed by decimal digits
     * within long range, so "1.5", "1e3" or a twenty-digit number return false.
     */
    public boolean isNumeric (String s) {
        try {
            Long.parseLong(s);
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }

}
