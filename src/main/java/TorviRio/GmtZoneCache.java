/*
 * Caches TimeZone objects for whole-hour GMT offsets, building IDs such as GMT+5, GMT-3 and GMT+0.
 */
package TorviRio;

import java.util.Hashtable;
import java.util.TimeZone;

class GmtZoneCache {

    private Hashtable<Integer, TimeZone> cache;

    public GmtZoneCache() {
        cache = new Hashtable<>();
    }

    public TimeZone zoneFor(Integer hoursOffset) {
        TimeZone tz = cache.get(hoursOffset);
        if (tz != null) {
            return tz;
        }

        // The second lookup under the lock means only one thread builds and stores a missing zone.
        // Hashtable rejects null keys, so a null offset throws NullPointerException.
        synchronized (cache) {
            tz = cache.get(hoursOffset);
            if (tz != null) {
                return tz;
            }

            int hour = hoursOffset.intValue();
            StringBuilder sb = new StringBuilder(8);

            sb.append("GMT");
            if (hour >= 0) {
                sb.append("+");
            }
            sb.append(hour);

            tz = TimeZone.getTimeZone(sb.toString());
            cache.put(hoursOffset, tz);
            return tz;
        }
    }
};
