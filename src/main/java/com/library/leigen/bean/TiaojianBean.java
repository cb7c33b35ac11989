/*
 * Holds one filter option: a title that is null until set, and a checked flag that starts false
 * until setCheck(true) is called.
 */
package com.library.leigen.bean;

/**
 * @Description 类描述:筛选条件实体类
 */
public class TiaojianBean {
    private String title;
    private boolean isCheck=false;

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
