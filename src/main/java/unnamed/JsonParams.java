/*
 * Walks an org.json tree one key at a time: each key() returns a child wrapper holding the parent
 * object, the key and the raw value, and the typed getters convert that value, falling back to
 * defaults instead of throwing. String values are parsed on demand, so JSON stored as text can be
 * walked like an object. addEditWithKey writes changes back into the parent.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads a JSON text by path: {@code new JsonParams(json).key("params").key("id").stringValue()}.
 * Null or blank text reads as {@code {}}; a missing key reads as the default ("" for strings).
 * A value that is itself JSON text can be read into with key(). addEditWithKey edits the node in
 * place, so stringValue() of the root then holds the edit.
 */
public class JsonParams {
    /**
     * For the root, parent and name are null; for a child, they say where edits are written back.
     */
    private final JSONObject parent;
    private final String name;
    private Object value;

    public JsonParams(String json) {
        this(null, null, parse(json));
        if (value == null) value = new JSONObject();
    }

    private JsonParams(JSONObject parent, String name, Object value) {
        this.parent = parent;
        this.name = name;
        this.value = value;
    }

    /**
     * Only an object or an array counts as a parse result, so text such as "42", or malformed
     * text, gives null, and the constructor turns that into an empty root.
     */
    private static Object parse(String json) {
        if (json == null || json.trim().isEmpty()) return null;
        try {
            Object v = new JSONTokener(json).nextValue();
            return (v instanceof JSONObject || v instanceof JSONArray) ? v : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public JsonParams key(String key) {
        JSONObject obj = getJsonObject();
        // Calling key on a non-object node gives a child with a null value, so a chain of keys
        // never throws and ends at the defaults.
        return new JsonParams(obj, key, obj == null ? null : obj.opt(key));
    }

    public JsonParams addEditWithKey(String key, String newValue) {
        JSONObject obj = getJsonObject();
        // A missing or non-object node is replaced by a new object, which is attached to the
        // parent under the same name so the root can reach it.
        if (obj == null) {
            obj = new JSONObject();
            value = obj;
            if (parent != null) {
                try {
                    parent.put(name, obj);
                } catch (JSONException ignored) {
                }
            }
        }
        try {
            obj.put(key, newValue == null ? JSONObject.NULL : newValue);
            // If the parent held this node as JSON text, the whole object is written back as text,
            // so the parent keeps its string form.
            if (parent != null && parent.opt(name) instanceof String) parent.put(name, obj.toString());
        } catch (JSONException ignored) {
        }
        return this;
    }

    public boolean isNull() {
        return value == null || value == JSONObject.NULL;
    }

    public JSONObject getJsonObject() {
        // Text that parses replaces the string and is kept, so later edits change that tree; text
        // that does not parse is left unchanged.
        if (value instanceof String) {
            Object v = parse((String) value);
            if (v != null) value = v;
        }
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public JSONArray getJsonArray() {
        if (value instanceof String) {
            Object v = parse((String) value);
            if (v != null) value = v;
        }
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    public int count() {
        JSONArray array = getJsonArray();
        if (array != null) return array.length();
        JSONObject obj = getJsonObject();
        return obj == null ? 0 : obj.length();
    }

    public String stringValue() {
        return stringValue("");
    }

    public String stringValue(String defaultValue) {
        return isNull() ? defaultValue : String.valueOf(value);
    }

    public int intValue() {
        return intValue(0);
    }

    public int intValue(int defaultValue) {
        Double d = number();
        return d == null ? defaultValue : d.intValue();
    }

    public long longValue() {
        return longValue(0L);
    }

    public long longValue(long defaultValue) {
        // Numbers and whole-number strings are read directly as long; a string such as "3.7" fails
        // here and goes through number(), which gives 3.
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return Long.parseLong(stringValue().trim());
        } catch (NumberFormatException e) {
            Double d = number();
            return d == null ? defaultValue : d.longValue();
        }
    }

    public double doubleValue() {
        return doubleValue(0.0);
    }

    public double doubleValue(double defaultValue) {
        Double d = number();
        return d == null ? defaultValue : d;
    }

    public float floatValue() {
        return floatValue(0f);
    }

    public float floatValue(float defaultValue) {
        Double d = number();
        return d == null ? defaultValue : d.floatValue();
    }

    public boolean booleanValue() {
        return booleanValue(false);
    }

    public boolean booleanValue(boolean defaultValue) {
        if (value instanceof Boolean) return (Boolean) value;
        String s = stringValue().trim();
        if ("true".equalsIgnoreCase(s)) return true;
        if ("false".equalsIgnoreCase(s)) return false;
        return defaultValue;
    }

    /**
     * Used by the int, double and float readers. Text is trimmed first, so " 12 " gives 12. A null
     * node reads as "", which fails to parse and yields null, and the callers turn null into their
     * default.
     */
    private Double number() {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return Double.parseDouble(stringValue().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return stringValue();
    }
}
