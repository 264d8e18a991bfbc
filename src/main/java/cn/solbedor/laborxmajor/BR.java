package cn.solbedor.laborxmajor;

/**
 * Data-binding variable ids (what the data-binding compiler would generate): the layouts bind one view
 * model each, under "viewModel".
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 2;
}
