/*
 * Reads the bundled channel.properties asset when the process starts and uses it to set up
 * reporting. The report type is stored globally in Constant.REPORT_TYPE, ReportHelper is
 * initialised for some types, and OaidHelper is initialised for the rest.
 */
package com.evretro.official;

import android.app.Application;

import com.evretro.official.common.Constant;
import com.evretro.official.util.OaidHelper;
import com.evretro.official.util.ReportHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * desc: Application
 */
public class XwApplication extends Application {

    private Properties paramProperties;

    @Override
    public void onCreate() {
        super.onCreate();
        initReport();
    }

    private void initReport() {
        paramProperties = new Properties();
        try (InputStream in = getAssets().open("channel.properties")) {
            paramProperties.load(in);
            String reportName = paramProperties.getProperty("report_name", "evretro");
            String reportId = paramProperties.getProperty("report_id", "0");
            // report_type must be an integer string. A non-numeric value throws
            // NumberFormatException, which the IOException catch below does not handle.
            int reportType = Integer.parseInt(paramProperties.getProperty("report_type", "0"));
            Constant.REPORT_TYPE = reportType;
            boolean isReport = true;
            // Reporting is turned off when either value is still its default, e.g. report_name
            // "evretro" with any id, or report_id "0". ReportHelper is still initialised in that
            // case, only with isReport false.
            if ("evretro".equals(reportName) || "0".equals(reportId)) {
                isReport = false;
            }
            if(reportType == 5 ||  reportType == 4 || reportType == 3) {
                ReportHelper.reportInit(isReport, reportType, reportName, reportId, this);
            }

            // Types 3 and 4 get both helpers, type 5 gets only ReportHelper, and any other type,
            // including the default 0, gets only OaidHelper.
            if(reportType != 5) {
                OaidHelper.init(this);
            }
        } catch (IOException e) {
            // A missing or unreadable asset skips all of the setup and leaves Constant.REPORT_TYPE
            // as it was.
            e.printStackTrace();
        }

    }
}
