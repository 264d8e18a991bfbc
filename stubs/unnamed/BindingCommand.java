// Stand-in for MVVMHabit's BindingCommand (me.goldze.mvvmhabit.binding.command, not served), under the name the
// code imports: what a bound view runs on a click (execute()).
package unnamed;

public class BindingCommand<T> {
    private final BindingAction execute;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }
}
