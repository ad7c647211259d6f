package app.map.overlay3;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CircleOptions2 的 Parcelable.Creator
 */
public final class CircleOptionsCreator implements Parcelable.Creator<CircleOptions2> {

    /**
     * 从数据包创建
     *
     * @param parcel 数据包
     * @return CircleOptions2 覆盖区域
     */
    @Override
    public CircleOptions2 createFromParcel(Parcel parcel) {
        // The field order is fixed by the CircleOptions2(Parcel) constructor.
        return new CircleOptions2(parcel);
    }

    /**
     * newArray
     *
     * @param size 数组长度
     * @return CircleOptions2[] 覆盖区域的数组
     */
    @Override
    public CircleOptions2[] newArray(int size) {
        // Every element starts as null.
        return new CircleOptions2[size];
    }
}
