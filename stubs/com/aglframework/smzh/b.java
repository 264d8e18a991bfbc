// Stand-in for AGLFramework (com.aglframework.smzh, not served; an OpenGL camera-preview library, obfuscated names kept):
// `b` is a filter made of several filters, applied in order.
package com.aglframework.smzh;

import java.util.ArrayList;
import java.util.List;

public class b extends c {
    private final List<c> filters;

    private b(List<c> filters) {
        this.filters = new ArrayList<>(filters);
    }

    public static c getCombineFilter(List<? extends c> filters) {
        return new b(new ArrayList<c>(filters));
    }
}
