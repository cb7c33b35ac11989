/*
 * Plain data holder for one order row, filled and read through setters and getters, with
 * coordinates, money, status and time all kept as strings.
 */
package com.library.leigen.bean;

/**
 * 订单（orders表的一行）
 */
public class OrderBean {
    private int id;
    private String name;
    private String phone;
    private String address;
    /**
     * Latitude and longitude are text, so callers must parse them to double before building a
     * GeoPoint, whose constructor takes longitude first.
     */
    private String lat;
    private String lng;
    private String mer_name;
    private String mer_phone;
    private String mer_address;
    /**
     * This second coordinate pair is stored as text like lat and lng, so any parse failure happens
     * in the caller, not here.
     */
    private String mer_lat;
    private String mer_lng;
    /**
     * The amount is kept as a string and no rounding or checking happens here, so convert it
     * before any arithmetic.
     */
    private String money;
    /**
     * Status is free text, and this class applies no check to its values.
     */
    private String status;
    /**
     * Time is kept as an unparsed string.
     */
    private String time;
    private int user_id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLat() {
        return lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLng() {
        return lng;
    }

    public void setMer_name(String mer_name) {
        this.mer_name = mer_name;
    }

    public String getMer_name() {
        return mer_name;
    }

    public void setMer_phone(String mer_phone) {
        this.mer_phone = mer_phone;
    }

    public String getMer_phone() {
        return mer_phone;
    }

    public void setMer_address(String mer_address) {
        this.mer_address = mer_address;
    }

    public String getMer_address() {
        return mer_address;
    }

    public void setMer_lat(String mer_lat) {
        this.mer_lat = mer_lat;
    }

    public String getMer_lat() {
        return mer_lat;
    }

    public void setMer_lng(String mer_lng) {
        this.mer_lng = mer_lng;
    }

    public String getMer_lng() {
        return mer_lng;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
