package unnamed;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.List;

/** The app's activity stack (the open activities, newest last), as the router and the permission screen close pages. */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    /** Closes the top activity. */
    public void finishActivity() {
        finishActivity(1);
    }

    /** Closes the top {@code count} activities. */
    public void finishActivity(int count) {
        List<Activity> activities = ActivityUtils.getActivityList(); // newest first
        for (int i = 0; i < count && i < activities.size(); i++) {
            activities.get(i).finish();
        }
    }

    public void finishAllActivity() {
        ActivityUtils.finishAllActivities();
    }
}
