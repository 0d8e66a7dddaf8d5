package com.dalberen.wallpaper.deerdulalwallpaper;

/**
 * The ad config: cached as JSON under "mackay" and kept on the server under the same field names.
 */
public class been {
    public long lehigh, vibrant, strings, hyatt, james;
    public String ballet, kaiser, mounting, relating;
    public String norm11, norm12, norm21, norm22, norm31, norm32, norm41, norm42;
}
