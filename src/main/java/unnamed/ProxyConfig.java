package unnamed;

import java.net.Proxy;

/**
 * 代理配置
 *
 */
public final class ProxyConfig {

    /**
     * Proxy对象
     */
    public static Proxy proxy = null;
}
