/*
 * Debug screen showing the app name and package name, followed by values from
 * AndroidUtil.getUniqueId, AndroidUtil.getDeviceId, OaidHelper.getOaid and
 * AndroidUtil.getLocalMac. The context comes from the host activity in onCreate, and the layout is
 * inflated by name through ResourcesUtil in onCreateView. The labels are filled in onViewCreated,
 * so both context and rootView are set before initViews runs. The back button asks the host's
 * debugPage to switch to page 1.
 */
package com.evretro.official.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evretro.official.activity.CenterActivity;
import com.evretro.official.util.AndroidUtil;
import com.evretro.official.util.OaidHelper;
import com.evretro.official.util.ResourcesUtil;

public class ApkInfoFragment extends Fragment{

    private Context context;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtil.getInstance(context).getLayout("fragment_apk_info"), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {

        // The cast requires a CenterActivity host. DebugMainFragment opens this screen as page 2,
        // and this back button returns to page 1.
        rootView.findViewById(getResId("ll_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CenterActivity)getActivity()).debugPage.onPageChanged(1);
            }
        });

        TextView tv_name = (TextView) rootView.findViewById(getResId("tv_name"));
        TextView tv_package = (TextView) rootView.findViewById(getResId("tv_package"));
        TextView tv_uuid = (TextView) rootView.findViewById(getResId("tv_uuid"));
        TextView tv_imei = (TextView) rootView.findViewById(getResId("tv_imei"));
        TextView tv_oaid = (TextView) rootView.findViewById(getResId("tv_oaid"));
        TextView tv_mac = (TextView) rootView.findViewById(getResId("tv_mac"));

        tv_name.setText(AndroidUtil.getAppName(context));
        tv_package.setText(AndroidUtil.getPackageName(context));
        tv_uuid.setText(AndroidUtil.getUniqueId(context));
        tv_imei.setText(AndroidUtil.getDeviceId(context));
        tv_oaid.setText(OaidHelper.getOaid());
        // Colons are stripped before display, so "aa:bb:cc" shows as "aabbcc".
        tv_mac.setText(AndroidUtil.getLocalMac(context).replace(":", ""));
    }

    /**
     * Ids are looked up by name at run time, so each name used above must exist as an id in the
     * inflated layout, or findViewById returns null.
     */
    private int getResId(String name) {
        return ResourcesUtil.getInstance(context).getId(name);
    }
}
