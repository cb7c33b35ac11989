/*
 * Response of the login call, read through getters only. Gson, as used by GenericsCallback, fills
 * the private fields directly by JSON key, so field names must match the keys.
 */
package com.library.leigen.bean.bean;

/**
 * 登录/注册接口返回：code为0表示成功，data为用户信息
 */
public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Nested user record under data, which stays null when the response has no data key.
     */
    public static class DataBean {
        private int id;
        private String phone;
        private String name;
        private String headimg;

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
