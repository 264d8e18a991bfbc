// Stand-in for MVVMHabit's logging-interceptor level (me.goldze.mvvmhabit.http.interceptor.logging, not served).
package me.goldze.mvvmhabit.http.interceptor.logging;

public enum Level {
    NONE, BASIC, HEADERS, BODY
}
