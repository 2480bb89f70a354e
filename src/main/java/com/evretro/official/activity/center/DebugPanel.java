/*
 * Hosts debug screens in the center activity by swapping one of three fragments into the
 * frameLayout container. The three fragments are built once in initViews and reused on every
 * switch. Construction shows the main debug fragment at once through onPageChanged(1).
 */
package com.evretro.official.activity.center;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.evretro.official.activity.BasePage;
import com.evretro.official.activity.CenterActivity;
import com.evretro.official.fragment.ApkInfoFragment;
import com.evretro.official.fragment.DebugMainFragment;
import com.evretro.official.fragment.ReportDebugFragment;

public class DebugPanel extends BasePage {
	private FrameLayout debugContainer;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

    private DebugMainFragment mainFragment;
    private ApkInfoFragment   apkInfoFragment;
    private ReportDebugFragment reportFragment;

	public DebugPanel(CenterActivity centerActivity) {
        this.activity = centerActivity;

        initViews();
	}

    private void initViews() {
        view = activity.findViewById(getIdRes("xw_debug_view"));
        this.debugContainer = (FrameLayout)activity.findViewById(getIdRes("frameLayout"));

        fragmentManager = activity.getFragmentManager();

        mainFragment = DebugMainFragment.newInstance();
        reportFragment = new ReportDebugFragment();
        apkInfoFragment = new ApkInfoFragment();

        // Page 1 is the main debug fragment, so the container is never empty after construction.
        onPageChanged(1);
    }


    /**
     * 显示子界面
     *
     * @param pageType 界面类型
     * */
    public void onPageChanged(int pageType) {
        // A new transaction is started on each call because a FragmentTransaction can be committed
        // only once.
        transaction = fragmentManager.beginTransaction();
        // 1 is main, 2 is APK info and 3 is report. Any other value leaves the transaction
        // uncommitted and the container unchanged.
        switch (pageType) {
            case 1:
                // replace removes whatever fragment the container holds. The tag lets
                // findFragmentByTag find this fragment later.
                transaction.replace(getIdRes("frameLayout"), mainFragment, "debug_main").commit();
                break;

            case 2:
                transaction.replace(getIdRes("frameLayout"), apkInfoFragment, "debug_apk_info").commit();
                break;

            case 3:
                transaction.replace(getIdRes("frameLayout"), reportFragment, "debug_report").commit();
                break;

        }
    }



}
