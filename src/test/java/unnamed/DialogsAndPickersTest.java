package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.solbedor.laborxmajor.entity.ActionSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The bridge's action sheet and loading dialog, and the date/option pickers' results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsAndPickersTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog sheet() {
        List<ActionSheet> items = Arrays.asList(new ActionSheet(-1, "拍照"), new ActionSheet(-1, "相册"));
        Dialog dialog = BottomDialogProvider.INSTANCE.showBottomDialog(activity, "选择", items, null, true,
                new BottomDialogProvider.ActionListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        events.add("item " + position);
                    }

                    @Override public void onCancelClick() {
                        events.add("cancel");
                    }
                });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void actionSheetReportsTapIndexOrCancel() {
        Dialog dialog = sheet();
        ListView list = findList(dialog.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());

        sheet().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("item 1", "cancel"), events);
    }

    @Test
    public void oneLoadingDialogAtATime() {
        LoadingDialogManager.INSTANCE.showLoadingDialog(activity, "加载中", true, false);
        Dialog first = ShadowDialog.getLatestDialog();
        LoadingDialogManager.INSTANCE.showLoadingDialog(activity, null, false, true);
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LoadingDialogManager.INSTANCE.hideLoadingDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void datePickerKeepsInsideItsRangeAndReturnsTheDay() {
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.MARCH, 10, 0, 0, 0);
        Calendar end = Calendar.getInstance();
        end.set(2024, Calendar.MAY, 5, 0, 0, 0);
        Calendar value = Calendar.getInstance();
        value.set(2030, Calendar.JANUARY, 1, 15, 30, 0);
        String[] picked = new String[1];
        TimePickerView picker = new TimePickerBuilder(activity, (date, v) -> {
            picked[0] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
            return kotlin.Unit.INSTANCE;
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setDate(value).setRangDate(start, end).build();
        picker.returnData();
        assertEquals("2024-05-05 00:00:00", picked[0]);
    }

    @Test
    public void optionsPickerReturnsSelectedIndexes() {
        int[] picked = new int[3];
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity, (a, b, c, v) -> {
            picked[0] = a;
            picked[1] = b;
            picked[2] = c;
            return kotlin.Unit.INSTANCE;
        }).build();
        picker.setNPicker(Arrays.asList("a", "b", "c"), Arrays.asList("x", "y"), null);
        picker.setSelectOptions(2, 5, 1);
        picker.returnData();
        assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(picked[0], picked[1], picked[2]));
    }
}
