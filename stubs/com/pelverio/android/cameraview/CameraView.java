/*
 * Stand-in for the camera view library: the camera preview widget the camera screen's layout
 * holds as R.id.viewport. There is no camera device behind it. Opening succeeds at once where the
 * app holds the camera permission (and fails, as a device does, where it does not), the preview
 * shows one frame the view draws itself, and takePicture hands the callbacks that frame as JPEG
 * bytes, so the app's capture code runs on real image data.
 */
package com.pelverio.android.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {

    /**
     * Told of the camera's events.
     */
    public abstract static class Callback {

        /** The camera has been opened. */
        public void onCameraOpened(CameraView cameraView) {
        }

        /** The camera has been closed. */
        public void onCameraClosed(CameraView cameraView) {
        }

        /** A picture has been taken; data holds it as JPEG. */
        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }

        /** The camera failed. */
        public void onCameraError(Exception e) {
        }
    }

    /** The shorter side of the made-up frame in pixels; the longer one follows the ratio. */
    private static final int FRAME_SIZE = 480;

    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OrientationEventListener orientationListener;
    private PreviewTextureListener renderer;
    private GLSurfaceView previewView;
    private SurfaceTexture previewTexture;
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);
    private boolean opened;
    private int facing;
    private int flash;
    private boolean autoFocus;
    private int orientation;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                Integer rotation = roundOrientation(degrees);
                if (rotation != null)
                    orientation = rotation;
            }
        };
    }

    /**
     * Rounds a device orientation in degrees, as OrientationEventListener reports it, to the
     * nearest of 0, 90, 180 and 270. An unknown orientation (negative, reported while the device
     * lies flat) gives null.
     */
    public static Integer roundOrientation(int orientation) {
        if (orientation < 0)
            return null;
        return (orientation + 45) / 90 % 4 * 90;
    }

    /**
     * Hosts the renderer in a GL view that fills this one; each time the camera opens, the
     * renderer is handed the texture holding the preview. Call it once, before the view is
     * attached to a window.
     */
    public <T extends GLSurfaceView.Renderer & PreviewTextureListener> void setCameraRenderer(T renderer) {
        this.renderer = renderer;
        previewView = new GLSurfaceView(getContext());
        previewView.setEGLContextClientVersion(2);
        previewView.setRenderer(renderer);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Opens the camera. Without the camera permission the device refuses, and the callbacks are
     * told of the failure instead. The preview texture needs API 26 (a texture made outside a GL
     * context); below it the preview stays empty.
     */
    public void start() {
        if (opened)
            return;
        if (getContext().checkPermission(Manifest.permission.CAMERA, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            Exception e = new SecurityException("No permission to open the camera");
            for (Callback callback : callbacks)
                callback.onCameraError(e);
            return;
        }
        opened = true;
        if (renderer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            previewTexture = new SurfaceTexture(false);
            drawFrame(previewTexture);
            renderer.onPreviewTextureAvailable(previewTexture);
        }
        if (previewView != null)
            previewView.onResume();
        orientationListener.enable();
        for (Callback callback : callbacks)
            callback.onCameraOpened(this);
    }

    /** Closes the camera. */
    public void stop() {
        if (!opened)
            return;
        opened = false;
        orientationListener.disable();
        if (previewView != null)
            previewView.onPause();
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
        for (Callback callback : callbacks)
            callback.onCameraClosed(this);
    }

    /** Whether the camera is open. */
    public boolean isCameraOpened() {
        return opened;
    }

    /**
     * Takes a picture. After this call returns, the callbacks receive the frame as JPEG on the
     * main thread. The camera must be open.
     */
    public void takePicture() {
        if (!opened)
            throw new IllegalStateException("The camera is not open");
        Bitmap frame = makeFrame();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Bitmap.compress writes no EXIF, so unlike a device camera's JPEG this one has no
        // orientation tag and stays landscape whatever getOrientation says.
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        frame.recycle();
        final byte[] data = jpeg.toByteArray();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : callbacks)
                    callback.onPictureTaken(CameraView.this, data);
            }
        });
    }

    /**
     * Sets the ratio of the frames. setDefaultSize asks for the camera's default size at that
     * ratio; this camera has one size per ratio, so it changes nothing.
     */
    public void setAspectRatio(AspectRatio ratio, boolean setDefaultSize) {
        // Any ratio is accepted here, while a real camera offers only the ratios its picture sizes
        // support.
        aspectRatio = ratio;
        if (previewTexture != null)
            drawFrame(previewTexture);
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    /** 0 is the back camera, 1 the front one. */
    public void setFacing(int facing) {
        // Only stored: the frame stays the same, where the library switches to the other camera.
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    /** 0 is off, 1 on, 2 torch. */
    public void setFlash(int flash) {
        // Only stored; no flash fires and takePicture's frame is unchanged.
        this.flash = flash;
    }

    public int getFlash() {
        return flash;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public boolean getAutoFocus() {
        return autoFocus;
    }

    /**
     * The device orientation while the camera is open, rounded by roundOrientation(int): 0, 90, 180 or 270.
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * The one scene this camera sees: a diagonal gradient, landscape, in the current ratio,
     * FRAME_SIZE pixels high.
     */
    private Bitmap makeFrame() {
        int x = aspectRatio.getX();
        int y = aspectRatio.getY();
        int width = FRAME_SIZE * Math.max(x, y) / Math.min(x, y);
        Bitmap frame = Bitmap.createBitmap(width, FRAME_SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, width, FRAME_SIZE,
                Color.rgb(40, 70, 120), Color.rgb(230, 170, 90), Shader.TileMode.CLAMP));
        new Canvas(frame).drawPaint(paint);
        return frame;
    }

    /**
     * Queues the frame on the texture, which the renderer shows once it attaches it. A host
     * without a graphics buffer behind the texture (its surface is not valid) gets no frame.
     */
    private void drawFrame(SurfaceTexture texture) {
        Bitmap frame = makeFrame();
        texture.setDefaultBufferSize(frame.getWidth(), frame.getHeight());
        Surface surface = new Surface(texture);
        if (surface.isValid()) {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawBitmap(frame, 0, 0, null);
            surface.unlockCanvasAndPost(canvas);
        }
        surface.release();
        frame.recycle();
    }
}
