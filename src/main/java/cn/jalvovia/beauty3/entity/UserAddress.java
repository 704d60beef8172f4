/*
 * A delivery address that moves both as JSON and through Parcels. Gson reads and writes the fields
 * directly, so the JSON key of the default flag comes from the annotation, not from getDefault.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order, or values
 * land in the wrong fields on the receiving side.
 */
package cn.jalvovia.beauty3.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery address. It travels in Bundles, hence Parcelable. The default flag has the JSON key
 * "default".
 */
public class UserAddress implements Parcelable {

    private String id;
    private String userId;
    // 收货人
    private String realName;
    private String mobilePhone;
    private String addressDetail;
    // 是否默认地址
    @SerializedName("default")
    private Boolean isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    /**
     * Boxed: null means the reply did not say, which is different from false.
     */
    public Boolean getDefault() {
        return isDefault;
    }

    public void setDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public UserAddress() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; readValue restores null, true or false as
     * it was written.
     */
    protected UserAddress(Parcel in) {
        id = in.readString();
        userId = in.readString();
        realName = in.readString();
        mobilePhone = in.readString();
        addressDetail = in.readString();
        isDefault = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(realName);
        dest.writeString(mobilePhone);
        dest.writeString(addressDetail);
        // writeValue keeps a null flag null, which writing a primitive byte or boolean could not
        // do.
        dest.writeValue(isDefault);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds Parcelables through a public static field that must be named CREATOR, so
     * this name has to stay.
     */
    public static final Creator<UserAddress> CREATOR = new Creator<UserAddress>() {
        @Override
        public UserAddress createFromParcel(Parcel in) {
            return new UserAddress(in);
        }

        @Override
        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }
    };
}
