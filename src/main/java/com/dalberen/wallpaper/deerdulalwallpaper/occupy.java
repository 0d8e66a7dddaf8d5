package com.dalberen.wallpaper.deerdulalwallpaper;

/**
 * The server node: the config's counter and the config itself.
 */
public class occupy {
    public long encarta;
    public been didrex;
}
