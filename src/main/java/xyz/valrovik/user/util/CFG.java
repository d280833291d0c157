package xyz.valrovik.user.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import xyz.valrovik.common.models.polygon.MGeoPoint;

/**
 * Geometry of the area boundaries in the remote config.
 */
public class CFG {

    /**
     * Whether the point lies inside the polygon given by its corner points (ray casting over
     * latitude/longitude, which is fine for areas of a country's size). False without a polygon or
     * a point.
     */
    public static boolean isInside(List<MGeoPoint> polygon, LatLng point) {
        // Fewer than three points enclose no area.
        if (polygon == null || polygon.size() < 3 || point == null) {
            return false;
        }
        boolean inside = false;
        // j trails i, so the edges run last-to-first, then 0-1, 1-2 and so on, which closes the
        // ring.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            MGeoPoint a = polygon.get(i);
            MGeoPoint b = polygon.get(j);
            // An edge crossing the point's latitude to its east flips the result. The first test
            // makes the edge's latitudes differ, so the division is never by zero.
            if ((a.getLat() > point.latitude) != (b.getLat() > point.latitude)
                    && point.longitude < (b.getLng() - a.getLng()) * (point.latitude - a.getLat()) / (b.getLat() - a.getLat()) + a.getLng()) {
                inside = !inside;
            }
        }
        return inside;
    }
}
