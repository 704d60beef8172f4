package cn.jalvovia.beauty3.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The newest app version from api/version-one. code is compared as a String with the installed
 * version code; the flag "new" says an update exists. It travels in Bundles, hence Parcelable.
 */
public class Version implements Parcelable {

    // 版本号
    private String code;
    // 是否有新版本
    @SerializedName("new")
    private Boolean isNew;
    // 版本名称
    private String version;
    // 更新说明
    private String remark;
    // 安装包路径
    private String fileUrl;

    public String getCode() {
        return code;
    }

    public Boolean getNew() {
        return isNew;
    }

    public String getVersion() {
        return version;
    }

    public String getRemark() {
        return remark;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    protected Version(Parcel in) {
        code = in.readString();
        isNew = (Boolean) in.readValue(Boolean.class.getClassLoader());
        version = in.readString();
        remark = in.readString();
        fileUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeValue(isNew);
        dest.writeString(version);
        dest.writeString(remark);
        dest.writeString(fileUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
