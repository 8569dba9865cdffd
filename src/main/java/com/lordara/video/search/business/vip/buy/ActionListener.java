/*
 * Callback interface with one no-argument method, onAction, invoked when an action occurs.
 */
package com.lordara.video.search.business.vip.buy;

public interface ActionListener {

    public void onAction();


}
