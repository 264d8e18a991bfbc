// Stand-in for HtmlTextView (org.sufficientlysecure.htmltextview, not served): a TextView showing HTML through
// Android's Html.fromHtml, with tappable links.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HtmlTextView extends AppCompatTextView {
    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtml(String html) {
        String source = html == null ? "" : html;
        // Only Android's Html.fromHtml runs here, so the library's own handler for tags such as
        // lists and code is not applied.
        setText(Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(source));
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
