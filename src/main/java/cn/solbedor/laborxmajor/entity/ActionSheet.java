/*
 * Holds one action entry: an icon resource id, a display title and a response value, each a
 * mutable field with its own getter and setter.
 */
package cn.solbedor.laborxmajor.entity;

import java.io.Serializable;

public class ActionSheet implements Serializable {

    /**
     * Action图标
     */
    private int resourceId;
    /**
     * Action标题
     */
    private String actionTitle;
    /**
     * Action响应内容
     */
    private String actionValue;

    public String getActionTitle() {
        return actionTitle;
    }

    public String getActionValue() {
        return actionValue;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Leaves actionValue null, so readers of getActionValue must allow for a missing value; use
     * the three-argument form or setActionValue to fill it.
     */
    public ActionSheet(int resourceId, String actionTitle) {
        this.resourceId = resourceId;
        this.actionTitle = actionTitle;
    }

    public ActionSheet(int resourceId, String actionTitle, String actionValue) {
        this.resourceId = resourceId;
        this.actionTitle = actionTitle;
        this.actionValue = actionValue;
    }
}
