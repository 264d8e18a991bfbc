// Stand-in for MVVMHabit's BaseModel (me.goldze.mvvmhabit.base, not served), under the name the code imports:
// the base of the screens' data models.
package unnamed;

public class BaseModel {
    public void onCleared() {
    }
}
