// Stand-in for React Native's Arguments: the served one makes native-backed maps (WritableNativeMap); these are the
// served Java-only ones, converted as React Native converts (numbers to double, maps and lists nested).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        List<Object> keysAndValues = new ArrayList<>();
        if (map != null) for (Map.Entry<String, Object> e : map.entrySet()) Collections.addAll(keysAndValues, e.getKey(), nativeObject(e.getValue()));
        return JavaOnlyMap.of(keysAndValues.toArray());
    }

    @SuppressWarnings("unchecked")
    private static Object nativeObject(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Map) return makeNativeMap((Map<String, Object>) o);
        if (!(o instanceof List)) return o;
        List<Object> list = new ArrayList<>();
        for (Object x : (List<?>) o) list.add(nativeObject(x));
        return JavaOnlyArray.from(list);
    }
}
