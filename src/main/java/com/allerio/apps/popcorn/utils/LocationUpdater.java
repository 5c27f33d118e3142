/*
 * Keeps one process-wide location source that subscribes to the platform LocationManager and
 * passes each new fix to registered listeners. enable(true) subscribes through the best enabled
 * provider, trying fine accuracy first and then coarse, and enable(false) unsubscribes. Each
 * incoming fix replaces lastLocation and goes to every listener. getLocation and getGpsData read
 * lastLocation, and on first use fill it from a cached platform fix or fixed coordinates, which
 * callers then see until a real update arrives.
 */
package com.allerio.apps.popcorn.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class LocationUpdater implements LocationListener {
    private static final String TAG = "LocationUpdater";

    public static final int LOC_MIN_TIME = 1 * 1000; // 1sec
    public static final int LOC_MIN_DISTANCE = 5; // 5m

    /**
     * Created lazily by getInstance; the Context passed on the first call supplies the location
     * service for the life of the process, and Context arguments on later calls are ignored.
     */
    private static LocationUpdater instance;
    private LocationManager locationManager;
    private String providerName;
    /**
     * Null until the first update or the first getLocation call, and never reset afterwards, even
     * by enable(false).
     */
    private Location lastLocation;
    private List<Listener> listeners = new ArrayList<>();

    private LocationUpdater(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUpdater(context);
        }
        return instance;
    }

    @Override
    public void onLocationChanged(Location location) {
        Timber.d("onLocationChanged: " + location);
        lastLocation = location;
        notifyListeners(lastLocation);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Timber.d("onStatusChanged : " + provider + " & status = " + status);
    }

    @Override
    public void onProviderDisabled(String provider) {
        Timber.d("onProviderDisabled: " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Timber.d("onProviderEnabled: " + provider);
    }

    /**
     * Tries the cached GPS fix, then the cached network fix, and otherwise builds a Location with
     * provider "fake" at fixed coordinates, so the result is never null.
     */
    private Location getLastKnownOrFakeLocation() {
        Location gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (gpsLoc != null) {
            Timber.d("last known gps loc : " + gpsLoc.getLatitude() + ", " + gpsLoc.getLongitude());
            return gpsLoc;
        }
        Location networkLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (networkLoc != null) {
            Timber.d("last known network loc : " + networkLoc.getLatitude() + ", " + networkLoc.getLongitude());
            return networkLoc;
        }
        Location result = new Location("fake");
        // fixed fallback coordinates when no provider has a last known location
        result.setLatitude(37.4770462592078250);
        result.setLongitude(127.0433199719609300);
        Timber.d("last known loc : " + result.toString());
        return result;
    }

    public void enable(boolean enable) {
        // Dropping any existing subscription first means repeated enable(true) calls leave at most
        // one registration of this listener.
        locationManager.removeUpdates(this);

        if (!enable) {
            providerName = "";
            return;
        }

        try {
            Criteria criteria = new Criteria();

            criteria.setAccuracy( Criteria.ACCURACY_FINE );
            // With enabledOnly set to true, getBestProvider returns null when no enabled provider
            // meets the criteria, which is why the name is checked before requesting updates.
            providerName = locationManager.getBestProvider( criteria, true );
            if (providerName != null && "".compareTo( providerName ) != 0 && locationManager.isProviderEnabled(providerName)) {
                locationManager.requestLocationUpdates(providerName, LOC_MIN_TIME, LOC_MIN_DISTANCE, this);
                return;
            }

            // Reached only when no enabled fine-accuracy provider was found; if the coarse lookup
            // also fails, providerName keeps whatever that lookup returned.
            criteria.setAccuracy( Criteria.ACCURACY_COARSE );
            providerName = locationManager.getBestProvider( criteria, true );
            if (providerName != null && "".compareTo( providerName ) != 0 && locationManager.isProviderEnabled(providerName)) {
                locationManager.requestLocationUpdates(providerName, LOC_MIN_TIME, LOC_MIN_DISTANCE, this);
                return;
            }
        } catch(Exception ex) {
            // Any exception here, such as a SecurityException when location permission is missing,
            // leaves this object unsubscribed.
            ex.printStackTrace();
            Timber.d("no gps provider");
            return;
        }
        Timber.d("enabled: " + (providerName != null ? providerName.toString() : "null"));
    }

    public final Location getLocation() {
        if (lastLocation == null) {
            lastLocation = getLastKnownOrFakeLocation();
        }
        return lastLocation;
    }

    public void registerListener(Listener listener) {
        if (listeners.contains(listener)) return;
        else listeners.add(listener);
    }

    public void unregisterListener(Listener listener) {
        if (!listeners.contains(listener)) return;
        else listeners.remove(listener);
    }

    public GpsData getGpsData() {
        return new GpsData(getLocation());
    }

    private void notifyListeners(Location loc) {
        Timber.d("location updated: " +
                loc.getProvider() + "," +
                loc.getLatitude() + "," +
                loc.getLongitude()
        );
        // Iterating by index rather than with an iterator means a listener that unregisters itself
        // during the callback does not raise a ConcurrentModificationException.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onLocationChanged(loc);
        }
    }

    public interface Listener {
        void onLocationChanged(Location newLoc);
    }
}
