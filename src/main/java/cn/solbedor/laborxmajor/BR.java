package cn.solbedor.laborxmajor;

/**
 * Data-binding variable ids (what the data-binding compiler would generate): the layouts bind one view
 * model each, under "viewModel" (PersonalFragment passes it as the literal 2).
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 2;
}
