// Stand-in for RichAuth one-key login (com.rich.oauth, not served): the login page's look. The stand-in shows
// no login page (see RichAuth), so the builder only takes the settings.
package com.rich.oauth.core;

import android.view.View;

/**
 * build() returns a config that keeps none of the settings given to the builder, whereas the real
 * SDK's builder carries them to its login page; nothing here reads the config anyway.
 */
public final class UIConfigBuild {
    private UIConfigBuild() {
    }

    public static final class Builder {
        public Builder setStatusBar(int color, boolean lightText) {
            return this;
        }

        public Builder setFitsSystemWindows(boolean fits) {
            return this;
        }

        public Builder setPrivacyNavBgColor(int color) {
            return this;
        }

        public Builder setPrivacyNavTextColor(int color) {
            return this;
        }

        public Builder setPrivacyNavTextSize(int size) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberSize(int size, boolean bold) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return this;
        }

        public Builder setLoginBtnText(String text) {
            return this;
        }

        public Builder setLoginBtnTextColor(int color) {
            return this;
        }

        public Builder setLoginBtnTextSize(int size) {
            return this;
        }

        public Builder setLoginBtnBg(int resId) {
            return this;
        }

        public Builder setLogBtnMarginLeft(int margin) {
            return this;
        }

        public Builder setLogBtnMarginRight(int margin) {
            return this;
        }

        public Builder setLoginBtnWidth(int width) {
            return this;
        }

        public Builder setLoginBtnHight(int height) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return this;
        }

        public Builder setPrivacyContentText(String text) {
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            return this;
        }

        public Builder setClauseBaseColor(int color) {
            return this;
        }

        public Builder setClauseColor(int color) {
            return this;
        }

        public Builder setIsGravityCenter(boolean center) {
            return this;
        }

        public Builder setCheckBoxImageWidth(int width) {
            return this;
        }

        public Builder setCheckBoxImageheight(int height) {
            return this;
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            return this;
        }

        public Builder setPrivacyMarginLeft(int margin) {
            return this;
        }

        public Builder setPrivacyMarginRight(int margin) {
            return this;
        }

        public Builder setPrivacyBookSymbol(boolean bookSymbol) {
            return this;
        }

        public Builder setCheckBoxLocation(int location) {
            return this;
        }

        public Builder setCheckTipText(String text) {
            return this;
        }

        public Builder setAutoClosAuthPage(boolean autoClose) {
            return this;
        }

        public Builder setAuthContentView(View view) {
            return this;
        }

        public UIConfigBuild build() {
            return new UIConfigBuild();
        }
    }
}
