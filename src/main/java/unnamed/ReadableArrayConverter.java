package unnamed;

import com.blankj.utilcode.util.GsonUtils;
import com.facebook.react.bridge.ReadableArray;

import java.util.List;

/** Turns an array passed from JS into a list of the given element type. */
public class ReadableArrayConverter {
    public static <T> List<T> readableArray2listObject(ReadableArray array, Class<T> clazz) {
        return GsonUtils.fromJson(GsonUtils.toJson(array.toArrayList()), GsonUtils.getListType(clazz));
    }
}
