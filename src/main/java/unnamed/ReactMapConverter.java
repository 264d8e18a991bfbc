package unnamed;

import com.blankj.utilcode.util.GsonUtils;
import com.facebook.react.bridge.ReadableMap;

/** Turns a map passed from JS into an object whose fields are named as its keys. */
public class ReactMapConverter {
    public static <T> T readableMap2Object(ReadableMap map, Class<T> clazz) {
        return GsonUtils.fromJson(GsonUtils.toJson(map.toHashMap()), clazz);
    }
}
