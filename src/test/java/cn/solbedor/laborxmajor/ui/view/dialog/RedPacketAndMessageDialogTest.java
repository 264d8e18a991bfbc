/*
 * Shows two dialogs in a bare Activity under a plain Application and reads their views. The
 * red-packet test passes three grabbers, a total count of 7 and an open callback that counts its
 * calls. It then checks the avatars, the count text, that opening happens once, and two-decimal
 * money formatting. The message test checks the window width and the title.
 */
package cn.solbedor.laborxmajor.ui.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.solbedor.laborxmajor.R;
import cn.solbedor.laborxmajor.entity.HttpListResult;
import cn.solbedor.laborxmajor.entity.VideoUser;

import com.blankj.utilcode.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import unnamed.MessageDialog;

/** The red-packet dialog of the safety videos and the "task finished" message dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPacketAndMessageDialogTest {
    /**
     * JUnit creates one instance per test, so each test builds and sets up its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void redPacketShowsOneAvatarPerGrabberAndOpensOnce() {
        // A one-element array lets the lambda increment the count.
        int[] opened = {0};
        // Three grabbers, one of them without a picture, and a total of 7 that differs from the
        // list size; the text below shows 7.
        HttpListResult<VideoUser> grabbers = new HttpListResult<>(
                Arrays.asList(new VideoUser("http://img.example/a.png"), new VideoUser(null), new VideoUser("http://img.example/b.png")), 7);
        RedPacketReceiveDialog dialog = new RedPacketReceiveDialog(activity, grabbers, () -> {
            opened[0]++;
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_red_avatar2).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_red_avatar3).getVisibility());
        assertEquals("当前有 7 人一起在抢红包", ((TextView) dialog.findViewById(R.id.tv_total_person)).getText().toString());

        View open = dialog.findViewById(R.id.iv_open);
        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, opened[0]);
        // After one click the open button is disabled, so a second tap cannot call the callback
        // again.
        assertFalse(open.isEnabled());

        dialog.setNumber(3.096);
        // 3.096 is shown with two decimals, so it rounds to 3.10.
        assertEquals("3.10", dialog.tvPacketMoney.getText().toString());
    }

    @Test
    public void taskFinishedMessageTakesSixtyPercentOfTheScreen() {
        MessageDialog dialog = new MessageDialog(activity, "任务完成", "今日学习任务已完成");
        dialog.show();
        // Expected width is the screen width times 0.6, rounded; for example, a 320-pixel-wide
        // screen gives 192.
        assertEquals(Math.round(ScreenUtils.getScreenWidth() * 0.6), dialog.getWindow().getAttributes().width);
        assertEquals("任务完成", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }
}
