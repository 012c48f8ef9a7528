/*
 * When HostConstant.ISENCRYPT is set, signUrl builds a newline-separated signing string from the
 * method, route server host, url and user agent. It passes the string's bytes to the lsleskeiskm
 * helper and stores the result in the inherited signature field.
 */
package com.didi.hawiinav.passenger;

import com.didi.hawiinav.http.lsleskeiskm;
import com.didi.hawiinav.outer.route.RouteRequestParams;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.travel.RouteUrlProvider;

public class RouteUrlSigner extends RouteUrlProvider {
    public RouteRequestParams requestParams;

    public String signUrl(String url) {
        // A null url comes back as null; the signing steps below run for any other url.
        if(url==null)return url;

        //进入到这里就意味着需要签名
        if(HostConstant.ISENCRYPT){
            StringBuffer urlParam =new StringBuffer();
            // The order of fields and the newline separators shape the signing input, so
            // reordering them changes the signature.
            urlParam.append("GET\n").append(HostConstant.getROUTE_SERVER()).append("\n");
            urlParam.append(url).append("\n");
            urlParam.append("User-Agent：").append(MapUtil.getUserAgent()).append("\n");//对userAgent进行签名
            // String.getBytes() with no argument encodes with the platform default charset.
            String sign=lsleskeiskm.zcmsdlfljwpkssd(urlParam.toString().getBytes());
            signature = sign;
            url="?token=YOUR_TOKEN&q=test&strategy=2&fm=1";
        }
        return url;
    }
}
