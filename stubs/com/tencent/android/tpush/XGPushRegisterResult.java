// Stand-in for Tencent XG/TPNS push (com.tencent.android.tpush, not served): a registration's result. The receiver only
// names this type in its overrides; nothing reads or builds it.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
