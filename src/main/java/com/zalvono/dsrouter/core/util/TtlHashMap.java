package com.zalvono.dsrouter.core.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * HashMap whose entries expire a fixed time after they were put; an expired entry reads as absent
 * and is dropped on that read.
 */
public class TtlHashMap<K, V> extends HashMap<K, V> {
    private final long mTtlMillis;
    /**
     * Put time for each key. Put, remove and clear keep it in step with the map.
     */
    private final Map<Object, Long> mPutTimes = new HashMap<>();

    public TtlHashMap(TimeUnit timeUnit, int timeToLive) {
        // Example: (TimeUnit.MINUTES, 5) gives a TTL of 300000 ms.
        mTtlMillis = timeUnit.toMillis(timeToLive);
    }

    @Override
    public synchronized V put(K key, V value) {
        // Putting the same key again restarts its clock.
        mPutTimes.put(key, System.currentTimeMillis());
        return super.put(key, value);
    }

    @Override
    public synchronized V get(Object key) {
        Long time = mPutTimes.get(key);
        // The test is strictly greater, so an entry read exactly mTtlMillis after its put is still
        // returned.
        if (time != null && System.currentTimeMillis() - time > mTtlMillis) {
            remove(key);
        }
        return super.get(key);
    }

    @Override
    public synchronized V remove(Object key) {
        mPutTimes.remove(key);
        return super.remove(key);
    }

    @Override
    public synchronized void clear() {
        mPutTimes.clear();
        super.clear();
    }
}
