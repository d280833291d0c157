package xyz.valrovik.common.util;

public class Constants {

    /**
     * Location used until the user's own is known: the centre of Ho Chi Minh City.
     */
    public static final double DEFAULT_LAT = 10.7769;
    /**
     * Paired with DEFAULT_LAT; both are decimal degrees, longitude east.
     */
    public static final double DEFAULT_LNG = 106.7009;
}
