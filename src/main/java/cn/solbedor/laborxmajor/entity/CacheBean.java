package cn.solbedor.laborxmajor.entity;

/** A page's cache entry: {key, data} as dataCache/setMemorySync and setStorage(Sync) send it. */
public class CacheBean {
    private String key;
    private Object data;

    public String getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }
}
