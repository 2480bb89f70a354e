/*
 * Debug menu screen. Its back button finishes the host activity, and its entries switch the host's
 * debugPage to page 2 or page 3. The page-3 entry is visible only when Constant.SDK_DEBUG is true.
 * The context is taken from the host in onCreate, the layout is inflated by name in onCreateView,
 * and the listeners are attached in onViewCreated once rootView exists.
 */
package com.evretro.official.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evretro.official.activity.CenterActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.util.ResourcesUtil;

public class DebugMainFragment extends Fragment{

    private Context context;
    private View rootView;

    /**
     * Takes no arguments and sets nothing beyond what the default constructor already sets.
     */
    public static DebugMainFragment newInstance() {
        DebugMainFragment fragment = new DebugMainFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtil.getInstance(context).getLayout("fragment_debug_main"), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        rootView.findViewById(ResourcesUtil.getInstance(context).getId("ll_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity rather than switching to another debug page.
                getActivity().finish();
            }
        });

        // Page 2 is the app info screen, whose own back button returns to page 1; the cast
        // requires a CenterActivity host.
        rootView.findViewById(ResourcesUtil.getInstance(context).getId("ll_apk_info")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CenterActivity)getActivity()).debugPage.onPageChanged(2);
            }
        });

        LinearLayout ll_report = (LinearLayout) rootView.findViewById(ResourcesUtil.getInstance(context).getId("ll_report_debug"));
        // GONE also takes the row out of the layout; the click listener set below stays attached,
        // but it cannot be tapped while the row is hidden.
        if (Constant.SDK_DEBUG) {
            ll_report.setVisibility(View.VISIBLE);
        } else {
            ll_report.setVisibility(View.GONE);
        }

        ll_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CenterActivity)getActivity()).debugPage.onPageChanged(3);

            }
        });
    }
}
