// Stand-in for MVVMHabit (me.goldze.mvvmhabit, not served): the app's activity base. It remembers the page
// (URL) it shows, which the JS bridge reads as the current pages.
package me.goldze.mvvmhabit.base;

public abstract class BaseRxAppCompatActivity extends LogoutAwareActivity {
    private String targetPage;

    public String getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }
}
