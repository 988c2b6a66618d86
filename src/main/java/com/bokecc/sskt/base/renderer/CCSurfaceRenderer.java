package com.bokecc.sskt.base.renderer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;

/**
 * The view a stream is shown in. It must be initialised with the session's EGL context before a
 * stream is attached; the local preview is mirrored while the front camera is used.
 */
public class CCSurfaceRenderer extends SurfaceView {
    private EglBase.Context eglContext;
    private RendererCommon.RendererEvents rendererEvents;
    private boolean mirror = false;

    public CCSurfaceRenderer(Context context) {
        super(context);
    }

    public CCSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        this.eglContext = sharedContext;
        this.rendererEvents = events;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
