/*
 * Holds one referred student for StudentListActivity, which fills name, mobNo, emailNo and
 * refStatus from the reply keys name, mobileNo, email and refStatus. Every field is null until
 * set.
 */
package com.vallanor.systems.vallanor_edumission.Vo;

public class StudentListVo {

    private String name, mobNo, emailNo, refStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobNo() {
        return mobNo;
    }

    public void setMobNo(String mobNo) {
        this.mobNo = mobNo;
    }

    public String getEmailNo() {
        return emailNo;
    }

    public void setEmailNo(String emailNo) {
        this.emailNo = emailNo;
    }

    public String getRefStatus() {
        return refStatus;
    }

    public void setRefStatus(String refStatus) {
        this.refStatus = refStatus;
    }
}
