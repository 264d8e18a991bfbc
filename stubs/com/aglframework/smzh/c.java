// Stand-in for AGLFramework (com.aglframework.smzh, not served; an OpenGL camera-preview library, obfuscated names kept):
// `c` is the filter base class.
package com.aglframework.smzh;

public class c {
}
