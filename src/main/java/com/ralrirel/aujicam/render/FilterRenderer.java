/*
 * Draws a source image into a computed inner frame of a GL surface, then blends layer textures
 * over it. The source is either camera frames from a SurfaceTexture on an external OES texture, or
 * an uploaded Bitmap. Effects can run first through offscreen passes: sharpening, a lookup table
 * and per-channel color scaling. Setters only store values or Bitmaps; onDrawFrame, running with
 * the GL context current, uploads each pending Bitmap once into a fixed index of the textures
 * array, sets that slot's active flag and drops the Bitmap reference. onSurfaceCreated must run
 * before any upload or draw, because it creates the textures, pass framebuffers, shader programs
 * and vertex buffers those methods use. The shared matrixSet flag lets the first draw of a chain
 * apply the color matrix and later draws use identity color, and a separate export path uses
 * createOutputFramebuffer, renderWithColorMatrix, the pass framebuffers and the viewport helpers.
 */
package com.ralrirel.aujicam.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.renderscript.Matrix4f;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.main.FilterHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Oversees GLSurfaceView and renders the overlaid texture filters
 */
public class FilterRenderer implements
        GLSurfaceView.Renderer,
        com.pelverio.android.cameraview.PreviewTextureListener {

    /**
     * Fixed at construction; selects the external OES target and, in onDrawFrame, the camera
     * layout, which derives the output rectangle from the surface and aspectRatio.
     */
    private final boolean cameraRenderer;
    /**
     * Target used whenever sourceTexture is bound: GL_TEXTURE_EXTERNAL_OES for the camera
     * renderer, GL_TEXTURE_2D otherwise.
     */
    private final int textureTarget;

    /**
     * Set by onSurfaceChanged or createOutputFramebuffer and zeroed in onSurfaceCreated; every
     * viewport in onDrawFrame is fitted into this size.
     */
    private int surfaceWidth, surfaceHeight;
    /**
     * Scales setOutputRect and is the aspect box when scaleToFit is off; the camera renderer fills
     * it from the surface while it is zero.
     */
    private int targetWidth, targetHeight;
    /**
     * Inner size that the scaleToFit mapping divides by for the bitmap renderer, and the frame
     * whose diagonal applyAspectRotation uses.
     */
    private int frameWidth, frameHeight;

    /**
     * Output rectangle in target pixels; a zero width or height means unset, and setFrameSize,
     * uploadBitmapToTexture for index 0 and onDrawFrame then seed it.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int outputWidth = 0;
    private int outputHeight = 0;

    /**
     * When set together with scaleToFit, onDrawFrame swaps the aspect width and height, and
     * bindPassFramebuffer swaps its buffer size.
     */
    private boolean mirrored;
    private int rotationDegrees;

    /**
     * Pending Bitmap for textures[0]; onDrawFrame uploads it once and clears the reference.
     */
    private Bitmap sourceBitmap;
    private int bitmapWidth, bitmapHeight;
    /**
     * Coordinate space of setOutputRect arguments; drawSharpen also sends it, oriented to the
     * output, as the texel size.
     */
    private int referenceWidth, referenceHeight;
    /**
     * Forces the crop clip uniform on every drawTextureWithBlend call unless cropAll is set.
     */
    private boolean clipEnabled = false;
    /**
     * Zero disables zooming out; a positive value shrinks the frame by 1 - zoom * 0.5, so zoom 1
     * draws at half size.
     */
    private float zoom = 0;
    /**
     * Clear color of the bitmap renderer: the gray below while grayBackground is set or a zoom is
     * active, white otherwise.
     */
    private boolean grayBackground = true;
    private float bgRed = 0.93f;
    private float bgGreen = 0.93f;
    private float bgBlue = 0.93f;
    /**
     * Chooses between the output rectangle and the target size for the aspect box; the camera
     * renderer overwrites it every frame from aspectRatio.
     */
    boolean scaleToFit = true;


    /**
     * Width over height requested by setAspectRatio; 0 means no ratio, so the camera renderer
     * fills the whole target.
     */
    private float aspectRatio = 0;
    /**
     * Solid color drawn behind the image wherever a frame layer, zoom or aspect padding leaves
     * margin visible.
     */
    private float tintR, tintG, tintB;
    /**
     * 0 keeps the image ratio, 1 clamps it to 0.8 through 16/9, and 2 forces 9:16; set through
     * setAspectMode.
     */
    private int aspectMode;
    /**
     * Source size and crop rectangle in source pixels; they place the slot 11 inner frame, feed
     * the normalized clip uniform and, in setViewportZoomed, the export viewport.
     */
    private int sourceWidth, sourceHeight;
    private int cropLeft, cropTop, cropWidth, cropHeight;
    private boolean cropAll;
    /**
     * Size textures[4] and [5] were last allocated at; onSurfaceCreated zeroes it so the first
     * frame on a new context reallocates them.
     */
    private int lastWidth, lastHeight;
    private int maxTextureSize = 0;

    /**
     * Pending lookup-table Bitmap; onDrawFrame uploads it into textures[1] on unit 1 and then sets
     * overlayActive.
     */
    private Bitmap overlayBitmap;

    private Context context;
    /**
     * Thirteen names: 0 source, 1 lookup table, 2, 3, 6, 7, 8 and 9 layer slots, 4 and 5 pass
     * color targets, 10 the detector's second input, 11 and 12 the frame layers.
     */
    private int[] textures = new int[4 + 9];
    /**
     * Starts as textures[0]; swapSourceTexture replaces it with a pass result, and the camera
     * SurfaceTexture is attached to it.
     */
    private int sourceTexture;

    /**
     * framebufferA renders into textures[4] and framebufferB into textures[5] in the multi-pass
     * paths.
     */
    private int framebufferA, framebufferB;
    /**
     * Margins kept inside the export buffer by setViewportFit and setViewportZoomed.
     */
    private int insetX, insetY;

    /**
     * Offscreen export target made by createOutputFramebuffer; release skips these names so
     * releaseFramebuffer can delete them.
     */
    private int bufferFramebuffer;
    private int bufferTexture;

    private ShaderUniforms mainProgram;
    private ShaderUniforms externalProgram;
    private ShaderUniforms solidProgram;

    /**
     * Alpha of the draw in progress; drawSolid and drawTextureWithBlend set it and restore 1
     * afterwards, while onDrawFrame passes it for base layers.
     */
    private float alpha = 1;
    /**
     * True once a draw in the current chain has applied the color matrix; later draws then send
     * identity color and zero offset, so the matrix is applied only once.
     */
    private boolean matrixSet;
    /**
     * The first four vertices form the full-viewport quad drawn as a triangle strip.
     * drawChromatic's stepped loop draws three vertices at a time from 4 to 19. Triangles 4-6 and
     * 5-7 cover the lower half, 18-20 and 19-21 the upper half, and those between repeat the y = 0
     * line and are degenerate.
     */
    private FloatBuffer vertexBuffer;
    private float[] vertexData = new float[]{
            -1.0f, -1.0f, .5f,
            1.0f, -1.0f, .5f,
            -1.0f, 1.0f, .5f,
            1.0f, 1.0f, .5f,
            -1.0f, -1.0f, .5f,
            1.0f, -1.0f, .5f,
            -1.0f, 0.0f, .5f,
            1.0f, 0.0f, .5f,
            -1.0f, 0.0f, .5f,
            1.0f, 0.0f, .5f,
            -1.0f, 0.0f, .5f,
            1.0f, 0.0f, .5f,
            -1.0f, 0.0f, .5f,
            1.0f, 0.0f, .5f,
            -1.0f, 0.0f, .5f,
            1.0f, 0.0f, .5f,
            -1.0f, 0.0f, .5f,
            1.0f, 0.0f, .5f,
            -1.0f, 0.0f, .5f,
            1.0f, 0.0f, .5f,
            -1.0f, 1.0f, .5f,
            1.0f, 1.0f, .5f,
    };

    /**
     * Field initializers run in order, so quadInset must stay above texVertexData or the inset
     * points would be computed with 0.
     */
    private float quadInset = 0.1f;
    /**
     * Pairs each quad corner with a point moved 0.1 toward the center; drawn as GL_LINES these
     * give four short corner segments.
     */
    private float[] texVertexData = new float[]{
            -1.0f, -1.0f, .5f,
            -1.0f + quadInset, -1.0f + quadInset, .5f,
            -1.0f, 1.0f, .5f,
            -1.0f + quadInset, 1.0f - quadInset, .5f,
            1.0f, -1.0f, .5f,
            1.0f - quadInset, -1.0f + quadInset, .5f,
            1.0f, 1.0f, .5f,
            1.0f - quadInset, 1.0f - quadInset, .5f,
    };

    private FloatBuffer texVertexBuffer;
    /**
     * Offset column of the ColorMatrix divided by 255, because ColorMatrix offsets are in 0 to 255
     * while shader colors run 0 to 1.
     */
    private float[] colorOffset = new float[]{0, 0, 0, 0};
    /**
     * Sixteen floats of the 4x4 part of the ColorMatrix in column order, guarded by its own
     * monitor since setColorMatrix and the draws both touch it.
     */
    private FloatBuffer colorMatrixBuffer;

    /**
     * Attached to sourceTexture only while a frame is drawn; at the end of onDrawFrame it is
     * detached and moved back to pendingCameraTexture.
     */
    private SurfaceTexture cameraTexture;
    private SurfaceTexture pendingCameraTexture;

    /**
     * Makes onDrawFrame return at once after release; resetState clears it.
     */
    private boolean released = false;

    private PorterDuff.Mode blendMode = PorterDuff.Mode.ADD;

    /**
     * Nine values of an android Matrix in row order, sent with transpose false, so GL reads each
     * row as a column.
     */
    private FloatBuffer transformBuffer;
    /**
     * Active flags latch when a slot's Bitmap is uploaded and stay set until resetState, so a
     * layer keeps being drawn every frame.
     */
    private boolean colorAdjustEnabled = false;
    private boolean overlayActive = false;
    private boolean slot2Active = false;
    private boolean slot3Active = false;
    private boolean slot7Active = false;
    private boolean slot6Active = false;
    private boolean slot8Active = false;
    private boolean slot9Active = false;
    private boolean slot11Active = false;
    /**
     * Per-channel scales for drawChromatic, which sends their reciprocals for red, green and blue.
     */
    private float adjustR, adjustG, adjustB, adjustA;
    private float detectorStrength;
    /**
     * A positive value enables the sharpen pass and is sent to it as the alpha uniform.
     */
    private float blurAmount;
    /**
     * Degrees applied through applyAspectRotation when non-zero.
     */
    private float extraRotation;
    private float overlayAlpha;
    /**
     * 1 flips horizontally and 2 vertically, both before the rest of the transform; other values
     * do nothing.
     */
    private int mirrorMode = 0;
    private float slot2Alpha;
    private float slot7Alpha;
    private float slot6Alpha;
    private float slot8Alpha;
    private float slot9Alpha;
    /**
     * When set, the sharpen, lookup and chromatic stages, the color matrix and every slot layer
     * are skipped, and only the base layer is drawn.
     */
    private boolean bypassEffects = false;

    /**
     * Picks chromBlurProgram over chromProgram in getActiveProgram.
     */
    private boolean useChromBlur = false;
    private ShaderUniforms chromBlurProgram;
    private ShaderUniforms chromProgram;
    private ShaderUniforms lutProgram;
    private ShaderUniforms sharpenProgram;
    private ShaderUniforms detectorProgram;

    /**
     * Pending layer Bitmaps; each is uploaded once into the same-numbered texture index and then
     * cleared.
     */
    private Bitmap slot2Bitmap;
    private Bitmap slot7Bitmap;
    private Bitmap slot3Bitmap;
    private Bitmap slot6Bitmap;
    private Bitmap slot8Bitmap;
    private Bitmap slot9Bitmap;
    private Bitmap slot11Bitmap;
    private Bitmap slot12Bitmap;
    /**
     * Caller transforms for slots 2 and 7, copied each frame and flipped vertically before
     * drawing.
     */
    private Matrix slot2Matrix;
    private Matrix slot7Matrix;

    /**
     * A new Matrix4f is the identity, which the bitmap renderer keeps; the camera renderer fills
     * it each frame from the SurfaceTexture.
     */
    private Matrix4f textureMatrix = new Matrix4f();
    /**
     * Capture handshake under captureLock: takeCapturedBitmap raises captureRequested, the next
     * frame stores capturedBitmap, and a later take returns it.
     */
    private Bitmap capturedBitmap = null;
    private boolean captureRequested = false;
    private Integer captureLock = new Integer(0);
    private PorterDuff.Mode slot2Mode, slot7Mode, slot6Mode, slot8Mode, slot9Mode;

    /**
     * Builds both uniform buffers before any GL call, so setColorMatrix and setTransformMatrix
     * work before a surface exists.
     */
    public FilterRenderer(Context context, boolean isCameraRenderer) {
        Crashlytics.log(1, "lifecycle", "FilterRenderer() isCameraRenderer: " + (isCameraRenderer ? "true" : "false"));
        this.context = context;
        this.cameraRenderer = isCameraRenderer;
        if (cameraRenderer) {
            textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        } else {
            textureTarget = GLES20.GL_TEXTURE_2D;
        }

        ByteBuffer byteBuffer;

        // Direct and in native order because GL reads the buffer memory directly; 16 floats of 4
        // bytes each.
        byteBuffer = ByteBuffer.allocateDirect(4 * 16);
        byteBuffer.order(ByteOrder.nativeOrder());
        colorMatrixBuffer = byteBuffer.asFloatBuffer();
        // Identity color matrix with zero offsets, so a draw before any setColorMatrix leaves
        // colors unchanged.
        setColorMatrix(new ColorMatrix());

        // Sized for 16 floats, but setTransformMatrix writes and flips only 9.
        byteBuffer = ByteBuffer.allocateDirect(4 * 16);
        byteBuffer.order(ByteOrder.nativeOrder());
        transformBuffer = byteBuffer.asFloatBuffer();
        setTransformMatrix(new Matrix());
    }

    /**
     * Bitmap renderer on GL_TEXTURE_2D.
     */
    public FilterRenderer(Context context){
        this(context, false);
    }

    /**
     * Seeds the output rectangle only while it is unset, so a rectangle from setOutputRect
     * survives later frame-size changes.
     */
    public void setFrameSize(final int width, final int height) {
        this.frameWidth = width;
        this.frameHeight = height;
        if (outputWidth==0||outputHeight==0){
            offsetX = 0;
            offsetY = 0;
            outputWidth = frameWidth;
            outputHeight = frameHeight;
        }
    }

    /**
     * Consulted only in onDrawFrame and bindPassFramebuffer.
     */
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setTargetSize(final int width, final int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    /**
     * Maps reference coordinates into target pixels by the ratio of the longer sides: target
     * 2000x1500 and reference 1000x800 give scale 2, so x 10 becomes 20. setTargetSize and
     * setReferenceSize must come first; a zero reference size makes the scale infinite.
     */
    public void setOutputRect(int x, int y, int width, int height) {
        float scale = (float) Math.max(targetWidth, targetHeight) /
                Math.max(referenceWidth, referenceHeight);
        offsetX = Math.round(x * scale);
        offsetY = Math.round(y * scale);
        outputWidth = Math.round(width * scale);
        outputHeight = Math.round(height * scale);
    }

    /**
     * Stores the rectangle as left, top, width and height in source pixels; cropAll turns the clip
     * uniform off.
     */
    public void setSourceCrop(int sourceWidth, int sourceHeight, Rect cropRect, boolean cropAll) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
        cropLeft = cropRect.left;
        cropTop = cropRect.top;
        cropWidth = cropRect.width();
        cropHeight = cropRect.height();
        this.cropAll = cropAll;
    }

    /**
     * Rebuilds a fresh Rect from the stored edges, so the caller may modify it.
     */
    public Rect getCropRect() {
        return new Rect(cropLeft, cropTop, cropLeft + cropWidth, cropTop + cropHeight);
    }

    public int getSourceWidth() {
        return sourceWidth;
    }

    public int getSourceHeight() {
        return sourceHeight;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setTint(float r, float g, float b) {
        tintR = r;
        tintG = g;
        tintB = b;
    }

    /**
     * Strings other than the two cases give mode 0, which keeps the image ratio; a null string
     * throws from the switch.
     */
    public void setAspectMode(String aspectModeString){
        int aspectModeInt = 0;
        switch (aspectModeString) {
            case "insta":
                aspectModeInt = 1;
                break;
            case "story":
                aspectModeInt = 2;
                break;
        }
        aspectMode = aspectModeInt;
    }

    /**
     * A zero side gives 0, which the camera renderer treats as no ratio: setAspectRatio(4, 5)
     * stores 0.8.
     */
    public void setAspectRatio(int width, int height) {
        if (width==0||height==0) {
            aspectRatio = 0;
        } else {
            aspectRatio = (float) width / height;
        }
    }


    public boolean isScaleToFit() {
        return scaleToFit;
    }

    /**
     * The camera renderer overwrites this every frame, so it only lasts for the bitmap renderer.
     */
    public void setScaleToFit(boolean scaleToFit){
        this.scaleToFit = scaleToFit;
    }

    /**
     * Read by onDrawFrame to skip every effect stage and layer.
     */
    public void setBypassEffects(boolean bypassEffects) {
        this.bypassEffects = bypassEffects;
    }

    public void setOverlayAlpha(float alpha) { this.overlayAlpha = alpha; }

    public void setSlot2Alpha(float alpha) { this.slot2Alpha = alpha; }

    public void setSlot7Alpha(float alpha) { this.slot7Alpha = alpha; }

    public void setSlot6Alpha(float alpha) { this.slot6Alpha = alpha; }

    public void setSlot8Alpha(float alpha) { this.slot8Alpha = alpha; }

    public void setSlot9Alpha(float alpha) { this.slot9Alpha = alpha; }

    /**
     * Stored only; the upload happens on the next frame on the GL thread.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }

    /**
     * Degrees fed to the transform in onDrawFrame and to the fit computation.
     */
    public void setRotation(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    /**
     * Only stores the texture; attaching it needs the GL context, so onDrawFrame does that.
     */
    @Override
    public void onPreviewTextureAvailable(SurfaceTexture surfaceTexture) {
        this.pendingCameraTexture = surfaceTexture;
    }

    /**
     * Slots 11 and 12 take only the Bitmap and ignore alpha, matrix and mode; slot 6, 8 and 9
     * ignore the matrix. Slot numbers not listed are logged and dropped. Slots 2 and 7 need a
     * matrix, since each frame copies it.
     */
    public void setSlotTexture(int slot, Bitmap bitmap, float alpha, Matrix matrix, PorterDuff.Mode mode) {
        Log.i("Texture","Posting texture to slot "+slot);
        switch (slot) {
            case 2:
                slot2Bitmap = bitmap;
                slot2Alpha = alpha;
                slot2Matrix = matrix;
                slot2Mode = mode;
                break;
            case 6:
                slot6Bitmap = bitmap;
                slot6Alpha = alpha;
                slot6Mode = mode;
                break;
            case 7:
                slot7Bitmap = bitmap;
                slot7Alpha = alpha;
                slot7Matrix = matrix;
                slot7Mode = mode;
                break;
            case 8:
                slot8Bitmap = bitmap;
                slot8Alpha = alpha;
                slot8Mode = mode;
                break;
            case 9:
                slot9Bitmap = bitmap;
                slot9Alpha = alpha;
                slot9Mode = mode;
                break;
            case 11:
                slot11Bitmap = bitmap;
                break;
            case 12:
                slot12Bitmap = bitmap;
                break;
        }
    }

    /**
     * Slot 3 always draws with SCREEN at full alpha and a vertical flip.
     */
    public void setSlot3Bitmap(Bitmap bitmap) {
        this.slot3Bitmap = bitmap;
    }

    /**
     * The Bitmap becomes the lookup table in textures[1] on the next frame.
     */
    public void setOverlayBitmap(Bitmap bitmap, float alpha) {
        this.overlayBitmap = bitmap;
        overlayAlpha = alpha;
    }

    /**
     * Stops the lookup stage; the uploaded texture stays in textures[1].
     */
    public void clearOverlay() {
        overlayActive = false;
    }

    /**
     * Goes through index 0, so it also records the Bitmap size and may seed the output rectangle.
     */
    public void loadSourceBitmap(Bitmap bitmap){
        uploadBitmapToTexture(bitmap, 0);
    }

    /**
     * Needs a current GL context with textures generated. Index 0 records the Bitmap size and
     * seeds the output rectangle while it is unset. The upload uses unit 0 and leaves the texture
     * bound there.
     */
    public void uploadBitmapToTexture(Bitmap bitmap, int index) {
        if(index==0) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            if (outputWidth==0||outputHeight==0){
                offsetX = 0;
                offsetY = 0;
                outputWidth = bitmapWidth;
                outputHeight = bitmapHeight;
            }
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }

    /**
     * Passing null allocates w x h RGBA storage with no contents, as needed for a render target.
     */
    public void allocateTexture(int index, int w, int h){
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }


    /**
     * Binds on unit 1 because drawLutTexture samples the lookup table from that unit.
     */
    public void uploadOverlayBitmap(Bitmap bitmap) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }

    /**
     * ColorMatrix holds four rows of five values. The loop writes arr[i], arr[i + 5], arr[i + 10]
     * and arr[i + 15], which is column i of the 4x4 part, so GL, reading columns, gets the same
     * matrix. The fifth value of each row is the offset: a red offset of 255 gives colorOffset[0]
     * = 1.
     */
    public void setColorMatrix(ColorMatrix colorMatrix) {
        synchronized (colorMatrixBuffer) {
            ((Buffer) colorMatrixBuffer).clear();
            float[] arr = colorMatrix.getArray();
            for (int i = 0; i < 4; i++) {
                colorMatrixBuffer.put(arr[i + 0]);
                colorMatrixBuffer.put(arr[i + 5]);
                colorMatrixBuffer.put(arr[i + 10]);
                colorMatrixBuffer.put(arr[i + 15]);
                colorOffset[i] = arr[i * 5 + 4] / 255f;
            }
            ((Buffer) colorMatrixBuffer).flip();
        }
    }

    /**
     * Runs for every new GL context, so every name is generated again here; zeroing the sizes
     * makes onSurfaceChanged and setTextureSize reallocate their targets.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        surfaceWidth = 0;
        surfaceHeight = 0;
        lastWidth = 0;
        lastHeight = 0;
        Crashlytics.log(1, "lifecycle", "FilterRenderer.onSurfaceCreated isCameraRenderer: " + (cameraRenderer ? "true" : "false"));
        // One call fills all thirteen slots.
        GLES20.glGenTextures(textures.length, textures, 0);
        sourceTexture = textures[0];
        overlayTexture = textures[1];
        int[] maxTextureSizes = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSizes, 0);
        maxTextureSize = (int)maxTextureSizes[0];
        // Each program pairs a vertex shader with one fragment shader from the raw resources;
        // ShaderUniforms holds the locations the draw methods set.
        mainProgram = new ShaderUniforms(ShaderUtils.createProgram(context, R.raw.vertex_shader, R.raw.fragment_shader));
        externalProgram = new ShaderUniforms(ShaderUtils.createProgram(context, R.raw.vertex_shader_external, R.raw.fragment_shader_external));
        solidProgram = new ShaderUniforms(ShaderUtils.createProgram(context, R.raw.vertex_shader, R.raw.fragment_shader_solid));
        chromBlurProgram = new ShaderUniforms(ShaderUtils.createProgram(context, R.raw.vertex_shader, R.raw.fragment_chrom_blur));
        chromProgram = new ShaderUniforms(ShaderUtils.createProgram(context, R.raw.vertex_shader, R.raw.fragment_shader_chrom));
        lutProgram = new ShaderUniforms(ShaderUtils.createProgram(context, R.raw.vertex_shader, R.raw.fragment_shader_lut));
        sharpenProgram = new ShaderUniforms(ShaderUtils.createProgram(context, R.raw.vertex_shader, R.raw.fragment_shader_5x5sharpen));
        detectorProgram = new ShaderUniforms(ShaderUtils.createProgram(context, R.raw.vertex_shader, R.raw.fragment_shader_detector));


        // Four bytes per float, direct and native order for glVertexAttribPointer; flip rewinds so
        // drawing starts at the first vertex.
        vertexBuffer = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertexData);
        ((Buffer) vertexBuffer).flip();

        texVertexBuffer = ByteBuffer.allocateDirect(texVertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texVertexBuffer.put(texVertexData);
        ((Buffer) texVertexBuffer).flip();

        // The two pass framebuffers; their color attachments are bound before each use.
        int[] tempFrameBuffers = new int[2];
        GLES20.glGenFramebuffers(2, tempFrameBuffers, 0);
        framebufferA = tempFrameBuffers[0];
        framebufferB = tempFrameBuffers[1];
    }

    /**
     * Copies the nine values under the buffer's monitor so a draw never sends a half-written
     * matrix.
     */
    public void setTransformMatrix(Matrix matrix) {
        float[] array = {0,0,0,0,0,0,0,0,0};
        matrix.getValues(array);
        synchronized (transformBuffer) {
            ((Buffer) transformBuffer).clear();
            transformBuffer.put(array);
            ((Buffer) transformBuffer).flip();
        }
    }

    /**
     * A zero size returns early and keeps the earlier surface size.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Crashlytics.log(1, "lifecycle", "FilterRenderer.onSurfaceChanged isCameraRenderer: " + (cameraRenderer ? "true" : "false")+", width: "+width+", height: "+height);

        if(width==0||height==0) return;

        surfaceWidth = width;
        surfaceHeight = height;

        // Sizes textures[4] to the surface for the camera renderer; setTextureSize may reallocate
        // it to the inner frame size on the next frame.
        if (cameraRenderer){
            // make color attachments for two passes
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[4]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferA);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[4], 0);

            // Rebinding the default framebuffer keeps the next draw on screen.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * Reallocates both pass targets only when the size changes, so calling it every frame costs
     * nothing for a steady layout.
     */
    private void setTextureSize(int w, int h){
        if (lastWidth!=w||lastHeight!=h){
            lastWidth = w;
            lastHeight = h;
            allocateTexture(4, lastWidth, lastHeight);
            allocateTexture(5, lastWidth, lastHeight);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Set by release; nothing is drawn until resetState clears it.
        if (released) return;

        // The camera renderer takes the surface as target and output while those are unset.
        if (cameraRenderer&&(targetWidth==0||targetHeight==0)) {
            targetWidth = surfaceWidth;
            targetHeight = surfaceHeight;
        }

        if (cameraRenderer&&(outputWidth==0||outputHeight==0)){
            outputWidth = targetWidth;
            outputHeight = targetHeight;
        }

        // support aspectRatio for cameraRenderer, centered in the surface
        if (cameraRenderer&&aspectRatio!=0) {
            // Example: a 1080x1920 surface has ratio 0.5625; aspect 1.0 is wider, so output
            // becomes 1080 x 1080 with offsetY (1920 - 1080) / 2 = 420.
            float sfRatio = (float)surfaceWidth/surfaceHeight;
            if (aspectRatio>sfRatio){
                outputWidth = surfaceWidth;
                outputHeight = (int)(sfRatio/aspectRatio*surfaceHeight);
            } else if (aspectRatio<sfRatio){
                outputWidth = (int)(aspectRatio/sfRatio*surfaceWidth);
                outputHeight = surfaceHeight;
            } else {
                outputWidth = surfaceWidth;
                outputHeight = surfaceHeight;
            }
            offsetX = (surfaceWidth-outputWidth)/2;
            offsetY = (surfaceHeight-outputHeight)/2;
            scaleToFit = true;
        } else if (cameraRenderer&&aspectRatio==0) {
            offsetX = offsetY = 0;
            outputWidth = targetWidth;
            outputHeight = targetHeight;
            scaleToFit = false;
        }

        // Factor from aspect-box pixels to surface pixels, built up by the steps below.
        float scale = 1;
        int aspectWidth, aspectHeight;

        // perform scale operation to check size difference
        if (scaleToFit) {
            aspectWidth = outputWidth;
            aspectHeight = outputHeight;
        } else {
            aspectWidth = targetWidth;
            aspectHeight = targetHeight;
        }

        // Swaps sides so a 90 degree mirrored image gets a matching box.
        if (mirrored&&scaleToFit) {
            int w = aspectWidth;
            aspectWidth = aspectHeight;
            aspectHeight = w;
        }

        // Uploaded before the layout because slot11Active changes the aspect box in this same
        // frame.
        if (slot11Bitmap!=null) {
            uploadBitmapToTexture(slot11Bitmap, 11);
            slot11Bitmap = null;
            slot11Active = true;
        }

        // Slot 12 has no active flag; it is drawn whenever slot 11 is active with scaleToFit.
        if (slot12Bitmap!=null) {
            uploadBitmapToTexture(slot12Bitmap, 12);
            slot12Bitmap = null;
        }

        // make another crop margin for the inner frame
        int ix = 0;
        int iy = 0;
        int iw = aspectWidth;
        int ih = aspectHeight;

        // With a frame layer the box is the whole source and the inner frame is the crop; y is
        // measured from the bottom for GL. Example: source height 1000, cropTop 100, cropHeight
        // 600 give iy 300.
        if (slot11Active&&scaleToFit) {
            aspectWidth = sourceWidth;
            aspectHeight = sourceHeight;
            ix = cropLeft;
            iy = sourceHeight-cropTop-cropHeight;
            iw = cropWidth;
            ih = cropHeight;
        }

        // Example for mode 1: a 1000x2000 box has ratio 0.5, which clamps to 0.8, so aspectChanged
        // is true; mode 2 always forces 9:16.
        float desired = (float) aspectWidth / aspectHeight;
        float ratio;
        switch (aspectMode) {
            case 0:
                ratio = desired;
                break;
            case 1:
                ratio = desired < .8f ? .8f : desired > 1.7777778f ? 1.7777778f : desired;
                break;
            case 2:
                ratio = .5625f;
                break;
            default:
                ratio = desired;
                break;
        }

        boolean aspectChanged = desired != ratio;
        int desiredWidth;
        int desiredHeight;

        // adjust viewport based on aspect mode
        if (scaleToFit&&aspectChanged) {
            // Example: box 1000x2000 with ratio 0.8 widens to 1600x2000. Box 2000x1000 with ratio
            // 16/9 keeps its width, and its height grows to 2000 / 1.7777778, or 1125.
            if (aspectWidth < aspectHeight * ratio) {
                desiredWidth = (int) (ratio * aspectHeight);
                desiredHeight = aspectHeight;
            } else {
                float fittedHeight = aspectWidth / ratio;
                if (aspectHeight < fittedHeight) {
                    desiredWidth = aspectWidth;
                    desiredHeight = (int) fittedHeight;
                } else {
                    desiredWidth = aspectWidth;
                    desiredHeight = aspectHeight;
                }
            }
        } else {
            desiredWidth = aspectWidth;
            desiredHeight = aspectHeight;
        }

        // Half the added margin on each side; with 1600x2000 from 1000x2000, padX is 300.
        int padX = (desiredWidth - aspectWidth) / 2;
        int padY = (desiredHeight - aspectHeight) / 2;
        aspectWidth = desiredWidth;
        aspectHeight = desiredHeight;

        // fit the width to the surface, then limit the height
        if (aspectWidth != surfaceWidth) {
            // Compound assignment truncates: a 1600x2000 box on a 1080x1920 surface gets scale
            // 0.675 and becomes 1080 x 1350.
            scale = surfaceWidth / (float) aspectWidth;
            aspectHeight *= scale;
            aspectWidth = surfaceWidth;
        }
        // A box still taller than the surface shrinks further so it fits both ways.
        if (aspectHeight > surfaceHeight) {
            float factor = surfaceHeight / (float) aspectHeight;
            scale *= factor;
            aspectWidth *= factor;
            aspectHeight = surfaceHeight;
        }

        // zoom out the cropped rendering areas if zoom>0
        float zoomScale;
        if (zoom>0&&scaleToFit){
            zoomScale = 1-zoom*0.5f;
            scale *= zoomScale;
        } else {
            zoomScale = 1;
        }

        // Converts the inner frame and pads into surface pixels, truncating; padX 300 at scale
        // 0.675 becomes 202.
        ix = (int)(ix*scale);
        iy = (int)(iy*scale);
        iw = (int)(iw*scale);
        ih = (int)(ih*scale);
        padX = (int)(padX*scale);
        padY = (int)(padY*scale);


        // fillX/fillY center the full box and rw/rh are its zoomed size; x/y is the original
        // content's corner, rw1/rh1 its size without pads, and rx/ry the inner frame. Continuing
        // the example: x 202, y 285, rw1 676, rh1 1350.
        int fillX = (surfaceWidth - aspectWidth) / 2;
        int fillY = (surfaceHeight - aspectHeight) / 2;
        int rw = (int)(aspectWidth*zoomScale), rh = (int)(aspectHeight*zoomScale);
        int x = (surfaceWidth-rw)/2+padX, y = (surfaceHeight-rh)/2+padY;
        int rw1 = rw-padX*2, rh1 = rh-padY*2;
        int rx = x+ix, ry = y+iy;

        // set cleared color
        if (cameraRenderer) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        } else if (grayBackground||(zoom>0&&scaleToFit)) {
            GLES20.glClearColor(bgRed, bgGreen, bgBlue, 0.0f);
        } else {
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 0.0f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);


        // The tint covers the whole box, so the margins around the inner frame and pads are
        // tinted.
        if (slot11Active ||zoom>0||aspectChanged){
            GLES20.glViewport(fillX, fillY, aspectWidth, aspectHeight);

            // tint it
            drawSolid(tintR, tintG, tintB, 1);
        }

        if (!cameraRenderer) {
            Log.d("frame", "ix " + ix + ", iy " + iy + ", iw " + iw + "\', ih " + ih + ", rw " + rw + ", rh " + rh + ", scale " + scale +
                    "\ninnerFrameX " + rx + ", innerFrameY " + ry + ", innerFrameW " + iw + ", innerFrameH " + ih + "\n" +
                    "outerFrameX " + x + ", outerFrameY " + y + ", " +
                    "outerFrameW " + rw1 + ", outerFrameH " + rh1);
        }

        // Exact float compares: these branches match only values such as setAspectRatio(4, 5) for
        // 0.8 or (1, 1) for 1.0.
        if (scaleToFit && aspectRatio == 0.8f) {
            ry*=2;
        } else if (scaleToFit && aspectRatio == 1.0f) {
            ry = (int) (ry * 1.5);
        }

        GLES20.glViewport(rx, ry, iw, ih);  // the inner frame

        // Uploading on this thread keeps the GL calls on the thread that owns the context.
        if (sourceBitmap != null) {
            loadSourceBitmap(sourceBitmap);
            sourceBitmap = null;
        }

        // Pass targets match the inner frame, so the offscreen passes map one to one onto it.
        setTextureSize(iw,ih);

        if (overlayBitmap != null) {
            uploadOverlayBitmap(overlayBitmap);
            overlayBitmap = null;
            overlayActive = true;
        }
        if (slot2Bitmap != null) {
            uploadBitmapToTexture(slot2Bitmap, 2);
            slot2Bitmap = null;
            slot2Active = true;
        }
        if (slot7Bitmap != null) {
            uploadBitmapToTexture(slot7Bitmap, 7);
            slot7Bitmap = null;
            slot7Active = true;
        }

        if (slot6Bitmap != null) {
            uploadBitmapToTexture(slot6Bitmap, 6);
            slot6Bitmap = null;
            slot6Active = true;
        }
        if (slot8Bitmap != null) {
            uploadBitmapToTexture(slot8Bitmap, 8);
            slot8Bitmap = null;
            slot8Active = true;
        }

        if (slot9Bitmap != null) {
            uploadBitmapToTexture(slot9Bitmap, 9);
            slot9Bitmap = null;
            slot9Active = true;
        }
        if (slot3Bitmap != null) {
            uploadBitmapToTexture(slot3Bitmap, 3);
            slot3Bitmap = null;
            slot3Active = true;
        }

        // Matrix built fresh each frame, starting from the rotation; the steps below post or pre
        // their own operations onto it.
        Matrix m = new Matrix();

        m.setRotate(rotationDegrees);

        if (cameraRenderer) {
            // The external target is unbound before attaching; until a camera texture arrives the
            // frame stops after the clear and tint.
            if (pendingCameraTexture != null) {
                cameraTexture = pendingCameraTexture;
                pendingCameraTexture = null;
                GLES20.glBindTexture(textureTarget, 0);
                cameraTexture.attachToGLContext(sourceTexture);
            }
            if (cameraTexture == null) {
                return;
            }
            // Latches the newest camera frame into sourceTexture; its transform becomes the camMat
            // uniform for every draw this frame.
            cameraTexture.updateTexImage();
            cameraTexture.getTransformMatrix(textureMatrix.getArray());
        } else {
            // Bitmap renderer only: flips y because GL puts the Bitmap's first row at the bottom
            // texture coordinate.
            m.postScale(1, -1);
        }


        if (scaleToFit) {
            int innerWidth, innerHeight;
            if (cameraRenderer) {
                innerWidth = surfaceWidth;
                innerHeight = surfaceHeight;
            } else {
                innerWidth = frameWidth;
                innerHeight = frameHeight;
            }

            // assuming the fixed coordinate in top-left corner
            int fx = offsetX * 2 + this.outputWidth - innerWidth;
            int fy = offsetY * 2 + this.outputHeight - innerHeight;

            // scale to output size
            m.postScale(this.outputWidth / (float) innerWidth, this.outputHeight / (float) innerHeight);

            // zoom and crop
            float[] cropScale = {1, 1};
            // FilterHelper fills cropScale with x and y factors for this output, inner frame and
            // rotation.
            FilterHelper.computeFitScale(this.outputWidth, this.outputHeight, iw, ih, rotationDegrees, cropScale);
            m.postScale(cropScale[0], cropScale[1]);

            // translate in screen size
            m.postTranslate(fx / (float) innerWidth, fy / (float) innerHeight);

            // transpose the matrix to correspond to OpenGl order;
            float[] v = new float[9];
            float[] vinv = new float[9];
            m.getValues(v);
            for (int i=0;i<3;i++){
                for (int j=0;j<3;j++){
                    vinv[i*3+j] = v[i+j*3];
                }
            }
            m.setValues(vinv);
        }

        if(extraRotation !=0) {
            // Runs after the transpose, so it acts on the matrix in the order GL reads it.
            applyAspectRotation(m, extraRotation);
        }

        if (mirrorMode==1) {
            // preScale flips the input coordinates before every other operation on m.
            m.preScale(-1,1);
        } else if (mirrorMode==2) {
            m.preScale(1,-1);
        }

        // set up two pass processing if possible; pass 1 renders into textures[4] instead of reading sourceTexture
        int pass = 0;
        // Under bypassEffects the color matrix is treated as applied, so the base layer draws with
        // identity color.
        matrixSet = bypassEffects;
        boolean processDone = false;
        // First stage: with more effects to follow, sharpen into textures[4] at inner-frame size
        // (pass 1). With only color scaling, the plain base goes there, carrying the color matrix.
        // With sharpening alone, it draws straight into the inner frame and pass stays 0.
        if (blurAmount>0&&(overlayActive||colorAdjustEnabled)&&!bypassEffects){
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferA);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[4], 0);

            GLES20.glViewport(0, 0, iw, ih);
            drawSharpen(blurAmount, m);
            matrixSet = true;

            // reset the framebuffers and viewport
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(rx, ry, iw, ih);
            pass = 1;
            processDone = true;
        } else if (blurAmount<=0&&colorAdjustEnabled&&!bypassEffects) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferA);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[4], 0);
            GLES20.glViewport(0, 0, iw, ih);
            drawLayer(1, m, PorterDuff.Mode.ADD);
            matrixSet = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(rx, ry, iw, ih);
            pass = 1;
            processDone = true;
        } else if (blurAmount>0&&!bypassEffects){
            drawSharpen(blurAmount, m);
            matrixSet = true;
            processDone = true;
        }

        // Second stage: the lookup reads the first-pass result into the other target, and
        // drawChromatic draws that into the inner frame. After a first pass the geometry is
        // already applied, so the identity matrix is used.
        if (overlayActive&&colorAdjustEnabled&&!bypassEffects) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pass==0?framebufferA:framebufferB);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[pass==0?4:5], 0);
            GLES20.glViewport(0, 0, iw, ih);
            drawLutTexture(pass==0?sourceTexture:textures[4], overlayAlpha, new Matrix());
            matrixSet = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(rx, ry, iw, ih);
            if (processDone){
                setTransformMatrix(new Matrix());
            } else {
                setTransformMatrix(m);
            }
            drawChromatic(textures[pass==1?5:4], adjustR, adjustG, adjustB, adjustA);
        } else if (overlayActive && cameraRenderer && !bypassEffects) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferA);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[4], 0);
            GLES20.glViewport(0, 0, rw, rh);
            drawLayer(alpha, m, PorterDuff.Mode.ADD);
            matrixSet = true;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(x, y, rw1, rh1);
            drawLutTexture(textures[4], overlayAlpha, new Matrix());
        } else if (overlayActive && !bypassEffects) {
            Matrix m1;
            if (processDone) {
                m1 = new Matrix();
            } else {
                m1 = m;
            }
            drawLutTexture(pass==0?sourceTexture:textures[4], overlayAlpha, m1);
        } else if (colorAdjustEnabled && !bypassEffects) {
            if (processDone) {
                setTransformMatrix(new Matrix());
            } else {
                setTransformMatrix(m);
            }
            drawChromatic(pass==0?sourceTexture:textures[4], adjustR, adjustG, adjustB, adjustA);
        } else if (blurAmount<=0||bypassEffects) {
            Matrix m1;
            if (processDone) {
                m1 = new Matrix();
            } else {
                m1 = m;
            }
            drawLayer(alpha, m1, PorterDuff.Mode.ADD);
        }
        // Slot layers below pass ignoreColor, and this keeps the color matrix from reaching them
        // anyway.
        matrixSet = true;

        // Read before the slot layers are drawn, so the capture holds only the base composition.
        // glReadPixels starts at the bottom row, so the Bitmap's first row is the frame's bottom
        // row.
        synchronized (captureLock) {
            if (captureRequested) {
                IntBuffer intBuffer = IntBuffer.allocate(iw * ih);
                GLES20.glReadPixels(rx, ry, iw, ih, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
                Bitmap bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(intBuffer);
                capturedBitmap = bitmap;
                captureRequested = false;
            }else{
                GLES20.glFinish();
            }
        }


        // Layers draw in the order 6, 8, 2, 7, 9, 3, each over the previous ones, all in the inner
        // frame viewport.
        if (slot6Active&&!bypassEffects) {
            drawTexture(textures[6], slot6Alpha, new Matrix(), slot6Mode, true);
        }

        if (slot8Active&&!bypassEffects) {
            drawTexture(textures[8], slot8Alpha, new Matrix(), slot8Mode, true);
        }

        if (slot2Active&&!bypassEffects) {
            // for these layers, flip vertically
            Matrix addMatrix;
            // Copies the caller's matrix so the flip does not change the stored slot2Matrix.
            addMatrix = new Matrix(slot2Matrix);
            addMatrix.postScale(1,-1);
            drawTexture(textures[2], slot2Alpha, addMatrix, slot2Mode, true);
        }

        if (slot7Active&&!bypassEffects) {
            // for these layers, flip vertically
            Matrix addMatrix;
            addMatrix = new Matrix(slot7Matrix);
            addMatrix.postScale(1,-1);
            drawTexture(textures[7], slot7Alpha, addMatrix, slot7Mode, true);
        }

        if (slot9Active&&!bypassEffects) {
            drawTexture(textures[9], slot9Alpha, new Matrix(), slot9Mode, true);
        }

        // Slot 3 ignores alpha and mode settings: always SCREEN at full strength.
        if (slot3Active&&!bypassEffects) {
            Matrix addMatrix;
            addMatrix = new Matrix();
            addMatrix.postScale(1,-1);
            drawTexture(textures[3], 1.0f, addMatrix, PorterDuff.Mode.SCREEN, true);
        }

        // Slot 12 is drawn in the inner frame at full strength, as the saved photo draws it. Slot
        // 11 then covers the outer frame, and drawTextureWithBlend clips it to the crop rectangle
        // unless cropAll is set.
        if (slot11Active&&scaleToFit){
            drawTexture(textures[12], 1.0f, new Matrix(), PorterDuff.Mode.SRC_ATOP, true);
            // back to the outer frame
            GLES20.glViewport(x,y,rw1,rh1);

            Matrix addMatrix;
            addMatrix = new Matrix();
            addMatrix.postScale(1,-1);
            drawTexture(textures[11], 1.0f, addMatrix, PorterDuff.Mode.SRC_ATOP, true);

        }

        // reset the surface texture if needed
        if (cameraRenderer&&cameraTexture!=null){
            // Detaching each frame and requeueing it makes the next frame attach it again to the
            // current sourceTexture.
            cameraTexture.detachFromGLContext();
            pendingCameraTexture = cameraTexture;
        }
    }

    /**
     * The pre calls act on coordinates in reverse order. Points are first scaled by scale, then x
     * by height over width, rotated, then x by width over height, so the rotation happens in
     * square units without skew. scale shrinks the image to fit: a square frame rotated 45 degrees
     * gives 0.707, rotation 0 gives 1.
     */
    public void applyAspectRotation(Matrix m, float rotation){
        float outputAspectRatio = frameWidth/ (float)frameHeight;
        // Angle of the frame diagonal: 45 degrees for a square frame.
        float angle = (float) Math.abs( Math.atan2(frameHeight, frameWidth));

        m.preScale( outputAspectRatio , 1f );
        m.preRotate(rotation);
        m.preScale( frameHeight / (float)frameWidth , 1f );
        float scale1 = (float)(Math.sin(angle)/Math.sin(angle+ (Math.abs(rotation)/180*Math.PI)));
        float scale2 = (float)(Math.cos(angle)/Math.cos(angle- (Math.abs(rotation)/180*Math.PI)));
        float scale = Math.min(scale1,scale2);
        m.preScale( scale , scale );
    }

    /**
     * Export path in two stages, and createOutputFramebuffer must have run. Stage one draws the
     * source with colorMatrix into a temporary output-size texture through the lookup program,
     * whose lookup table comes from unit 1. Stage two draws that texture with identity color into
     * the export buffer's viewport through drawChromatic, then deletes the temporaries.
     */
    public void renderWithColorMatrix(float alpha, Matrix matrix, boolean isViewportZoomed,
                                      float colorScaleR, float colorScaleG, float colorScaleB, float colorScaleA,
                                      ColorMatrix colorMatrix) {
        int[] tempTextures = new int[] {0};
        int[] tempFrameBuffers = new int[] {0};
        GLES20.glGenFramebuffers(1, tempFrameBuffers, 0);
        GLES20.glGenTextures(1, tempTextures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tempTextures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, outputWidth, outputHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tempFrameBuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tempTextures[0], 0);

        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        setColorMatrix(colorMatrix);
        // The first stage applies colorMatrix, whatever an earlier draw left in matrixSet.
        matrixSet = false;
        drawTextureWithMatrix(alpha, matrix);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferFramebuffer);

        setTransformMatrix(new Matrix());
        if (isViewportZoomed) {
            setViewportZoomed(zoom);
        } else {
            setViewportFit(zoom);
        }

        // Leaves the identity matrix in place, so colorMatrix does not reach later draws.
        setColorMatrix(new ColorMatrix());
        drawChromatic(tempTextures[0], colorScaleR, colorScaleG, colorScaleB, colorScaleA);
        GLES20.glDeleteTextures(1, tempTextures, 0);
        GLES20.glDeleteFramebuffers(1, tempFrameBuffers, 0);
    }

    /**
     * Tints the whole surface, ignoring insets and crop.
     */
    public void fillBackground() {
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        drawSolid(tintR, tintG, tintB, 1);
    }

    /**
     * Despite the name this samples sourceTexture through the lookup program, so the lookup table
     * on unit 1 also applies.
     */
    public void drawTextureWithMatrix(float alpha, Matrix matrix) {
        drawLutTexture(sourceTexture, alpha, matrix);
    }

    /**
     * Draws the first four vertices with an identity transform, leaving the identity in
     * transformBuffer; this.alpha holds a only during the draw.
     */
    public void drawSolid(float r, float g, float b, float a) {
        alpha = a;
        setTransformMatrix(new Matrix());
        GLES20.glUseProgram(solidProgram.program);
        GLES20.glBlendFuncSeparate(
                GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);

        GLES20.glUniform4f(solidProgram.colAddLocation, r, g, b, 1);

        GLES20.glUniform1f(solidProgram.alphaLocation, a);

        synchronized (transformBuffer) {
            GLES20.glUniformMatrix3fv(solidProgram.coordMatLocation, 1, false, transformBuffer);
        }
        GLES20.glEnableVertexAttribArray(solidProgram.vertexLocation);
        GLES20.glVertexAttribPointer(solidProgram.vertexLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        alpha = 1;

    }

    /**
     * Samples textures[0], with the color matrix unless matrixSet is already true.
     */
    public void drawLayer(float alpha, Matrix matrix, PorterDuff.Mode blendMode) {
        drawTextureWithBlend(textures[0], alpha, matrix, blendMode, false, false);
    }

    /**
     * useTriStrip is passed as isInverted, so true draws the corner segments with the color matrix
     * forced on.
     */
    public void drawBaseLayer(float alpha, Matrix matrix, PorterDuff.Mode blendMode, boolean ignoreColor, boolean useTriStrip) {
        drawTextureWithBlend(textures[0], alpha, matrix, blendMode, ignoreColor, useTriStrip);
    }

    public void drawTexture(int textureId, float alpha, Matrix matrix, PorterDuff.Mode blendMode, boolean ignoreColor) {
        drawTextureWithBlend(textureId, alpha, matrix, blendMode, ignoreColor, false);
    }

    /**
     * Sets this.alpha, the transform and the blend state for one draw and restores alpha 1 and the
     * identity transform afterwards. Only the camera source uses the external program. The lookup
     * table and color offsets are not involved; the color matrix applies only when allowed by
     * matrixSet and ignoreColor, or forced by isInverted.
     */
    public void drawTextureWithBlend(int textureId, float alpha, Matrix matrix, PorterDuff.Mode blendMode, boolean ignoreColor, boolean isInverted) {
        this.alpha = alpha;
        setTransformMatrix(matrix);
        this.blendMode = blendMode;

        // disable depth testing
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // the camera texture needs the external program
        ShaderUniforms program;
        if (cameraRenderer && textureId == sourceTexture) {
            program = externalProgram;
        } else {
            program = mainProgram;
        }
        GLES20.glUseProgram(program.program);

        // Set blending mode
        GLES20.glEnable(GLES20.GL_BLEND);
        switch(blendMode) {
            // With these factors the result color is source + destination * (1 - source), and
            // destination alpha is kept.
            case SCREEN:
                GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR, GLES20.GL_ZERO, GLES20.GL_ONE);
                GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
                break;
            case OVERLAY:
                // Result color is source * source + destination, and alpha is summed.
                GLES20.glBlendFuncSeparate(GLES20.GL_SRC_COLOR, GLES20.GL_ONE, GLES20.GL_ONE, GLES20.GL_ONE);
                GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
                break;
            case DARKEN:
                // Result color is destination * (1 - source alpha); the source color does not
                // enter it, and alpha is summed.
                GLES20.glBlendFuncSeparate(GLES20.GL_ZERO, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
                GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
                break;
            case LIGHTEN:
                // Result color is source * (1 - source) + destination, and alpha is summed.
                GLES20.glBlendFuncSeparate(GLES20.GL_ONE_MINUS_SRC_COLOR, GLES20.GL_ONE, GLES20.GL_ONE, GLES20.GL_ONE);
                GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
                break;
            case SRC_ATOP:
                GLES20.glBlendFuncSeparate(
                        GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
                break;
            default:
                // Source color replaces the destination, while alpha is summed.
                GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ZERO, GLES20.GL_ONE, GLES20.GL_ONE);
                GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if(textureId==sourceTexture){
            GLES20.glBindTexture(textureTarget, textureId);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        GLES20.glUniform1i(program.texLocation, 0);

        if((!ignoreColor && !matrixSet) || isInverted) {
            synchronized (colorMatrixBuffer) {
                GLES20.glUniformMatrix4fv(program.colMatLocation, 1, false, colorMatrixBuffer);
            }
            GLES20.glUniform4f(program.colAddLocation, colorOffset[0], colorOffset[1], colorOffset[2], colorOffset[3]);
        } else {
            GLES20.glUniformMatrix4fv(program.colMatLocation, 1, false, new float[] {
                    1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    0, 0, 0, 1
            }, 0);
            GLES20.glUniform4f(program.colAddLocation, 0, 0, 0, 0);
        }
        matrixSet = true;

        GLES20.glUniform1f(program.alphaLocation, this.alpha);
        synchronized(transformBuffer) {
            GLES20.glUniformMatrix3fv(program.coordMatLocation, 1, false, transformBuffer);
        }

        GLES20.glUniformMatrix4fv(program.camMatLocation, 1, false, textureMatrix.getArray(), 0);

        // Sends crop edges as source fractions in the order left, right, top, bottom: source width
        // 1000 with cropLeft 100 and width 600 gives 0.1 and 0.7. Zeros mean no clip.
        if ((clipEnabled||textureId==textures[11]&&slot11Active)&&!cropAll){
            GLES20.glUniform4f(program.clipLocation, cropLeft/(float)sourceWidth, (cropLeft+cropWidth)/(float)sourceWidth, cropTop/(float)sourceHeight, (cropTop+cropHeight)/(float)sourceHeight);
        } else {
            GLES20.glUniform4f(program.clipLocation, 0, 0, 0, 0);
        }

        GLES20.glEnableVertexAttribArray(program.vertexLocation);
        // Four vertices as a triangle strip fill the viewport; the inverted form draws eight
        // vertices as four line segments.
        if (!isInverted) {
            GLES20.glVertexAttribPointer(program.vertexLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        } else {
            // outline between the outer and the inset quad
            GLES20.glVertexAttribPointer(program.vertexLocation, 3, GLES20.GL_FLOAT, false, 0, texVertexBuffer);
            GLES20.glDrawArrays(GLES20.GL_LINES, 0, 8);
        }
        this.alpha = 1;
        setTransformMatrix(new Matrix());
        this.blendMode = PorterDuff.Mode.ADD;
    }

    /**
     * Alpha does not take part in the enable decision: (1, 1, 1, 0.5) leaves color scaling off.
     */
    public void setColorAdjust(float r, float g, float b, float a) {
        adjustR = r;
        adjustG = g;
        adjustB = b;
        adjustA = a;
        colorAdjustEnabled = r != 1 | g != 1 | b != 1;
    }

    public void drawMainWithAdjust(float colorScaleR, float colorScaleG, float colorScaleB, float colorScaleA) {
        drawChromatic(sourceTexture, colorScaleR, colorScaleG, colorScaleB, colorScaleA);
    }

    public void setDetectorStrength(float detectorStrength) {
        this.detectorStrength = detectorStrength;
    }

    /**
     * Draws with blending off, so it replaces the target. Color scales are sent as reciprocals: r
     * = 2 gives 0.5, and a scale of 0 gives infinity.
     */
    public void drawChromatic(int mTextureId, float colorScaleR, float colorScaleG, float colorScaleB, float colorScaleA) {
        // disable depth testing and blending
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        GLES20.glDisable(GLES20.GL_BLEND);

        // useChromBlur decides the program on every getActiveProgram call, so changing it from
        // another thread mid-call could mix programs.
        GLES20.glUseProgram(getActiveProgram().program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if(mTextureId==sourceTexture){
            GLES20.glBindTexture(textureTarget, mTextureId);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        }
        GLES20.glUniform1i(getActiveProgram().texLocation, 0);

        if(matrixSet) {
            GLES20.glUniformMatrix4fv(getActiveProgram().colMatLocation, 1, false, new float[] {
                    1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    0, 0, 0, 1
            }, 0);
            GLES20.glUniform4f(getActiveProgram().colAddLocation, 0, 0, 0, 0);
        } else {
            synchronized (colorMatrixBuffer) {
                GLES20.glUniformMatrix4fv(getActiveProgram().colMatLocation, 1, false, colorMatrixBuffer);
            }
            GLES20.glUniform4f(getActiveProgram().colAddLocation, colorOffset[0], colorOffset[1], colorOffset[2], colorOffset[3]);
        }
        matrixSet = true;

        synchronized(transformBuffer) {
            GLES20.glUniformMatrix3fv(getActiveProgram().coordMatLocation, 1, false, transformBuffer);
        }

        GLES20.glUniformMatrix4fv(getActiveProgram().camMatLocation, 1, false, textureMatrix.getArray(), 0);

        GLES20.glUniform4f(getActiveProgram().rgbScaleLocation, 1.0f/colorScaleR,  1.0f/colorScaleG, 1.0f/colorScaleB, colorScaleA);
        // Example: strength 1 on a 2000x1000 surface gives detectorScale 0.5, so settings are (1,
        // 0.1, 0.5, 0.5).
        float detectorScale = detectorStrength * Math.max(surfaceWidth, surfaceHeight) / 4000.0f;
        GLES20.glUniform2f(getActiveProgram().sizeLocation, surfaceWidth, surfaceHeight);
        GLES20.glUniform4f(getActiveProgram().settingsLocation, Math.max(1.0f, 2.0f * detectorScale), 0.1f, detectorScale, detectorScale);

        GLES20.glEnableVertexAttribArray(getActiveProgram().vertexLocation);
        GLES20.glVertexAttribPointer(getActiveProgram().vertexLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        // with a settings uniform, draw the strip in steps over the extra vertices
        if (getActiveProgram().settingsLocation!= -1){
            // Sixteen three-vertex draws with glFinish around each; only four of them cover area,
            // as described at vertexData.
            GLES20.glFinish();
            for (int v = 4; v < 20; v++) {
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, v, 3);
                GLES20.glFinish();
            }
        } else {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    /**
     * Name of textures[1], set in onSurfaceCreated.
     */
    private int overlayTexture;

    /**
     * Uses the alpha argument directly and leaves this.alpha alone; the matrix applies only to
     * this draw.
     */
    public void drawLutTexture(int textureId, float alpha, Matrix matrix) {
        setTransformMatrix(matrix);

        // disable blending and depth testing
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);

        // essentially the same as drawTextureWithBlend, with the lookup table on unit 1
        GLES20.glUseProgram(lutProgram.program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if(textureId==sourceTexture){
            GLES20.glBindTexture(textureTarget, textureId);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        GLES20.glUniform1i(lutProgram.texLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTexture);
        GLES20.glUniform1i(lutProgram.lutLocation, 1);

        if(matrixSet) {
            GLES20.glUniformMatrix4fv(lutProgram.colMatLocation, 1, false, new float[] {
                    1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    0, 0, 0, 1
            }, 0);
            GLES20.glUniform4f(lutProgram.colAddLocation, 0, 0, 0, 0);
        } else {
            synchronized (colorMatrixBuffer) {
                GLES20.glUniformMatrix4fv(lutProgram.colMatLocation, 1, false, colorMatrixBuffer);
            }
            GLES20.glUniform4f(lutProgram.colAddLocation, colorOffset[0], colorOffset[1], colorOffset[2], colorOffset[3]);
        }
        matrixSet = true;

        GLES20.glUniform1f(lutProgram.alphaLocation, alpha);
        synchronized(transformBuffer) {
            GLES20.glUniformMatrix3fv(lutProgram.coordMatLocation, 1, false, transformBuffer);
        }

        GLES20.glUniformMatrix4fv(lutProgram.camMatLocation, 1, false, textureMatrix.getArray(), 0);

        GLES20.glEnableVertexAttribArray(lutProgram.vertexLocation);
        GLES20.glVertexAttribPointer(lutProgram.vertexLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // reset transformation matrix and other parameters used by drawTextureWithBlend
        setTransformMatrix(new Matrix());
        this.blendMode = PorterDuff.Mode.ADD;
    }

    /**
     * Makes the export buffer the surface, so the viewport helpers and drawChromatic's size
     * uniform use its size. It leaves the buffer bound with a full viewport, and
     * releaseFramebuffer deletes it.
     */
    public void createOutputFramebuffer(int width, int height, int insetX, int insetY) {
        surfaceWidth = width;
        surfaceHeight = height;
        this.insetX = insetX;
        this.insetY = insetY;
        int[] ids = new int[] {0};
        GLES20.glGenFramebuffers(1, ids, 0);
        bufferFramebuffer = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        bufferTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bufferTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferFramebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, bufferTexture, 0);
        GLES20.glViewport(0, 0, width, height);
    }

    public void setViewportZoomed(float zoom) {
        // Crop rectangle offset by the insets; with no crop it falls back to the inset area and
        // records that area as the source size.
        int x = cropLeft + insetX, y = cropTop + insetY;
        int w = cropWidth, h = cropHeight;
        if (w == 0 || h == 0) {
            x = insetX;
            y = insetY;
            w = surfaceWidth - insetX * 2;
            h = surfaceHeight - insetY * 2;
            sourceWidth = w;
            sourceHeight = h;
        }
        // Shrinks about the center of the source plus insets. Example: zoom 1 gives scale 0.5, so
        // crop x 100 with inset 20 and source width 1000 becomes 50 + 1040 * 0.25, which is 310.
        if (zoom > 0) {
            float scale = 1 - zoom * 0.5f;
            w *= scale;
            h *= scale;
            x = (int) (x * scale + (float) (sourceWidth + insetX * 2) * (1 - scale) / 2);
            y = (int) (y * scale + (sourceHeight + insetY * 2) * (1 - scale) / 2);
        }
        GLES20.glViewport(x, y, w, h);
    }

    /**
     * Example: surface width 1000, inset 20, zoom 1: width 960 halves to 480, and x becomes 20 +
     * 240, which is 260.
     */
    public void setViewportFit(float zoom) {
        int w = surfaceWidth - insetX * 2;
        int h = surfaceHeight - insetY * 2;
        int x = insetX;
        int y = insetY;
        if (zoom > 0) {
            float scale = 1 - zoom * 0.5f;
            w *= scale;
            h *= scale;
            x += (surfaceWidth - insetX * 2 - w) / 2;
            y += (surfaceHeight - insetY * 2 - h) / 2;
        }
        GLES20.glViewport(x, y, w, h);
    }

    /**
     * Binds the export buffer, the same one as bindOutputFramebuffer.
     */
    public void bindCaptureFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferFramebuffer);
    }

    /**
     * Pass 1 targets framebufferA and textures[4], pass 2 framebufferB and textures[5]. Any other
     * value binds name 0 for both. Storage is reallocated on every call at output size, with the
     * sides swapped while mirrored.
     */
    public void bindPassFramebuffer(int pass){
        int framebuffer = 0, texture = 0;
        switch (pass){
            case 1:
                framebuffer = framebufferA;
                texture = textures[4];
                break;
            case 2:
                framebuffer = framebufferB;
                texture = textures[5];
                break;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        int buffWidth = mirrored?outputHeight:outputWidth;
        int buffHeight = mirrored?outputWidth:outputHeight;
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, buffWidth, buffHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glViewport(0, 0, buffWidth, buffHeight);
    }

    public void bindOutputFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, bufferFramebuffer);
    }


    /**
     * Makes a pass result the source of the next pass and deletes the previous source name; other
     * pass values return without change.
     */
    public void swapSourceTexture(int pass){
         int newSrcTexture;
        switch (pass){
            case 1:
                newSrcTexture = 4;
                break;
            case 2:
                newSrcTexture = 5;
                 break;
            default:
                return;
        }
        GLES20.glDeleteTextures(1,new int[]{sourceTexture},0);
        sourceTexture = textures[newSrcTexture];
    }

    // 5x5 sharpen pass
    public void drawSharpen(float alpha, Matrix matrix) {
        setTransformMatrix(matrix);

        // disable blending and depth testing
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glUseProgram(sharpenProgram.program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Always bound as GL_TEXTURE_2D, whatever textureTarget is.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
        GLES20.glUniform1i(sharpenProgram.texLocation, 0);

        if(matrixSet) {
            GLES20.glUniformMatrix4fv(sharpenProgram.colMatLocation, 1, false, new float[] {
                    1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    0, 0, 0, 1
            }, 0);
            GLES20.glUniform4f(sharpenProgram.colAddLocation, 0, 0, 0, 0);
        } else {
            synchronized (colorMatrixBuffer) {
                GLES20.glUniformMatrix4fv(sharpenProgram.colMatLocation, 1, false, colorMatrixBuffer);
            }
            GLES20.glUniform4f(sharpenProgram.colAddLocation, colorOffset[0], colorOffset[1], colorOffset[2], colorOffset[3]);
        }
        matrixSet = true;

        GLES20.glUniform1f(sharpenProgram.alphaLocation, alpha);

        int width, height;
        // Sends the reference size oriented like the output: reference 3000x4000 with a landscape
        // output gives 4000x3000. With either side zero it is sent as stored.
        if (referenceHeight!=0&&referenceWidth!=0){
            if (outputWidth>outputHeight){
                // width is the larger side
                width = Math.max(referenceWidth, referenceHeight);
                height = Math.min(referenceWidth, referenceHeight);
            } else{
                width = Math.min(referenceWidth, referenceHeight);
                height = Math.max(referenceWidth, referenceHeight);
            }
        } else {
            width = referenceWidth;
            height = referenceHeight;
        }

        GLES20.glUniform2f(sharpenProgram.sizeLocation, width, height);
        synchronized(transformBuffer) {
            GLES20.glUniformMatrix3fv(sharpenProgram.coordMatLocation, 1, false, transformBuffer);
        }

        GLES20.glEnableVertexAttribArray(sharpenProgram.vertexLocation);
        GLES20.glVertexAttribPointer(sharpenProgram.vertexLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // reset transform matrix and other parameters used by drawTextureWithBlend
        setTransformMatrix(new Matrix());
        this.blendMode = PorterDuff.Mode.ADD;
    }

    /**
     * Returns null and requests a capture when none is waiting, so the caller must call again
     * after a frame has been drawn.
     */
    public Bitmap takeCapturedBitmap() {
        synchronized (captureLock) {
            if (capturedBitmap==null) captureRequested = true;
            Bitmap result = capturedBitmap;
            capturedBitmap = null;
            return result;
        }
    }

    private ShaderUniforms getActiveProgram() {
        return useChromBlur?chromBlurProgram:chromProgram;
    }

    /**
     * Runs the detector shader on textures[0] and the Bitmap in textures[10] into a 512x512
     * texture and builds its mipmaps. One pixel is then read back from a small mip level. The four
     * bytes, as 0 to 255, go into results, which the log labels 0, 90, 180 and 270.
     */
    public void detectRotation(Bitmap bitmap, int[] results, boolean isViewportZoomed, float zoom) {
        int[] tempTextures = new int[] { 0};
        int[] tempFrameBuffers = new int[] { 0};
        int targetWidth = (int)Math.pow(2, 9);
        uploadBitmapToTexture(bitmap, 10);
        GLES20.glGenFramebuffers(1, tempFrameBuffers, 0);
        GLES20.glGenTextures(1, tempTextures, 0);
        Log.d("rotation", "Max texture size: "+getMaxTextureSize());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tempFrameBuffers[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tempTextures[0]);

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, targetWidth, targetWidth, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tempTextures[0], 0);

        GLES20.glUseProgram(detectorProgram.program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(detectorProgram.texLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[10]);
        GLES20.glUniform1i(detectorProgram.tex2Location, 1);

        GLES20.glViewport(0, 0, targetWidth, targetWidth);
        Matrix matrix = new Matrix();

        // Here zoom multiplies the coordinate matrix directly, so 1 means unscaled and 0 collapses
        // the quad.
        matrix.postScale((float)zoom, (float)zoom);

        float[] values = new float[] {0,0,0,0,0,0,0,0,0};
        matrix.getValues(values);
        GLES20.glUniformMatrix3fv(detectorProgram.coordMatLocation, 1, false, values,0);
        GLES20.glUniform1f(detectorProgram.mirrorDetectorLocation , (isViewportZoomed ? -1f:1f)); // specify the mirror mode

        GLES20.glEnableVertexAttribArray(detectorProgram.vertexLocation);
        GLES20.glVertexAttribPointer(detectorProgram.vertexLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tempTextures[0]);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);

        GLES20.glDeleteFramebuffers(1, tempFrameBuffers, 0);
        GLES20.glGenFramebuffers(1, tempFrameBuffers, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, tempFrameBuffers[0]);

        // Level 8 of a 512 texture is 2x2, so pixel (1, 1) exists.
        int level = (int)Math.pow(2, 3);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tempTextures[0], level);

        ByteBuffer buffer8 = ByteBuffer.allocateDirect(4);
        // use the device hardware's native byte order
        buffer8.order(ByteOrder.nativeOrder());

        GLES20.glFinish();
        GLES20.glReadPixels(1, 1, 1, 1, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, buffer8);

        // walk down the mipmap levels until the pixel channels differ
        while (buffer8.get(0)==buffer8.get(1)&&buffer8.get(0)==buffer8.get(2)&&buffer8.get(0)==buffer8.get(3)&&level>1) {
            level--;
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, tempTextures[0], level);
            ((Buffer) buffer8).clear();
            GLES20.glFinish();
            GLES20.glReadPixels(1, 1, 1, 1, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, buffer8);
        }
        // If the channels still match, the texture is drawn into a 1x1 viewport of the default
        // framebuffer and that pixel is read instead.
        if (buffer8.get(0)==buffer8.get(1)&&buffer8.get(0)==buffer8.get(2)&&buffer8.get(0)==buffer8.get(3)) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, 1, 1);
            drawTexture(tempTextures[0], 1, new Matrix(), PorterDuff.Mode.ADD, true);
            GLES20.glFinish();
            ((Buffer) buffer8).clear();
            GLES20.glReadPixels(0, 0, 1, 1, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, buffer8);
            Log.d("rotation", "Fetched orientation from 1x1 pbuffer");
        } else {
            Log.d("rotation", "Fetched orientation from level "+level+" of 9");
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glDeleteFramebuffers(1, tempFrameBuffers, 0);
        GLES20.glDeleteTextures(2, new int[] { tempTextures[0], textures[10] }, 0);
        // Java bytes are signed, so this maps -1 to 255 and leaves 0 to 127 as they are.
        results[0] =  (buffer8.get(0)+256)%256;
        results[1] =  (buffer8.get(1)+256)%256;
        results[2] =  (buffer8.get(2)+256)%256;
        results[3] =  (buffer8.get(3)+256)%256;
        Log.d("rotation", "Detected:\n\t  0: "+results[0]+"\n\t 90: "+results[1]+"\n\t180: "+results[2]+"\n\t270: "+results[3]);
    }

    /**
     * Clears to white with alpha 0; depth testing is also turned off.
     */
    public void clearToWhite() {
        GLES20.glClearColor(1, 1, 1, 0);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Names shared with the export buffer are zeroed first so releaseFramebuffer can delete them
     * once. The array keeps the deleted names until onSurfaceCreated generates new ones.
     */
    public void release() {
        // a safe-guard
        released = true;
        for (int i=0;i<textures.length;i++){
            if (textures[i]==bufferTexture) {
                textures[i] = 0;
            }
        }
        if (framebufferA==bufferFramebuffer) framebufferA = 0;
        if (framebufferB==bufferFramebuffer) framebufferB = 0;
        GLES20.glDeleteTextures(textures.length, textures, 0);
        GLES20.glDeleteFramebuffers(2, new int[] {framebufferA, framebufferB}, 0);
    }

    public void releaseFramebuffer() {
        GLES20.glDeleteTextures(1, new int[] {bufferTexture}, 0);
        GLES20.glDeleteFramebuffers(1, new int[] {bufferFramebuffer}, 0);
    }

    /**
     * Clears effect flags, rotation, mirroring and the color matrix. Pending Bitmaps, slot alphas
     * and GL objects stay as they are, and drawing resumes after a release.
     */
    public void resetState() {
        setColorMatrix(new ColorMatrix());
        slot2Active = false;
        overlayActive = false;
        colorAdjustEnabled = false;
        slot3Active = false;
        slot7Active = false;
        slot6Active = false;
        slot8Active = false;
        slot9Active = false;
        slot11Active = false;
        mirrorMode = 0;
        blurAmount = 0;
        extraRotation = 0;
        released = false;
    }

    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public int getMaxTextureSize() {
        return maxTextureSize;
    }

    public void setUseChromBlur(boolean useChromBlur) {
        this.useChromBlur = useChromBlur;
    }
    public void setBlurAmount(float blurAmount) { this.blurAmount = blurAmount; }
    public void setExtraRotation(float rotation) { this.extraRotation = rotation; }
    public void setMirrorMode(int mirrorMode) { this.mirrorMode = mirrorMode; }
    /**
     * Used by setOutputRect and drawSharpen; both sides zero leave the sharpen size at zero.
     */
    public void setReferenceSize(int referenceWidth, int referenceHeight) { this.referenceWidth = referenceWidth; this.referenceHeight = referenceHeight; }
    public void setClipEnabled(boolean clipEnabled) {this.clipEnabled = clipEnabled; }
}
