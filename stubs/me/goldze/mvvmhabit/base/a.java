// Stand-in for MVVMHabit (me.goldze.mvvmhabit, not served): `a` is the obfuscated name under which the code
// extends MVVMHabit's BaseFragment (WebAndToolbarFragment).
package me.goldze.mvvmhabit.base;

public abstract class a<V, VM extends BaseViewModel> extends BaseFragment<V, VM> {
}
