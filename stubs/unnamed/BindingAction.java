// Stand-in for MVVMHabit's BindingAction (me.goldze.mvvmhabit.binding.command, not served), under the name the
// code imports: the action a BindingCommand runs.
package unnamed;

public interface BindingAction {
    void call();
}
