/*
 * Pairs an API name with parameters of any type; the one-argument constructor leaves params null.
 */
package cn.solbedor.laborxmajor.entity;

import java.io.Serializable;

public class Js2Web implements Serializable {

    public Js2Web(String api) {
        this.api = api;
    }

    public Js2Web(String api, Object params) {
        this.api = api;
        this.params = params;
    }

    private String api;
    private Object params;
}
