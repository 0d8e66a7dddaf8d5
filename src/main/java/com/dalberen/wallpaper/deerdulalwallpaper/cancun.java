package com.dalberen.wallpaper.deerdulalwallpaper;

/**
 * One ad rule, eight comma-separated fields: type, ad unit id, request code, daily impression cap,
 * daily click cap, skip count, interval and per-launch cap. Any other shape leaves every number 0
 * and every string empty, so no ad runs.
 */
public class cancun {
    public String submitting = "", vicinity = "";
    public long roxy, gatwick, watchers, tails, ascii, temptation;

    public cancun(String rule) {
        String[] fields = rule.split(",");
        if (fields.length == 8) {
            submitting = fields[0];
            vicinity = fields[1];
            roxy = Long.parseLong(fields[2]);
            gatwick = Long.parseLong(fields[3]);
            watchers = Long.parseLong(fields[4]);
            tails = Long.parseLong(fields[5]);
            ascii = Long.parseLong(fields[6]);
            temptation = Long.parseLong(fields[7]);
        }
    }
}
