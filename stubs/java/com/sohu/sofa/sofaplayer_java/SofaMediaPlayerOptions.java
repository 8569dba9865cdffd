/*
 * Stand-in for the native Sofa video player library (com.sohu.sofa.sofaplayer_java), which
 * cannot be had. Only the members the project calls are here.
 */
package com.sohu.sofa.sofaplayer_java;

public class SofaMediaPlayerOptions {
    private boolean mediacodecAutoRotate;
    private boolean enableCronet;
    private int renderType;
    private boolean mediacodecAllVideos;
    private boolean autoTryRecoverPlayError;
    private boolean enableHttpPersistent = true;

    public static SofaMediaPlayerOptions defaultOptions() {
        return new SofaMediaPlayerOptions();
    }

    public boolean isMediacodecAutoRotate() {
        return mediacodecAutoRotate;
    }

    public boolean isEnableCronet() {
        return enableCronet;
    }

    public int getRenderType() {
        return renderType;
    }

    public SofaMediaPlayerOptions setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public SofaMediaPlayerOptions setMediacodecAllVideos(boolean all) {
        this.mediacodecAllVideos = all;
        return this;
    }

    public SofaMediaPlayerOptions setAutoTryRecoverPlayError(boolean recover) {
        this.autoTryRecoverPlayError = recover;
        return this;
    }

    public SofaMediaPlayerOptions setEnableHttpPersistent(boolean persistent) {
        this.enableHttpPersistent = persistent;
        return this;
    }
}
