package com.zalnevik.sdk.view.internal.keyboard;

import java.util.List;

/**
 * Finds the key under or nearest to a touch point, from the keys' current positions.
 */
public class ProximityInfo {
    private final List<Key> mKeys;
    private final int mMaxSquaredDistance;

    ProximityInfo(List<Key> keys, int maxDistance) {
        mKeys = keys;
        mMaxSquaredDistance = maxDistance * maxDistance;
    }

    /**
     * @return the key that holds the point, else the nearest one within the maximum distance,
     *         else null
     */
    public Key getNearestKey(int x, int y) {
        Key nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (Key key : mKeys) {
            int distance = key.squaredDistanceTo(x, y);
            if (distance < nearestDistance) {
                nearest = key;
                nearestDistance = distance;
            }
        }
        return nearestDistance <= mMaxSquaredDistance ? nearest : null;
    }
}
