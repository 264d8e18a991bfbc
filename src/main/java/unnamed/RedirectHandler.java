/*
 * Declares how a redirect's target is read and how redirects are processed.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface RedirectHandler {
    String getRedirectLocation();

    void handleRedirect(RedirectRequest request, RedirectRequest.RedirectInfo info, Map<String, List<String>> headers) throws IOException;
}
