/*
 * Checks under Robolectric that resource ids written as bare integers still resolve to the
 * expected entries. getResourceEntryName maps each number back to its name, one number must decode
 * as a bitmap, and one color state list must give the selected tab color. Both tests read through
 * one shared Resources instance.
 */
package cn.solbedor.laborxmajor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import org.robolectric.RuntimeEnvironment;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The code names some resources by number (HomeActivity, WelcomeActivity, ...): those numbers must stay bound. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiteralResourceIdsTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void numericIdsNameTheirResources() {
        assertEquals("update_confirm", res.getResourceEntryName(2131952231));
        assertEquals("update_cancel", res.getResourceEntryName(2131952227));
        assertEquals("selector_color_bottom_tab_video", res.getResourceEntryName(2131100509));
        assertEquals("iv_back", res.getResourceEntryName(2131362269));
        assertEquals("bg_splash_1", res.getResourceEntryName(2131755174));
    }

    @Test
    public void literalMipmapsDecodeAndColorsSelect() {
        // decodeResource gives null when an id does not name a decodable image, so a non-null
        // result shows the number still points at a bitmap.
        assertNotNull(BitmapFactory.decodeResource(res, 2131755174));
        // Only state_selected is asked for, and 0 is the fallback when no item matches, so
        // equality with tab_color_selected shows the selected entry is reached.
        int selected = res.getColorStateList(2131100508, null)
                .getColorForState(new int[] {android.R.attr.state_selected}, 0);
        assertEquals(res.getColor(R.color.tab_color_selected, null), selected);
    }
}
