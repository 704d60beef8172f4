/*
 * User data shared by replies and requests. id, userId, token, type, balance and the parent's name
 * and phone are filled from the server, and only id among them has a setter. Profile, login,
 * invite and bank card fields have setters, so screens fill in the parts a request needs. Unset
 * fields are null and stay out of the JSON.
 */
package cn.jalvovia.beauty3.entity;

import java.math.BigDecimal;

/**
 * The user. userId is the key used in requests and token the Authorization header; type is one
 * of member, owner, operator, partner, director. Request bodies set only the fields they need.
 */
public class User {

    /**
     * id and userId are separate fields: id can be set by the client, while userId is only read
     * from replies.
     */
    private String id;
    private String userId;
    private String token;
    private String type;
    private String userName;
    private String icon;
    private String mobilePhone;
    /**
     * Password and verify code travel in the same object as the profile fields, so a request built
     * from a User carries them only when they are set.
     */
    private String password;
    private String verifyCode;
    private String inviteCode;
    private String email;
    /**
     * The four bankCard fields are independent and each has its own setter; any left null stays
     * out of the request JSON.
     */
    private String bankCardName;
    private String bankCardNumber;
    private String bankCardPhone;
    private String bankCardRealName;
    // 1男，2女
    private String gender;
    // 佣金余额
    private BigDecimal balance;
    // 上级
    private String parentUserName;
    private String parentMobilePhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Only a getter, so the client never builds a token itself; it comes with a reply.
     */
    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankCardPhone() {
        return bankCardPhone;
    }

    public void setBankCardPhone(String bankCardPhone) {
        this.bankCardPhone = bankCardPhone;
    }

    public String getBankCardRealName() {
        return bankCardRealName;
    }

    public void setBankCardRealName(String bankCardRealName) {
        this.bankCardRealName = bankCardRealName;
    }

    /**
     * Returned as the stored string, so compare it with "1" or "2" as text, not as a number.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * No setter, so the client displays this value but never edits it.
     */
    public BigDecimal getBalance() {
        return balance;
    }

    public String getParentUserName() {
        return parentUserName;
    }

    public String getParentMobilePhone() {
        return parentMobilePhone;
    }
}
