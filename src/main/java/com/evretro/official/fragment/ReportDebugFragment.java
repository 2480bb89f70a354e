/*
 * Debug screen for testing event reports. It shows the report channel name, plus the report id and
 * name read from the channel.properties asset. Two buttons send a sample register event and a
 * sample pay event through ReportDebugHelper. Channel names come from a fixed switch on
 * Constant.REPORT_TYPE, and missing properties fall back to "evretro". The context is set in
 * onCreate, the layout is inflated by name, and the views are wired in onViewCreated; the back
 * button sends the host's debugPage to page 1.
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
import android.widget.Toast;

import com.evretro.official.activity.CenterActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.util.ReportDebugHelper;
import com.evretro.official.util.ResourcesUtil;
import com.evretro.official.vo.PayBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ReportDebugFragment extends Fragment{

    private Context context;
    private View rootView;
    /**
     * Rebuilt on each initViews call; it stays empty when the asset cannot be read.
     */
    private Properties channelProperties;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtil.getInstance(context).getLayout("fragment_report_debug"), container, false);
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
                ((CenterActivity)getActivity()).debugPage.onPageChanged(1);

            }
        });

        // A new Properties object is created each time the view is built, so values are re-read
        // from the asset rather than carried over.
        channelProperties = new Properties();
        InputStream inputStream;
        try {
            // If the asset is missing, the properties stay empty and the fields below show their
            // "evretro" defaults.
            inputStream = getActivity().getAssets().open("channel.properties");
            channelProperties.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextView tv_report_channel = (TextView) rootView.findViewById(getResId("tv_report_channel"));
        TextView tv_report_id = (TextView) rootView.findViewById(getResId("tv_report_id"));
        TextView tv_report_name = (TextView) rootView.findViewById(getResId("tv_report_name"));

        // When REPORT_TYPE is outside 1 to 5, getChannelName returns an empty string and the label
        // shows nothing.
        tv_report_channel.setText(getChannelName(Constant.REPORT_TYPE));
        tv_report_id.setText(channelProperties.getProperty("report_id","evretro"));
        tv_report_name.setText(channelProperties.getProperty("report_name","evretro"));

        rootView.findViewById(getResId("tv_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "上报register", Toast.LENGTH_SHORT).show();
                // Sends a register event of type Constant.UPLOAD_TYPE with "mobile" and true as
                // the other arguments; the toast above only confirms the tap.
                ReportDebugHelper.getInstance().reportRegister(Constant.UPLOAD_TYPE, "mobile", true);

            }
        });

        rootView.findViewById(getResId("tv_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1.组装订单信息
                PayBean payBean = new PayBean();
                payBean.setRoleId("1001");
                payBean.setRoleLevel(99);
                payBean.setRoleName("张三");
                payBean.setServerId("1服");

                // Stored as 100 and divided by 100 when reported, so the pay report receives
                // 100/100, which is 1.
                payBean.setAmount(100);

                payBean.setGoodsId("11011001");
                payBean.setGoodsName("168钻石");
                // Uses the current time in milliseconds, so taps at least a millisecond apart get
                // different order ids.
                payBean.setOrderId("" + System.currentTimeMillis());
                payBean.setExtension("");
                Toast.makeText(context, "上报pay："+payBean.toString(), Toast.LENGTH_SHORT).show();
                // Passes the goods name twice, then the goods id, a count of 1, the string "1",
                // currency CNY, true, the scaled amount and the order id.
                ReportDebugHelper.getInstance().reportPay(Constant.UPLOAD_TYPE, payBean.getGoodsName(),  payBean.getGoodsName(),
                        payBean.getGoodsId(), 1, "1", "CNY", true, payBean.getAmount()/100, payBean.getOrderId());

            }
        });


    }

    private int getResId(String name) {
        return ResourcesUtil.getInstance(context).getId(name);
    }

    /**
     * Maps report channel numbers 1 to 5 to display names; any other value, including 0, returns
     * an empty string.
     */
    private String getChannelName(int channel){
        String name = "";
        switch (channel){
            case 1:
                name = "今日头条";
                break;
            case 2:
                name = "快手";
                break;
            case 3:
                name = "百度";
                break;
            case 4:
                name = "广点通";
                break;
            case 5:
                name = "uc";
                break;

        }
        return name;
    }
}
