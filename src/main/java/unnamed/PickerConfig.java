package unnamed;

import com.dalnebex.rximagepicker_extension.MimeType;

import java.util.Set;

import cn.solbedor.base.R;

/** The album picker's settings for the screen being opened (filled from the picker options). */
public final class PickerConfig {
    public static final PickerConfig instance = new PickerConfig();

    public Set<MimeType> mimeTypes = MimeType.ofImage();
    public int themeId = R.style.Matisse_Zhihu;
    public int maxSelectable = 1;
    public int spanCount = 4;
    public boolean capture;
    public boolean countable;
    public boolean showSingleMediaType;
    public boolean showOriginalMode;

    private PickerConfig() {
    }
}
