/*
 * Resolves resource IDs by name within the app's own package, and keeps a second Resources object
 * whose locale can differ from the application's. The constructor copies the application
 * Resources' assets, display metrics and configuration into that second object. setupLocale then
 * sets each object's locale from the values in SdkState, and every lookup method runs
 * getIdentifier against the second object. getInstance caches one instance, built from the first
 * context it receives.
 */
package com.evretro.official.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evretro.official.common.SdkState;

import java.util.Locale;

public class ResourcesUtil {

    /**
     * Lookups and getResources both use this object, so its locale governs text read through it
     * separately from the application Resources.
     */
    private Resources mResources;
    private Resources originResources;
    private Context context;
    /**
     * Package name of the application context; every getIdentifier call searches only this
     * package.
     */
    private String packageName;
    private static ResourcesUtil resourcesUtil;

    public ResourcesUtil(Context context) {
        this.context = context;
        originResources = this.context.getApplicationContext().getResources();
        mResources = new Resources(originResources.getAssets(), originResources.getDisplayMetrics(), originResources.getConfiguration());
        packageName = this.context.getApplicationContext().getPackageName();
    }

    /**
     * Only the context passed on the first call is used; once the instance exists, later contexts
     * are ignored.
     */
    public static ResourcesUtil getInstance(Context context) {
        if (resourcesUtil == null) {
            resourcesUtil = new ResourcesUtil(context);
        }
        return resourcesUtil;
    }

    /**
     * sdkLocale sets the locale of mResources and appLocale that of the application resources. A
     * null value leaves that object's locale unchanged.
     */
    public void setupLocale() {
        if (SdkState.sdkLocale != null) {
            Configuration config = mResources.getConfiguration();
            config.locale = selectLocale(SdkState.sdkLocale);
            mResources.updateConfiguration(config, mResources.getDisplayMetrics());
        }
        if (SdkState.appLocale != null) {
            Configuration config = originResources.getConfiguration();
            config.locale = selectLocale(SdkState.appLocale);
            originResources.updateConfiguration(config, originResources.getDisplayMetrics());
        }
    }

    /**
     * Maps a tag to a Locale. An empty tag gives the device default, and "zh", "tw" and "en" map
     * to fixed constants. Any other tag splits at its first hyphen into language and region,
     * dropping one leading 'r' from the region. For example, "pt-rBR" gives language "pt" and
     * region "BR", and "fr" gives language "fr" with an empty region.
     */
    private Locale selectLocale(String localeTag) {
        if (localeTag.equals("")) {
            return Locale.getDefault();
        } else if (localeTag.equals("zh")) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if(localeTag.equals("tw")) {
            return Locale.TRADITIONAL_CHINESE;
        } else if (localeTag.equals("en")) {
            return Locale.ENGLISH;
        }

        String lang = "";
        String area = "";
        int index = localeTag.indexOf("-");
        // index > 0 requires at least one character before the hyphen; a tag that starts with a
        // hyphen falls to the else branch and is used whole as the language.
        if (index > 0) {
            lang = localeTag.substring(0, index);
            area = localeTag.substring(index + 1);
            if (area.charAt(0) == 'r') {
                area = area.substring(1);
            }
        } else {
            lang = localeTag;
        }
        return new Locale(lang, area);
    }

    public Resources getResources() {
        return mResources;
    }

    /**
     * Like getIdentifier, each of these get methods returns 0 when no resource of that name and
     * type exists in the package.
     */
    public int getId(String id) {
        return mResources.getIdentifier(id, "id", packageName);
    }

    public int getLayout(String layout) {
        return mResources.getIdentifier(layout, "layout", packageName);
    }

    public int getDrawable(String drawable) {
        return mResources.getIdentifier(drawable, "drawable", packageName);
    }

    public int getStyleable(String styleable) {
        return mResources.getIdentifier(styleable, "styleable", packageName);
    }

    public int getDimen(String dimen) {
        return mResources.getIdentifier(dimen, "dimen", packageName);
    }

    public int getAnim(String anim) {
        return mResources.getIdentifier(anim, "anim", packageName);
    }

    public int getString(String string) {
        return mResources.getIdentifier(string, "string", packageName);
    }

    public int getColor(String color) {
        return mResources.getIdentifier(color, "color", packageName);
    }

    public int getStyle(String style) {
        return mResources.getIdentifier(style, "style", packageName);
    }

    public int getRaw(String raw) {
        return mResources.getIdentifier(raw, "raw", packageName);
    }

    public int getXml(String xml) {
        return mResources.getIdentifier(xml, "xml", packageName);
    }

}
