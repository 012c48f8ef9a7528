/*
 * Persists the latest driver position as a JSON string in a repository named "locate_data", opened
 * once when the singleton is created. DidiLocationSource calls saveDriverPosition with its
 * throttled fixes.
 */
package com.bralavan.shopkeeper.location;

import com.bralavan.shopkeeper.storage.Repository;
import com.bralavan.shopkeeper.storage.RepositoryFactory;
import com.bralavan.shopkeeper.util.TimeUtils;

import org.json.JSONObject;

public final class LocationCache
{
    private final LocateDataStore store = new LocateDataStore();

    private LocationCache()
    {

    }

    public static LocationCache getInstance()
    {
        return LocationCache.InstanceHolder.instance;
    }


    public void saveDriverPosition(double latitude,double longitude)
    {
        // Stores lat, lng and save time under the single key "driver_position"; any exception,
        // such as JSONObject rejecting a NaN or infinite coordinate, is printed and that save is
        // dropped.
        try {
            JSONObject root = new JSONObject();

            root.put("driver_position_lat", latitude);
            root.put("driver_position_lng", longitude);
            root.put("driver_position_save_time", TimeUtils.currentTimeSeconds());

            store.put("driver_position", root.toString());
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and thread-safely on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static final LocationCache instance = new LocationCache();
    }

    private static final class LocateDataStore {
        private final Repository cache;

        public LocateDataStore() {
            cache = RepositoryFactory.create("locate_data");
        }


        public void put(String key, String value) {
            cache.put(key, value);
        }
    }
}
