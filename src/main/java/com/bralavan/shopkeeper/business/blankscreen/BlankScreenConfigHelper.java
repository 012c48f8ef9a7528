/*
 * Reads blank-screen check settings from the cxyx_saga_check_blank_screen experiment and installs
 * them on a DMConfig. applyConfig returns early for a null config or a disabled experiment.
 * Otherwise it reads each key with a default, builds a DMConfig.b_2 and hands it to dmConfig.b().
 * The URL filter it installs is a lambda that keeps the raw web_url_config string and, on each
 * call, sends the open URL through isOpenUrlAllowed to checkPageUrlWhitelist. Any exception in
 * applyConfig is caught and its stack trace logged.
 */
package com.bralavan.shopkeeper.business.blankscreen;

import android.net.Uri;
import android.util.Log;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.bridge.b.a_2;
import com.bralavan.shopkeeper.util2.ApolloExperiments;
import com.bralavan.shopkeeper.util2.LogUtil;

import java.util.Arrays;
import java.util.List;

public class BlankScreenConfigHelper {

    public static void applyConfig(DMConfig dmConfig) {
        if (dmConfig == null) {
            return;
        }
        try {
            if (!ApolloExperiments.isEnabled("cxyx_saga_check_blank_screen")) {
                LogUtil.info("apollo is featureEnable false");
                return;
            }
            String checkPolicy = (String) getApolloValue("check_policy", "2,1,3");

            // The casts unbox the returned Object, so a stored value of another boxed type, such
            // as an Integer for sample_rate, throws ClassCastException and lands in the catch
            // below.
            double rate = (double) getApolloValue("sample_rate", 0.9D);
            int vCount = (int) getApolloValue("vertical_count", 60);
            int hCount = (int) getApolloValue("horizontal_count", 30);
            LogUtil.info("apollo strategy: " + checkPolicy + " vCount: " + vCount + " hCount: " + hCount + " rate: " + rate);

            String webUrlConfig = (String) getApolloValue("web_url_config", "");
            LogUtil.info("webUrlConfig: " + webUrlConfig);

            String skeletonPathConfig = (String) getApolloValue("skeleton_path_config", "");
            LogUtil.info("skeletonPathConfig: " + skeletonPathConfig);

            DMConfig.b_2 blankScreenConfig = new DMConfig.b_2();
            blankScreenConfig.a(a_2.a(checkPolicy));//支持不同策略制定
            blankScreenConfig.a(rate);//采样比例
            blankScreenConfig.b(hCount);
            blankScreenConfig.a(vCount);
            blankScreenConfig.a(a_2.b(skeletonPathConfig));
            blankScreenConfig.a(openUrl -> isOpenUrlAllowed(webUrlConfig,openUrl));

            dmConfig.b().a(blankScreenConfig);
        } catch (Exception e) {
            LogUtil.error("exception" + Arrays.toString(e.getStackTrace()));
        }
    }

    private static boolean isOpenUrlAllowed(String webUrlConfig,String openUrl) {
    
        return checkPageUrlWhitelist(openUrl, a_2.b(webUrlConfig));
                
    }
    /**
     * Returns true only if openUrl starts with the webview path, splits on pageUrl= into exactly
     * two parts, and the decoded value up to the next & starts with one of the patterns. For
     * example, ...index?pageUrl=a%2Fb&c=1 yields a%2Fb, which decodes to a/b and matches the
     * pattern a/.
     */
    private static Boolean checkPageUrlWhitelist(String openUrl,List<String> patterns) {
        if (patterns == null) {
            LogUtil.info("webUrlConfig == null");
            return false;
        }
        if (openUrl == null) {
            LogUtil.info("openUrl == null");
            return false;
        }
        String WEB_URL = "shopping-guide/webview/index";
        if(!openUrl.startsWith(WEB_URL)){
            return false;
        }
        try{
            String[] split = openUrl.split("pageUrl=");
            LogUtil.info("split is " + Arrays.toString(split));
            String pageUrl = null;
            // A missing pageUrl=, a repeated one, or one at the very end of the URL all leave
            // pageUrl null; in the last case split drops the trailing empty part and returns one
            // element.
            if(split.length != 2){
                LogUtil.error("web url error 配置的pageUrl报错");
            }else{
                String substring = split[1];
                LogUtil.info("split url is " + substring);
                if(!substring.isEmpty()){
                    //pageUrl截取到下一个参数之前
                    int first = substring.indexOf("&");
                    if(first == -1){
                        pageUrl = substring;
                    }else{
                        pageUrl = substring.substring(0,first);
                    }
                }
            }
            String decode = Uri.decode(pageUrl);
            LogUtil.info("web decode url is " + decode);
            // The first prefix match wins, and an empty pattern list falls through to false.
            for (String pattern : patterns) {
                if (decode.startsWith(pattern)) {
                    return true;
                }
            }
            LogUtil.info("当前weburl 不在白名单中 " + decode);
        }catch (Exception e){
            LogUtil.error(Log.getStackTraceString(e));
        }
        return false;
    }



    private static Object getApolloValue(String key, Object defaultValue) {
        return ApolloExperiments.getExperimentValue("cxyx_saga_check_blank_screen", key, defaultValue);
    }
}
