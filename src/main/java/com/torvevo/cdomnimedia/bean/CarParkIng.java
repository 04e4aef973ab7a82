package com.torvevo.cdomnimedia.bean;

import java.io.Serializable;

/**
 * Parking lot entry. TYPE_CARPARK and TYPE_BIKE are service type codes, and no field of this class
 * stores a type.
 */
public class CarParkIng implements Serializable {
    
    private static final long serialVersionUID = 1L;
    /**
     * @Fields TYPE_CARPARK : 城市服务类型 停车场
     */
    public static final int TYPE_CARPARK = 0;
    /**
     * @Fields TYPE_BIKE : 城市服务类型自行车
     */
    public static final int TYPE_BIKE = 1;
    /**
     * @Fields parkId : 停车场Id
     */
    private String parkId;
    /**
     * @Fields parkName : 停车场名字
     */
    private String parkName;
    /**
     * @Fields parkNum : 停车场编号
     */
    private String parkNum;
    /**
     * @Fields parkLat : 停车场纬度
     */
    private double parkLat;
    /**
     * @Fields parkLng : 停车场经度
     */
    private double parkLng;
    /**
     * @Fields parkAddr : 停车场详细地址
     */
    private String parkAddr;
    /**
     * @Fields parkFree : 停车场空闲车位
     */
    private String parkFree;
    /**
     * @Fields parkTime : 停车场刷新时间
     */
    private String parkTime;

    /**
     * Leaves every string null and both coordinates at 0.0.
     */
    public CarParkIng(){
    }

    /**
     * Short form that leaves the address, free spaces and refresh time null.
     */
    public CarParkIng(String parkId, String parkName, String parkNum, double parkLat, double parkLng){
        this.parkId = parkId;
        this.parkName = parkName;
        this.parkNum = parkNum;
        this.parkLat = parkLat;
        this.parkLng = parkLng;
    }

    /**
     * @param parkId
     * @param parkName
     * @param parkNum
     * @param parkLat
     * @param parkLng
     * @param parkAddr
     * @param parkFree
     * @param parkTime
     */
    public CarParkIng(String parkId, String parkName, String parkNum, double parkLat, double parkLng, String parkAddr,
                      String parkFree, String parkTime){
        this.parkId = parkId;
        this.parkName = parkName;
        this.parkNum = parkNum;
        this.parkLat = parkLat;
        this.parkLng = parkLng;
        this.parkAddr = parkAddr;
        this.parkFree = parkFree;
        this.parkTime = parkTime;
    }

    /**
     * @return parkId
     */
    public String getParkId(){
        return parkId;
    }

    /**
     * @param parkId 要设置的 parkId
     */
    public void setParkId(String parkId){
        this.parkId = parkId;
    }

    /**
     * @return parkName
     */
    public String getParkName(){
        return parkName;
    }

    /**
     * @param parkName 要设置的 parkName
     */
    public void setParkName(String parkName){
        this.parkName = parkName;
    }

    /**
     * @return parkNum
     */
    public String getParkNum(){
        return parkNum;
    }

    /**
     * @param parkNum 要设置的 parkNum
     */
    public void setParkNum(String parkNum){
        this.parkNum = parkNum;
    }

    /**
     * @return parkLat
     */
    public double getParkLat(){
        return parkLat;
    }

    /**
     * @param parkLat 要设置的 parkLat
     */
    public void setParkLat(double parkLat){
        this.parkLat = parkLat;
    }

    /**
     * @return parkLng
     */
    public double getParkLng(){
        return parkLng;
    }

    /**
     * @param parkLng 要设置的 parkLng
     */
    public void setParkLng(double parkLng){
        this.parkLng = parkLng;
    }

    /**
     * @return parkAddr
     */
    public String getParkAddr(){
        return parkAddr;
    }

    /**
     * @param parkAddr 要设置的 parkAddr
     */
    public void setParkAddr(String parkAddr){
        this.parkAddr = parkAddr;
    }

    /**
     * @return parkFree
     */
    public String getParkFree(){
        return parkFree;
    }

    /**
     * @param parkFree 要设置的 parkFree
     */
    public void setParkFree(String parkFree){
        this.parkFree = parkFree;
    }

    /**
     * @return parkTime
     */
    public String getParkTime(){
        return parkTime;
    }

    /**
     * @param parkTime 要设置的 parkTime
     */
    public void setParkTime(String parkTime){
        this.parkTime = parkTime;
    }

    @Override
    public String toString(){
        return "ParkIng [parkId=" + parkId + ", parkName=" + parkName + ", parkNum=" + parkNum + ", parkLat="
                + parkLat + ", parkLng=" + parkLng + ", parkAddr=" + parkAddr + ", parkFree=" + parkFree
                + ", parkTime=" + parkTime + "]";
    }
}
