// Stand-in for RxLifecycle 2 (com.trello.rxlifecycle2:rxlifecycle-components): the served 2.2.2 is built on the
// pre-AndroidX support library and cannot load here. The code only uses it as an AppCompatActivity.
package com.trello.rxlifecycle2.components.support;

import androidx.appcompat.app.AppCompatActivity;

public abstract class RxAppCompatActivity extends AppCompatActivity {
}
