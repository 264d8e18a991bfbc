/*
 * Fetches a web page and shows it as HTML text under a toolbar with a back button. After the view
 * is created, the back button is wired, then the page URL is read from the fragment arguments and
 * loaded with a GET on AppCoroutineScope. Script, title and style blocks are removed from the
 * page, and the rest is handed to an HtmlTextView inside withUI. Nothing is rendered when the
 * argument is absent or the response code is not 200.
 */
package cn.solbedor.laborxmajor.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.text.Regex
import kotlinx.coroutines.launch
import org.sufficientlysecure.htmltextview.HtmlTextView
import unnamed.AppCoroutineScope
import unnamed.WebAndToolbarPureBinding

class WebAndToolbarPureFragment: Fragment() {
    /**
     * Assigned in onCreateView, so reading it earlier throws.
     */
    lateinit var binding: WebAndToolbarPureBinding

    private fun initData() {
        view?.findViewById<ImageView>(R.id.btn_back)?.setOnClickListener {
            activity?.finish()
        }
    }

    private fun loadData() {
        // The null check short-circuits first, because requireActivity() throws when the fragment
        // has no activity.
        if (activity == null || requireActivity().isFinishing)
            return

        arguments?.getParcelable<YzwRouterInfo>("bundle_yzw_router")?.let {
            AppCoroutineScope.launch {
                val connection = URL(it.url).openConnection() as? HttpURLConnection
                connection?.requestMethod = "GET"
                connection?.connectTimeout = 5000

                if (connection?.responseCode == 200) {
                    val reader = BufferedReader(InputStreamReader(connection.inputStream))
                    val response = try {
                        StringBuilder().apply {
                            // readLine() drops line terminators, so lines are joined with no
                            // separator.
                            var line = reader.readLine()
                            while (line != null) {
                                append(line)
                                line = reader.readLine()
                            }
                        }
                    } finally {
                        reader.close()
                        connection.disconnect()
                    }

                    // Strip script, title and style blocks before rendering the page as plain HTML
                    val htmlContent = response.toString().replace(
                        Regex("<script>[\\s\\S]*?</script>|<title>[\\s\\S]*?</title>|<style>[\\s\\S]*?</style>"),
                        ""
                    )

                    withUI {
                        // If the view is gone when the fetch finishes, ?. skips rendering.
                        view?.findViewById<HtmlTextView>(R.id.htv_web_and_tb_pure)
                            ?.setHtml(htmlContent)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WebAndToolbarPureBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both run after the view exists, so their findViewById lookups can find their views.
        initData()
        loadData()
    }
}
