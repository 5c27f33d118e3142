/*
 * Mutable holder for one position: latitude, longitude, altitude and a timestamp. It can be built
 * from fixed default coordinates, an Android Location, explicit values, or a JSON string with keys
 * "lat", "lon", "alt" and "timestamp". Only latitude, longitude and altitude have both getters and
 * setters, alongside the timestamp accessors.
 */
package com.allerio.apps.popcorn.utils;

import android.location.Location;

import org.json.JSONObject;

public class GpsData {
	private double lat;
	private double lon;
	private double alt;
	
	private long timestamp;
	
	/**
	 * Without a fix, the position is a fixed coordinate pair with altitude 0 and timestamp 0.
	 */
	public GpsData() {
		this.lat = 37.477046259207825;
		this.lon = 127.04331997196093;
		this.alt = 0;
		this.timestamp = 0;
	}
	
	public GpsData(Location location) {
		super();
		// Location.getTime() is UTC milliseconds since the epoch, so timestamp uses that unit
		// here.
		this.timestamp = location.getTime();
		this.alt = location.getAltitude();
		this.lat = location.getLatitude();
		this.lon = location.getLongitude();
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public GpsData(String gpsData) {
		super();
		// Fields are read in order. If the string is not valid JSON or a key is missing, the
		// fields assigned before the failure keep their values and the rest stay 0. The error is
		// printed, not thrown.
		try {
			JSONObject json = new JSONObject(gpsData);
			this.lat = json.getDouble("lat");
			this.lon = json.getDouble("lon");
			this.alt = json.getDouble("alt");
			
			this.timestamp = json.getLong("timestamp");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public GpsData(double lat, double lon, double alt,long timestamp) {
		super();
		this.alt = alt;
		this.lat = lat;
		this.lon = lon;
		this.timestamp = timestamp;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getAlt() {
		return alt;
	}

	public void setAlt(double alt) {
		this.alt = alt;
	}
}
