/* Stand-in for the closed IM SDK (not available): the news-stand reply (activity banners). */
package com.didi.beatles.im.api.entity;

public class IMNewstandResponse {
    public static class ActivityInfo {
        public String activity_img;
        public String activity_url;
    }
}
