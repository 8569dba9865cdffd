package com.lordara.video.search.push.bean;

/**
 * Navigation task (msgTypeId 0x06): the home screen opens on the navigation named in the body.
 */
public class NavigationBean extends TaskBean<NavigationBean.Body> {

    public static class Body {
        public String navigationName;
    }
}
