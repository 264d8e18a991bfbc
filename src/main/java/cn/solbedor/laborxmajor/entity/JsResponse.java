/*
 * Builds result objects made of a type string (success, fail or update) and a payload. Static
 * factories wrap maps or lists directly, while the string-taking constructors parse JSON text
 * through GsonUtils into a generic object tree, so res holds parsed maps and lists rather than the
 * original text.
 */
package cn.solbedor.laborxmajor.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.GsonUtils;

public class JsResponse implements Serializable {
    private String type;

    private Object res;

    public static JsResponse getFailedResponse() {
        return new JsResponse(TYPE_FAIL,"{'errMsg':'调用失败'}");
    }

    /**
     * Puts total before list in an ordered map; for example, three items give total 3 followed by
     * the list. A null list throws on size().
     */
    public static JsResponse getSucceedListResponse(List<Object> resList) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("total", resList.size());
        map.put("list", resList);
        return new JsResponse(TYPE_SUCCESS, map);
    }

    public static JsResponse getSucceedResponse(Map<String, Object> map) {
        return new JsResponse(TYPE_SUCCESS, map);
    }

    public Object getRes() {
        return res;
    }

    public String getType() {
        return type;
    }

    public void setRes(Object res) {
        this.res = res;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JsResponse(String type, String res) {
        this.type = type;
        // Parses the text as JSON into a generic object tree instead of storing the string.
        this.res = GsonUtils.fromJson(res, Object.class);
    }

    public JsResponse(String type) {
        this.type = type;
        // Gives a default success payload when only a type is supplied.
        this.res=GsonUtils.fromJson("{'msg':'调用成功'}", Object.class);
    }

    public JsResponse(String type, Object res) {
        this.type = type;
        this.res = res;
    }

    /**
     * 调用成功
     */
    public static final String TYPE_SUCCESS = "success";
    /**
     * 调用失败
     */
    public static final String TYPE_FAIL = "fail";
    public static final String TYPE_UPDATE = "update";

    public static JsResponse getFailedResponse(String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        // String.valueOf turns a null message into the text null instead of failing.
        map.put("errMsg", String.valueOf(msg));
        return new JsResponse(TYPE_FAIL, map);
    }
    public static JsResponse getFailedResponse(Map<String,Object> map) {
        return new JsResponse(TYPE_FAIL,map);
    }
}
