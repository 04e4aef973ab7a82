/*
 * Holds the data for one bike station: its identity and address, a position kept both as degrees
 * and as integer microdegrees, walking and straight-line distances, and counts of bikes, free
 * slots and locks. setCoordinate parses a text position, and each degree setter also updates its
 * microdegree field. getGeoPoint builds a map point from those integers. Sort order depends on the
 * static compareType, which all instances share.
 */
package com.torvevo.cdomnimedia.bean;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;

public class BikePoint implements Serializable, Comparable<BikePoint> {
    
    private static final long serialVersionUID = 1L;
    
    private String number;
    private String name;
    private String address;
    private double longitude;
    private double latitude;
    private int lat;
    private int lon;
    private Double walkDistance;//步行距离
    private Double lineDistance;//直线距离
    private int lockCount;
    private int bikeCount;// 有车(自行车数目)
    private int freeCount;// 有位(空闲极点数目)
    private String lastRefreshTime;
    /**
     * Shared by every BikePoint: 0 sorts by line distance and any other value sorts by walk
     * distance, so changing it affects every later sort.
     */
    public static int compareType;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Expects "latitude,longitude" with latitude first: " 31.5 , 120.25" gives latitude 31.5 and
     * longitude 120.25. Null is ignored. On a parse error or a missing second part, the trace is
     * printed, and a latitude that was already parsed stays set.
     */
    public void setCoordinate(String coordinate) {
        if (coordinate != null) {
            try {
                String[] s = coordinate.split(",");
                setLatitude(Double.parseDouble(s[0].trim()));
                setLongitude(Double.parseDouble(s[1].trim()));
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("invalid coordinate : " + coordinate);
            }
        }
    }
    
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        // Keeps lon in step as microdegrees, truncated by the int cast: 120.25 gives 120250000.
        setLon((int)(longitude * 1E6));
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        setLat((int)(latitude * 1E6));
    }

    public int getLon() {
        return lon;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public Double getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(Double walkDistance) {
        this.walkDistance = walkDistance;
    }

    public Double getLineDistance() {
        return lineDistance;
    }

    public void setLineDistance(Double lineDistance) {
        this.lineDistance = lineDistance;
    }
    
    /**
     * 锁定的自行车数目
     */
    public int getLockCount() {
        return lockCount;
    }

    public void setLockCount(int lockCount) {
        this.lockCount = lockCount;
    }

    /**
     * 可用的自行车数目
     */
    public int getBikeCount() {
        return bikeCount;
    }

    public void setBikeCount(int bikeCount) {
        this.bikeCount = bikeCount;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public String getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(String lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    @Override
    public String toString() {
        return "名称:" + name + "  步行:" + walkDistance + "  车:" + bikeCount + "  位:" + freeCount;
    }

    @Override
    public int compareTo(BikePoint another) {
        if (compareType == 0) {
            return this.lineDistance.compareTo(another.lineDistance);
        } else {
            return this.walkDistance.compareTo(another.walkDistance);
        }
    }
    
    public GeoPoint getGeoPoint() {
        // GeoPoint takes latitude first, then longitude, both in microdegrees.
        return new GeoPoint(getLat(), getLon());
    }
}
