/*
 * Holds one order record as plain mutable fields with no logic. The outer object has an integer
 * code, a message string and one DataBean. DataBean carries the order's money amounts, consignee
 * and tracking text, status integers, timestamps and a list of TeaGoodsListBean line items. Every
 * accessor reads or writes its field directly, with no validation, copying or defaulting, so unset
 * object fields stay null, ints stay 0 and doubles stay 0.0. Both nested classes are static, so
 * each can be built and filled on its own.
 */
package com.library.leigen.bean;

import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists: an instance starts
 * empty and is filled through the setters.
 */
public class ProductBean {

    /**
     * code and msg are stored beside data and nothing here interprets them, so a caller decides
     * what a given code means before trusting data.
     */
    private int code;
    /**
     * Stays null until setData is called, and getData then returns null, so callers must check it
     * before reading any order field.
     */
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Because it is static nested, it needs no enclosing ProductBean instance and can be created
     * directly. Like the outer class, it has only the implicit no-argument constructor.
     */
    public static class DataBean {

        /**
         * Money values here and in payment and toAccountAmount are doubles, so arithmetic on them
         * follows binary floating-point rules: 0.1 + 0.2 yields 0.30000000000000004, and sums
         * meant for display need rounding.
         */
        private double amount;
        private int appUserId;
        private String appUserNickname;
        /**
         * channel, payChannel and the other status-style ints below get no meaning in this class.
         * An unset one reads 0, which cannot be told apart from an explicit 0.
         */
        private int channel;
        private String consigneeAddress;
        private String consigneeName;
        private String consigneePhone;
        /**
         * Times are kept as raw strings: nothing parses them or checks their format, and an unset
         * one is null.
         */
        private String createTime;
        private int dingStatus;
        private int id;
        private int isDel;
        /**
         * orderNo, serialNo, tradeNo and the track fields are free text, and this class enforces
         * no format or uniqueness on them.
         */
        private String orderNo;
        private int payChannel;
        private String payTime;
        private double payment;
        private int preStatus;
        private int refundStatus;
        private String refundTime;
        private String remark;
        private String sendTime;
        private String serialNo;
        private int status;
        private int teahouseId;
        private double toAccountAmount;
        private String trackCode;
        private String trackName;
        private String trackNo;
        private String tradeNo;
        private String updateTime;
        /**
         * Null until setTeaGoodsList is called, so a reader should treat null as a distinct case
         * rather than as an empty list.
         */
        private List<TeaGoodsListBean> teaGoodsList;

        public double getAmount() {
            return amount;
        }

        public int getAppUserId() {
            return appUserId;
        }

        public String getAppUserNickname() {
            return appUserNickname;
        }

        public int getChannel() {
            return channel;
        }

        public String getConsigneeAddress() {
            return consigneeAddress;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public String getConsigneePhone() {
            return consigneePhone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDingStatus() {
            return dingStatus;
        }

        public int getId() {
            return id;
        }

        public int getIsDel() {
            return isDel;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getPayChannel() {
            return payChannel;
        }

        public String getPayTime() {
            return payTime;
        }

        public double getPayment() {
            return payment;
        }

        public int getPreStatus() {
            return preStatus;
        }

        public int getRefundStatus() {
            return refundStatus;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public String getRemark() {
            return remark;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public int getStatus() {
            return status;
        }

        public int getTeahouseId() {
            return teahouseId;
        }

        public double getToAccountAmount() {
            return toAccountAmount;
        }

        public String getTrackCode() {
            return trackCode;
        }

        public String getTrackName() {
            return trackName;
        }

        public String getTrackNo() {
            return trackNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through it
         * changes this bean's contents.
         */
        public List<TeaGoodsListBean> getTeaGoodsList() {
            return teaGoodsList;
        }

        /**
         * Setters store values exactly as given, and negatives, zero and null are all accepted.
         */
        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setAppUserId(int appUserId) {
            this.appUserId = appUserId;
        }

        public void setAppUserNickname(String appUserNickname) {
            this.appUserNickname = appUserNickname;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setConsigneeAddress(String consigneeAddress) {
            this.consigneeAddress = consigneeAddress;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

        public void setConsigneePhone(String consigneePhone) {
            this.consigneePhone = consigneePhone;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDingStatus(int dingStatus) {
            this.dingStatus = dingStatus;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPayChannel(int payChannel) {
            this.payChannel = payChannel;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setPayment(double payment) {
            this.payment = payment;
        }

        public void setPreStatus(int preStatus) {
            this.preStatus = preStatus;
        }

        public void setRefundStatus(int refundStatus) {
            this.refundStatus = refundStatus;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTeahouseId(int teahouseId) {
            this.teahouseId = teahouseId;
        }

        public void setToAccountAmount(double toAccountAmount) {
            this.toAccountAmount = toAccountAmount;
        }

        public void setTrackCode(String trackCode) {
            this.trackCode = trackCode;
        }

        public void setTrackName(String trackName) {
            this.trackName = trackName;
        }

        public void setTrackNo(String trackNo) {
            this.trackNo = trackNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up here. Passing null clears the field.
         */
        public void setTeaGoodsList(List<TeaGoodsListBean> teaGoodsList) {
            this.teaGoodsList = teaGoodsList;
        }

        /**
         * One line item of the order, reachable only through DataBean's teaGoodsList. Its fields
         * have the same defaults as the outer beans: null for strings, 0 for ints and 0.0 for the
         * price.
         */
        public static class TeaGoodsListBean {

            private String createTime;
            /**
             * id and ordersId are independent ints. Nothing ties ordersId to the enclosing
             * DataBean's id, so keeping them consistent is up to whoever fills them.
             */
            private int id;
            private int ordersId;
            private int productId;
            private String productIntro;
            private String productName;
            /**
             * productNum is an int and productPrice a double, and no line total is stored. A
             * caller that needs one multiplies them, so 3 and 12.5 give 37.5.
             */
            private int productNum;
            /**
             * productPic is plain text. Nothing here loads or checks it, and it is null when
             * unset.
             */
            private String productPic;
            private double productPrice;
            private String productSpecification;

            public String getCreateTime() {
                return createTime;
            }

            public int getId() {
                return id;
            }

            public int getOrdersId() {
                return ordersId;
            }

            public int getProductId() {
                return productId;
            }

            public String getProductIntro() {
                return productIntro;
            }

            public String getProductName() {
                return productName;
            }

            public int getProductNum() {
                return productNum;
            }

            public String getProductPic() {
                return productPic;
            }

            public double getProductPrice() {
                return productPrice;
            }

            public String getProductSpecification() {
                return productSpecification;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOrdersId(int ordersId) {
                this.ordersId = ordersId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public void setProductIntro(String productIntro) {
                this.productIntro = productIntro;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setProductNum(int productNum) {
                this.productNum = productNum;
            }

            public void setProductPic(String productPic) {
                this.productPic = productPic;
            }

            public void setProductPrice(double productPrice) {
                this.productPrice = productPrice;
            }

            public void setProductSpecification(String productSpecification) {
                this.productSpecification = productSpecification;
            }
        }
    }
}
