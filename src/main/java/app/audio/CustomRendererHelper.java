/*
 * Keeps a fixed table of video renderers keyed by user code and channel index, binds each one to a
 * caller's ViewGroup or SurfaceHolder, and paints the raw frame bytes the media layer pushes in. A
 * bind creates a CustomVideoRenderer in one of three show modes: 1 uses a SurfaceViewRenderer fed
 * I420 VideoFrames, 2 draws an RGB_565 bitmap onto the caller's SurfaceHolder canvas, and 3 passes
 * raw bytes to a RoundedImageView2. After a successful initRenderer, the bind tells VComMediaProxy
 * through setSdkParamString which frame type to deliver for that key, and unbinding sends matching
 * delete or clear messages. pushFrame looks up the renderer, checks the frame type against its
 * mode, rebinds after a long run of mismatches and hands matching frames to renderFrame. The
 * lookup in pushFrame and all of renderFrame hold the class lock; the bind and unbind methods do
 * not.
 */
package app.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Process;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garreza.mediasdk.VComMediaProxy;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import vcom.rtc.JavaI420Buffer;
import vcom.rtc.RendererCommon;
import vcom.rtc.SurfaceViewRenderer;
import vcom.rtc.VideoFrame;

import app.util.DensityUtil;
import app.util.VComLogUtil;
import app.view.RoundedImageView2;
import broadcast.BroadcastListener;

/**
 * A single shared instance is reached through getInstance, though the constructor is public too.
 * Every loop indexes renderers from 0 up to maxRenderers - 1 without a length check, so the array
 * must hold at least maxRenderers slots.
 */
public final class CustomRendererHelper implements BroadcastListener {
    /**
     * Number of slots every loop scans. The constructor fixes it at 20, so at most 20 bindings
     * exist at once and any further bind finds no free slot.
     */
    public final int maxRenderers;

    /**
     * Scale mode applied to each renderer right after a successful bind and again on configuration
     * changes. Its meaning depends on the renderer's show mode (see
     * CustomVideoRenderer.setScaleMode). Writing this field alone does not change existing
     * renderers until the next configuration change.
     */
    public int scaleMode;
    /**
     * Last foreground state seen by onForegroundChanged. It starts true, so a first report of
     * being in the background counts as no change and is ignored.
     */
    public boolean inBackground;

    /**
     * Slot table where null means free. The bind methods also treat a slot whose renderer has an
     * empty userCode as free and null it. A key (userCode, channelIndex) holds at most one slot,
     * because each bind unbinds the old one first.
     */
    public CustomVideoRenderer[] renderers;

    /**
     * Lazily creates the shared helper while holding the class lock. pushFrame and renderFrame
     * take the same lock, so creation cannot overlap frame delivery.
     */
    public static synchronized CustomRendererHelper getInstance() {
        if (instance == null) {
            instance = new CustomRendererHelper();
        }
        return instance;
    }

    /**
     * Returns the container of the first slot matching both userCode and channelIndex, or null
     * when none matches. A surface-holder binding also has a null container, so a null result does
     * not prove the key is unbound.
     */
    public final ViewGroup getViewGroup(final int channelIndex, final String userCode) {
        for (int i = 0; i < maxRenderers; ++i) {
            if (this.renderers[i] != null && this.renderers[i].userCode.equals(userCode) && this.renderers[i].channelIndex == channelIndex) {
                ViewGroup viewGroup = this.renderers[i].viewGroup;
                VComLogUtil.logInfo(tag, "GetViewGroup: usercode:" + userCode + ", channelIndex:" + channelIndex);
                return viewGroup;
            }
        }
        return null;
    }

    /**
     * Frees the first slot bound to this key: clears its identity, releases its views and
     * callbacks, empties the slot and asks the media proxy to drop the callback format for that
     * key. When no slot matches, nothing is released and no message is sent.
     */
    public final void unbindRenderer(final int channelIndex, final String userCode) {
        for (int i = 0; i < maxRenderers; ++i) {
            if (this.renderers[i] != null && this.renderers[i].userCode.equals(userCode) && this.renderers[i].channelIndex == channelIndex) {
                if (i >= 0 && i < maxRenderers && this.renderers[i] != null) {
                    // The identity is cleared before release, so release's own log lines show an
                    // empty user code and channel -1.
                    this.renderers[i].userCode = "";
                    this.renderers[i].channelIndex = -1;
                }

                // release detaches the render view from its container and releases the
                // SurfaceViewRenderer. Nulling the slot right after stops findRenderer, and so
                // pushFrame, from reaching this renderer again.
                this.renderers[i].release();
                this.renderers[i] = null;
                VComLogUtil.logInfo(tag, "UnBindVideoRenderer: usercode:" + userCode + ", channelIndex:" + channelIndex);

                // Builds the counterpart of addVideoFormat's add message, with type delete and the
                // same key fields, so the media layer drops the format registered at bind time. A
                // JSON error skips the message without a log.
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", "delete");
                    object.put("usercode", userCode);
                    object.put("channelindex", channelIndex);
                    VComMediaProxy.getInstance().setSdkParamString(1004, object.toString());
                    VComLogUtil.logInfo(tag, "DeleteVideoFormat: userCode:" + userCode + ", channelIndex:" + channelIndex);
                } catch (JSONException e) {
                }

                // Stops after the first match, since binds keep at most one slot per key.
                return;
            }
        }
    }

    /**
     * Releases every bound renderer, empties all maxRenderers slots and then sends a single clear
     * message, even when nothing was bound.
     */
    public final void unbindAll() {
        for (int i = 0; i < maxRenderers; ++i) {
            if (this.renderers[i] != null) {
                if (i >= 0 && i < maxRenderers && this.renderers[i] != null) {
                    this.renderers[i].userCode = "";
                    this.renderers[i].channelIndex = -1;
                }
                this.renderers[i].release();
            }
            // Runs for every index, so each slot ends up null whether or not it held a renderer.
            this.renderers[i] = null;
        }

        // One clear message stands in for the per-key delete messages that unbindRenderer would
        // send.
        try {
            JSONObject object = new JSONObject();
            object.put("type", "clear");
            VComMediaProxy.getInstance().setSdkParamString(1004, object.toString());
            VComLogUtil.logInfo(tag, "ClearVideoFormat");
        } catch (JSONException e) {
        }

        VComLogUtil.logInfo(tag, "AllUnBindVideoRenderer!");
    }

    /**
     * Binds a caller-owned SurfaceHolder in show mode 2 and returns a status. It returns 0 on
     * success, 105 for a null holder, empty userCode or negative channel, -1 when every slot is
     * taken, and otherwise the code from initRenderer. userCode must be non-null, because isEmpty
     * is called on it.
     */
    public final int bindSurface(final String userCode, final int channelIndex, final SurfaceHolder surfaceHolder, final Context context) {
        int ret = 0;
        int index = -1;
        if (surfaceHolder == null) {
            VComLogUtil.logWarning(tag, "BindVideoRenderer: holer object is null! usercode:" + userCode + ", channelindex:" + channelIndex);
            ret = 105;
        } else {
            // Validation runs before the unbind, so a rejected call leaves any existing binding
            // for the key in place.
            if (!userCode.isEmpty() && channelIndex >= 0) {
                // Binding the same key again replaces the old renderer, and the delete message for
                // it is sent before the add message below.
                this.unbindRenderer(channelIndex, userCode);

                // Frees slots whose renderer lost its identity without being removed from the
                // table, so the search below can reuse them. These renderers are dropped, not
                // released.
                for (int nullIndex = 0; nullIndex < maxRenderers; ++nullIndex) {
                    if (this.renderers[nullIndex] != null && this.renderers[nullIndex].userCode.isEmpty()) {
                        this.renderers[nullIndex] = null;
                    }
                }

                // The lowest free index wins. With all 20 slots live, index stays -1.
                for (int findIndex = 0; findIndex < maxRenderers; ++findIndex) {
                    if (this.renderers[findIndex] == null) {
                        index = findIndex;
                        break;
                    }
                }

                if (index != -1) {
                    // The renderer only stores the holder here; initRenderer registers the
                    // SurfaceHolder callback.
                    this.renderers[index] = new CustomVideoRenderer(surfaceHolder, context, userCode, channelIndex);
                    if (this.renderers[index] == null) {
                        VComLogUtil.logInfo(tag, "BindVideoRenderer: Create CustomVideoRenderer fail! ret:102");
                        ret = 102;
                    } else {
                        // A non-zero result, such as 102 for a null holder, frees the slot again,
                        // so a failed bind leaves no half-built renderer in the table.
                        ret = this.renderers[index].initRenderer();
                        if (ret != 0) {
                            this.renderers[index] = null;
                        } else {
                            // Applies the shared scaleMode. Mode 0 makes drawBytes crop to fill
                            // and mode 1 letterboxes to fit; other values keep the initial
                            // scaleFactor of 1.
                            this.renderers[index].setScaleMode(this.scaleMode);
                        }
                    }
                } else {
                    // No free renderer slot left
                    ret = -1;
                }
            } else {
                VComLogUtil.logInfo(tag, "BindVideoRenderer: Params is invalid! usercode:" + userCode + ", channelindex:" + channelIndex + ", ret:105");
                ret = 105;
            }
        }

        // Only a successful bind asks the media proxy for frame type 8, the only type
        // isFrameSupported accepts in show mode 2.
        if (ret == 0) {
            addVideoFormat(channelIndex, VCOM_FORMAT_I420, userCode);
        }

        VComLogUtil.logInfo(tag, "BindVideoRenderer: usercode:" + userCode + ", channelIndex:" + channelIndex + ", scaleMode:" + this.scaleMode + ", videoShowMode:2, ret:" + ret);
        return ret;
    }

    /**
     * Binds a container in show mode 1 or 3 and returns the view that initRenderer has already
     * added to the container, or null on any failure. The mode comes from the optional JSON
     * param's videoshowmode and defaults to 1. The same param goes on to the renderer, which reads
     * corner radii from it in mode 3.
     */
    public final View bindViewGroup(final String userCode, final int channelIndex, final ViewGroup viewGroup, final Context context, final String param) {
        View renderView = null;
        int ret = 0;
        int videoShowMode = 1;
        int index = -1;

        // A param that is not valid JSON, or that has no videoshowmode, leaves mode 1. For
        // example, {"videoshowmode":3} selects the image view.
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                if (jsonObject.has("videoshowmode")) {
                    videoShowMode = jsonObject.getInt("videoshowmode");
                }
            } catch (JSONException e) {
            }
        }

        // Only modes 1 and 3 are accepted on this path; mode 2 needs a SurfaceHolder and is bound
        // through bindSurface.
        if (videoShowMode != 1 && videoShowMode != VCOM_MODE_CUSTOM_IMAGE) {
            VComLogUtil.logWarning(tag, "BindVideoRenderer: videoShowMode is invalid! usercode:" + userCode + ", channelindex:" + channelIndex);
            ret = 105;
        } else if (viewGroup == null) {
            VComLogUtil.logWarning(tag, "BindVideoRenderer: view group object is null! usercode:" + userCode + ", channelindex:" + channelIndex);
            ret = 105;
        } else if (!userCode.isEmpty() && channelIndex >= 0) {
            // As in bindSurface, any earlier binding for the key is released and its delete
            // message is sent before the new renderer is built.
            unbindRenderer(channelIndex, userCode);

            for (int nullIndex = 0; nullIndex < maxRenderers; ++nullIndex) {
                if (this.renderers[nullIndex] != null && this.renderers[nullIndex].userCode.isEmpty()) {
                    this.renderers[nullIndex] = null;
                }
            }

            for (int findIndex = 0; findIndex < maxRenderers; ++findIndex) {
                if (this.renderers[findIndex] == null) {
                    index = findIndex;
                    break;
                }
            }

            // When no slot is free, nothing is built and the caller just gets null. ret here only
            // feeds the log line below and is never returned.
            if (index != -1) {
                this.renderers[index] = new CustomVideoRenderer(viewGroup, context, userCode, channelIndex, videoShowMode, param);
                if (this.renderers[index] == null) {
                    VComLogUtil.logInfo(tag, "BindVideoRenderer: Create CustomVideoRenderer fail! ret:102");
                    ret = 102;
                } else {
                    ret = this.renderers[index].initRenderer();
                    if (ret != 0) {
                        this.renderers[index] = null;
                    } else {
                        this.renderers[index].setScaleMode(this.scaleMode);
                        // Picks the view that matches the renderer's mode; initRenderer has
                        // already attached it to viewGroup.
                        if (this.renderers[index].showMode == 1) {
                            renderView = this.renderers[index].surfaceRenderer;
                        } else if (this.renderers[index].showMode == VCOM_MODE_CUSTOM_IMAGE) {
                            renderView = this.renderers[index].imageRenderer;
                        }
                    }
                }
            }
        } else {
            VComLogUtil.logInfo(tag, "BindVideoRenderer: Params is invalid! usercode:" + userCode + ", channelindex:" + channelIndex + ", ret:105");
            ret = 105;
        }

        // Registers the callback format only when a view is returned: frame type 8 for the image
        // view and 1 for the SurfaceViewRenderer, matching what isFrameSupported accepts in each
        // mode.
        if (renderView != null) {
            addVideoFormat(channelIndex, videoShowMode == VCOM_MODE_CUSTOM_IMAGE ? VCOM_FORMAT_I420 : VCOM_FORMAT_YUV, userCode);
        }

        VComLogUtil.logInfo(tag, "BindVideoRenderer: usercode:" + userCode + ", channelIndex:" + channelIndex + ", scaleMode:" + this.scaleMode + ", videoShowMode:" + videoShowMode + ", param:" + param + ", ret:" + ret);
        return renderView;
    }

    /**
     * Linear search for the first slot matching both key parts. It takes no lock itself; pushFrame
     * calls it while holding the class lock.
     */
    public final CustomVideoRenderer findRenderer(final int channelIndex, final String userCode) {
        for (int i = 0; i < this.maxRenderers; ++i) {
            if (this.renderers[i] != null && this.renderers[i].userCode.equals(userCode) && this.renderers[i].channelIndex == channelIndex) {
                return this.renderers[i];
            }
        }
        return null;
    }

    @Override
    public final void onForegroundChanged(boolean inBackground) {
        // Acts only on a real change. Entering the background re-arms the three one-shot log flags
        // of every renderer, so the next first-frame, first-draw and error messages are logged
        // again.
        if (this.inBackground != inBackground) {
            this.inBackground = inBackground;
            if (inBackground) {
                for (int i = 0; i < this.maxRenderers; ++i) {
                    if (this.renderers[i] != null) {
                        this.renderers[i].drawLogPending = true;
                        this.renderers[i].errorLogPending = true;
                        this.renderers[i].firstFrameLogPending = true;
                    }
                }
            }
        }
    }

    @Override
    public final void dispatchReceive(Context context, Intent intent) {
        // Only configuration changes, such as an orientation change, are handled. The current
        // scaleMode is reapplied to every renderer, and a null context skips the whole step.
        if (intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED")) {
            if (context != null) {
                int mode = scaleMode;
                for (int i = 0; i < this.maxRenderers; ++i) {
                    if (this.renderers[i] != null) {
                        this.renderers[i].setScaleMode(mode);
                    }
                }

                VComLogUtil.logInfo(tag, "SetCutScaleMode: mode:" + mode);
                VComLogUtil.logInfo(tag, "OnBroadcastReceive: Configuration orientation changed.");
            }
        }
    }

    /**
     * Detaches the views of every renderer bound to this userCode on any channel. Their slots,
     * callbacks and format registrations stay, so frames for those keys are still looked up and
     * passed to renderFrame.
     */
    public final void removeByUserCode(final String userCode) {
        for (int i = 0; i < this.maxRenderers; ++i) {
            if (this.renderers[i] != null && this.renderers[i].userCode.equals(userCode)) {
                this.renderers[i].removeViews();
            }
        }

        VComLogUtil.logInfo(tag, "RemoveVideoRendererByUserCode: usercode:" + userCode);
    }

    /**
     * Entry point for one decoded frame from the media layer. The lookup and the frame-type check
     * run under the class lock; the draw runs after that lock is dropped, and renderFrame takes it
     * again. The byte count size goes in as renderFrame's bufferType argument, which
     * createI420Frame uses as the direct buffer capacity.
     */
    public final void pushFrame(final String userCode, final int channelIndex, final int frameType, final int resID, final byte[] buffer, final int size, final int width, final int height, final int bufferType, final int rotation, final boolean mirror) {
        CustomVideoRenderer renderer;
        synchronized (CustomRendererHelper.class) {
            renderer = this.findRenderer(channelIndex, userCode);
            // No renderer is bound to this key, so the frame is dropped without a log.
            if (renderer == null) {
                return;
            }
            // isFrameSupported also counts consecutive mismatches, so this one call both tests the
            // type and advances renderer.unsupportedFrameCount.
            if (!renderer.isFrameSupported(frameType)) {
                // Limits the warning to every fifteenth consecutive mismatch, for example counts
                // 15, 30 and 45.
                if (renderer.unsupportedFrameCount != 0 && renderer.unsupportedFrameCount % 15 == 0) {
                    VComLogUtil.logWarning(tag, "Current render not support video frame type. userCode:" + userCode + ", channelIndex:" + channelIndex + ", frameType:" + frameType + ", supportFrameType:" + renderer.unsupportedFrameCount);
                }

                // Too many unsupported frames: rebind with a renderer that matches the frame type
                if (renderer.unsupportedFrameCount > 50) {
                    VComLogUtil.logWarning(tag, "Current render not support video frame count over limit, will create support render. userCode:" + userCode + ", channelIndex:" + channelIndex + ", frameType:" + frameType + ", notSupportFrameCount:" + renderer.unsupportedFrameCount + ", supportFrameType:" + renderer.unsupportedFrameCount);
                    // Frame type 8 asks for the image-view mode; any other type leaves param
                    // empty, so bindViewGroup falls back to mode 1. Only a matching frame resets
                    // the count, so the rebind happens on the 51st mismatch in a row.
                    String param = "";
                    if (frameType == 8) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("videoshowmode", VCOM_MODE_CUSTOM_IMAGE);
                            param = object.toString();
                        } catch (JSONException e) {
                        }
                    }
                    // Rebinds the same key into the same container and context. bindViewGroup
                    // first releases the current renderer, so the local renderer is stale
                    // afterwards, and this frame is dropped by the return below.
                    this.bindViewGroup(userCode, channelIndex, renderer.viewGroup, renderer.context, param);
                }
                return;
            }
        }
        // Runs outside the class lock taken above; renderFrame locks again for the draw.
        renderer.renderFrame(buffer, size, width, height, rotation, mirror);
    }

    /**
     * Sets 20 slots, scale mode 0 (crop to fill in every show mode) and a starting background
     * state of true.
     */
    public CustomRendererHelper() {
        this.maxRenderers = 20;
        this.scaleMode = 0;
        this.inBackground = true;
    }

    /**
     * Sends an add message telling the media proxy which frame type (cbvideofmt) to deliver for a
     * key. The bind methods call it only after a successful bind. A JSON error means nothing is
     * sent and nothing is logged.
     */
    public static void addVideoFormat(final int channelIndex, final int frameType, final String userCode) {
        try {
            JSONObject object = new JSONObject();
            object.put("type", "add");
            object.put("usercode", userCode);
            object.put("channelindex", channelIndex);
            object.put("cbvideofmt", frameType);
            VComMediaProxy.getInstance().setSdkParamString(1004, object.toString());
            VComLogUtil.logInfo(tag, "AddVideoFormat: userCode:" + userCode + ", channelIndex:" + channelIndex + ", videoFormat:" + frameType);
        } catch (JSONException e) {
        }
    }

    /**
     * Filled lazily by getInstance.
     */
    public static CustomRendererHelper instance;
    private final static String tag = "VComCustomRendererHelper";
    /**
     * Frame type requested for SurfaceViewRenderer bindings; isFrameSupported accepts it only in
     * show mode 1.
     */
    final private static int VCOM_FORMAT_YUV = 1;
    /**
     * Frame type requested for surface-holder and image-view bindings. It is also the type that
     * makes pushFrame rebind into the image-view mode.
     */
    final private static int VCOM_FORMAT_I420 = 8;
    /**
     * Show mode of the rounded image view; modes 1 and 2 appear as plain literals throughout.
     */
    protected static final int VCOM_MODE_CUSTOM_IMAGE = 3;

    /**
     * One bound output for one key, in show mode 1 (SurfaceViewRenderer), 2 (drawing onto a
     * caller's SurfaceHolder) or 3 (RoundedImageView2). Its fields are public, and the outer
     * helper writes some of them directly: the identity, the log flags and the mismatch counter.
     * Frame drawing runs under the outer class lock through renderFrame.
     */
    public final class CustomVideoRenderer implements RendererCommon.RendererEvents, SurfaceHolder.Callback {
        public String userCode;
        public int channelIndex;
        /**
         * Share of the overflowing image side that drawBytes may crop: 1 crops fully to fill, 0
         * crops nothing and letterboxes. setScaleMode and initRenderer set it in mode 2.
         */
        public float scaleFactor;
        /**
         * Gate checked by setScaleMode; both constructors set it true.
         */
        public boolean scaleEnabled;
        /**
         * Multipliers applied to surfaceBounds. Both are fixed at 1, so the bounds span the full
         * surface size.
         */
        public final float widthRatio;
        public final float heightRatio;
        /**
         * Current scaling of the SurfaceViewRenderer in mode 1, kept so initRenderer can apply it
         * when the view is set up.
         */
        public RendererCommon.ScalingType scalingType;
        /**
         * Holds 1, 2 or 3 as described for the class; it is 0 only until a constructor assigns the
         * real mode.
         */
        public int showMode;
        public ImageView.ScaleType imageScaleType;
        /**
         * When true, drawVideoFrame drops frames instead of passing them to the
         * SurfaceViewRenderer. Within this class only the constructors write it, setting false.
         */
        public boolean paused;
        /**
         * Last mirror flag received by renderFrame. Mode 2 reads it in drawBytes; the other modes
         * push it to their view.
         */
        public boolean mirror;
        public SurfaceViewRenderer surfaceRenderer;
        public RoundedImageView2 imageRenderer;
        public SurfaceHolder surfaceHolder;
        public Bitmap bitmap;
        /**
         * Size of the current bitmap, which createBitmap compares against to detect a resolution
         * change.
         */
        public final Rect bitmapBounds;
        /**
         * Surface size recorded by the SurfaceHolder callbacks in mode 2.
         */
        public final Rect surfaceBounds;
        public Context context;
        /**
         * Direct buffer reused across frames in mode 1. bufferCapacity is its allocated size, and
         * a request for a different size causes reallocation.
         */
        public ByteBuffer frameBuffer;
        public int bufferCapacity;
        public ViewGroup viewGroup;
        /**
         * Unit of the corner radii from param. dp, sp and pt are converted to pixels; any other
         * value leaves the numbers as given.
         */
        public String radiusUnit;
        /**
         * Corner radius, in pixels once the constructor has converted it.
         */
        public float topLeftRadius;
        public float topRightRadius;
        public float bottomLeftRadius;
        public float bottomRightRadius;
        /**
         * One-shot log gates, each cleared once its message has been logged. release and the
         * helper's background transition set them again; drawLogPending is also reset by surface
         * events and bitmap resizing.
         */
        public boolean drawLogPending;
        public boolean errorLogPending;
        public boolean firstFrameLogPending;
        /**
         * Consecutive frames whose type did not suit showMode. A suitable frame resets it to 0,
         * and pushFrame rebinds once it passes 50.
         */
        public int unsupportedFrameCount;
        /** Whether the render view shows a background colour; set by enableSurfaceBackground. */
        public boolean backgroundEnabled;
        /**
         * Kept so release can unregister exactly the listener that initRenderer added to
         * viewGroup.
         */
        private View.OnLayoutChangeListener viewGroupLayoutListener;

        /**
         * Builds a container-bound renderer. Every field is first reset to its default, then the
         * arguments are stored and only the view for the given mode is created: a
         * SurfaceViewRenderer for 1, a RoundedImageView2 for 3, and none for any other mode. The
         * views are not added to the container yet; initRenderer does that.
         */
        public CustomVideoRenderer(final ViewGroup viewGroup, final Context context, final String userCode, final int channelIndex, final int showMode, final String param) {
            this.userCode = "";
            this.channelIndex = -1;
            this.scaleEnabled = true;
            this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
            this.imageScaleType = ImageView.ScaleType.CENTER_CROP;
            this.mirror = false;
            this.paused = false;
            this.radiusUnit = "dp";
            this.topLeftRadius = 0.0F;
            this.topRightRadius = 0.0F;
            this.bottomLeftRadius = 0.0F;
            this.bottomRightRadius = 0.0F;
            this.surfaceRenderer = null;
            this.imageRenderer = null;
            this.surfaceHolder = null;
            this.bitmap = null;
            this.bitmapBounds = new Rect();
            this.surfaceBounds = new Rect();
            this.widthRatio = this.heightRatio = 1.0F;
            this.scaleFactor = 1.0F;
            this.showMode = 0;
            this.drawLogPending = true;
            this.errorLogPending = true;
            this.firstFrameLogPending = true;
            this.viewGroup = null;
            this.context = null;
            this.frameBuffer = null;
            this.bufferCapacity = 0;
            this.unsupportedFrameCount = 0;
            this.showMode = showMode;
            this.viewGroup = viewGroup;
            this.context = context;
            this.userCode = userCode;
            this.channelIndex = channelIndex;
            if (showMode == 1) {
                this.surfaceRenderer = new SurfaceViewRenderer(context, userCode);
            } else if (showMode == VCOM_MODE_CUSTOM_IMAGE) {
                this.imageRenderer = new RoundedImageView2(context);

                // Corner radii are read and applied only when param is non-empty; otherwise the
                // image view keeps its own default corners.
                if (!TextUtils.isEmpty(param)) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        if (jsonObject.has("radiusdimension")) {
                            this.radiusUnit = jsonObject.getString("radiusdimension");
                        }

                        if (jsonObject.has("topleftradius")) {
                            this.topLeftRadius = (float) jsonObject.getDouble("topleftradius");
                        }

                        if (jsonObject.has("toprightradius")) {
                            this.topRightRadius = (float) jsonObject.getDouble("toprightradius");
                        }

                        if (jsonObject.has("bottomleftradius")) {
                            this.bottomLeftRadius = (float) jsonObject.getDouble("bottomleftradius");
                        }

                        if (jsonObject.has("bottomrightradius")) {
                            this.bottomRightRadius = (float) jsonObject.getDouble("bottomrightradius");
                        }

                        // cornerradius overrides any per-corner value read above. For example,
                        // toprightradius 4 together with cornerradius 8 gives 8 on all four
                        // corners.
                        if (jsonObject.has("cornerradius")) {
                            float radius = (float) jsonObject.getDouble("cornerradius");
                            this.topLeftRadius = radius;
                            this.topRightRadius = radius;
                            this.bottomLeftRadius = radius;
                            this.bottomRightRadius = radius;
                        }

                        // Conversion runs once, after all values are read. A JSON error before
                        // this point jumps to the catch, skips conversion and leaves whatever was
                        // already read as raw numbers.
                        if (this.radiusUnit.equals("dp")) {
                            this.topLeftRadius = DensityUtil.dpToPx(context, this.topLeftRadius);
                            this.topRightRadius = DensityUtil.dpToPx(context, this.topRightRadius);
                            this.bottomLeftRadius = DensityUtil.dpToPx(context, this.bottomLeftRadius);
                            this.bottomRightRadius = DensityUtil.dpToPx(context, this.bottomRightRadius);
                        } else if (this.radiusUnit.equals("sp")) {
                            this.topLeftRadius = DensityUtil.spToPx(context, this.topLeftRadius);
                            this.topRightRadius = DensityUtil.spToPx(context, this.topRightRadius);
                            this.bottomLeftRadius = DensityUtil.spToPx(context, this.bottomLeftRadius);
                            this.bottomRightRadius = DensityUtil.spToPx(context, this.bottomRightRadius);
                        } else if (this.radiusUnit.equals("pt")) {
                            this.topLeftRadius = DensityUtil.ptToPx(context, this.topLeftRadius);
                            this.topRightRadius = DensityUtil.ptToPx(context, this.topRightRadius);
                            this.bottomLeftRadius = DensityUtil.ptToPx(context, this.bottomLeftRadius);
                            this.bottomRightRadius = DensityUtil.ptToPx(context, this.bottomRightRadius);
                        }
                    } catch (JSONException e) {
                    }

                    // Reached even after a JSON error, so any corner not yet read is applied as 0.
                    this.imageRenderer.setCornerRadius(1, this.topLeftRadius);
                    this.imageRenderer.setCornerRadius(2, this.topRightRadius);
                    this.imageRenderer.setCornerRadius(4, this.bottomLeftRadius);
                    this.imageRenderer.setCornerRadius(3, this.bottomRightRadius);
                }
            }
        }

        /**
         * Builds a mode-2 renderer that draws onto a caller-owned SurfaceHolder. No view or
         * container is involved, so viewGroup stays null and removeViews has nothing to do.
         * initRenderer adds the holder callback later.
         */
        public CustomVideoRenderer(final SurfaceHolder holder, final Context context, final String userCode, final int channelIndex) {
            this.userCode = "";
            this.channelIndex = -1;
            this.scaleEnabled = true;
            this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
            this.imageScaleType = ImageView.ScaleType.CENTER_CROP;
            this.mirror = false;
            this.paused = false;
            this.radiusUnit = "dp";
            this.topLeftRadius = 0.0F;
            this.topRightRadius = 0.0F;
            this.bottomLeftRadius = 0.0F;
            this.bottomRightRadius = 0.0F;
            this.surfaceRenderer = null;
            this.imageRenderer = null;
            this.surfaceHolder = null;
            this.bitmap = null;
            this.bitmapBounds = new Rect();
            this.surfaceBounds = new Rect();
            this.widthRatio = this.heightRatio = 1.0F;
            this.scaleFactor = 1.0F;
            this.showMode = 0;
            this.drawLogPending = true;
            this.errorLogPending = true;
            this.firstFrameLogPending = true;
            this.viewGroup = null;
            this.context = null;
            this.frameBuffer = null;
            this.bufferCapacity = 0;
            this.unsupportedFrameCount = 0;
            this.surfaceHolder = holder;
            this.showMode = 2;
            this.context = context;
            this.userCode = userCode;
            this.channelIndex = channelIndex;
        }

        /**
         * Undoes what initRenderer set up: detaches the views, removes the holder callback and the
         * container listener, and releases the SurfaceViewRenderer. The image view only has its
         * corner radii zeroed. The log gates are re-armed at the end.
         */
        public void release() {
            this.removeViews();
            if (this.surfaceHolder != null) {
                this.surfaceHolder.removeCallback(this);
            }

            // Nulling the reference after removal keeps a second release from removing the same
            // listener again.
            if (this.viewGroup != null && this.viewGroupLayoutListener != null) {
                this.viewGroup.removeOnLayoutChangeListener(this.viewGroupLayoutListener);
                this.viewGroupLayoutListener = null;
            }
            if (this.surfaceRenderer != null) {
                this.surfaceRenderer.release();
                VComLogUtil.logInfo(tag, "Release: SurfaceView release! usercode:" + this.userCode + ", channelindex:" + this.channelIndex);
            }

            if (this.imageRenderer != null) {
                this.imageRenderer.setAllCornerRadius(0.0F);
                VComLogUtil.logInfo(tag, "Release: ImageView release! usercode:" + this.userCode + ", channelindex:" + this.channelIndex);
            }

            this.drawLogPending = true;
            this.errorLogPending = true;
            this.firstFrameLogPending = true;
        }

        /**
         * Removes only this renderer's own views from its container and leaves other children in
         * place. The view objects themselves are kept untouched.
         */
        public void removeViews() {
            if (this.viewGroup != null && this.viewGroup.getChildCount() > 0) {
                for (int i = 0; i < this.viewGroup.getChildCount(); ++i) {
                    View child = this.viewGroup.getChildAt(i);
                    if (this.surfaceRenderer != null && this.surfaceRenderer.equals(child)) {
                        this.viewGroup.removeView(this.surfaceRenderer);
                        VComLogUtil.logInfo(tag, "Release: remove surfaceview! usercode:" + this.userCode + ", channelindex:" + this.channelIndex);
                    }

                    if (this.imageRenderer != null && this.imageRenderer.equals(child)) {
                        this.viewGroup.removeView(this.imageRenderer);
                        VComLogUtil.logInfo(tag, "Release: remove iamgeview! usercode:" + this.userCode + ", channelindex:" + this.channelIndex);
                    }
                }
            }
        }

        /**
         * Maps the helper's integer scale mode onto the current show mode. A value outside a
         * mode's table returns early and keeps the previous setting, for example 2 in mode 1 or 3
         * in mode 2.
         */
        public void setScaleMode(int scaleMode) {
            if (this.scaleEnabled) {
                if (this.showMode == 1) {
                    if (this.surfaceRenderer != null) {
                        switch (scaleMode) {
                            case 0:
                                this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                                break;
                            case 1:
                                this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                                break;
                            case 3:
                                this.scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                                break;
                            default:
                                return;
                        }
                        this.surfaceRenderer.setScalingType(this.scalingType);
                    }
                } else if (this.showMode == 2) {
                    // Mode 2 only stores scaleFactor, which takes effect on the next drawBytes
                    // call.
                    switch (scaleMode) {
                        case 0:
                            this.scaleFactor = 1.0F;
                            break;
                        case 1:
                            this.scaleFactor = 0.0F;
                            break;
                        default:
                            return;
                    }
                } else if (this.showMode == VCOM_MODE_CUSTOM_IMAGE && this.imageRenderer != null) {
                    switch (scaleMode) {
                        case 0:
                            this.imageScaleType = ImageView.ScaleType.CENTER_CROP;
                            break;
                        case 1:
                            this.imageScaleType = ImageView.ScaleType.FIT_CENTER;
                            break;
                        case 2:
                            this.imageScaleType = ImageView.ScaleType.FIT_XY;
                            break;
                        case 3:
                            this.imageScaleType = ImageView.ScaleType.CENTER_INSIDE;
                            break;
                        default:
                            return;
                    }
                    this.imageRenderer.setScaleType(this.imageScaleType);
                }
            }
        }

        /**
         * Locks and posts a canvas without drawing on it, just to read the surface frame size.
         * When lockCanvas returns null, the bounds keep their old values. Re-arms the draw log so
         * the first draw on the new surface is reported.
         */
        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            VComLogUtil.logInfo(tag, "surfaceCreated: usercode:" + this.userCode + ", channelindex:" + this.channelIndex);
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                Rect frame = holder.getSurfaceFrame();
                if (frame != null) {
                    int width = frame.right - frame.left;
                    int height = frame.bottom - frame.top;
                    // With widthRatio 1 and left 0, right becomes the frame width, for example
                    // 1080 for a surface 1080 pixels wide.
                    this.surfaceBounds.right = (int) ((float) this.surfaceBounds.left + this.widthRatio * (float) width);
                    this.surfaceBounds.bottom = (int) ((float) this.surfaceBounds.top + this.heightRatio * (float) height);
                }
                holder.unlockCanvasAndPost(canvas);
            }

            this.drawLogPending = true;
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            VComLogUtil.logInfo(tag, "surfaceDestroyed: usercode:" + this.userCode + ", channelindex:" + this.channelIndex);
            this.surfaceHolder = null;
        }

        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
            // Restores the holder cleared by surfaceDestroyed and records the new size.
            this.surfaceHolder = holder;
            this.surfaceBounds.right = (int) ((float) this.surfaceBounds.left + this.widthRatio * (float) width);
            this.surfaceBounds.bottom = (int) ((float) this.surfaceBounds.top + this.heightRatio * (float) height);

            VComLogUtil.logInfo(tag, "surfaceChanged: usercode:" + this.userCode + ", channelindex:" + this.channelIndex + ", width:" + width + ", height:" + height);
            this.drawLogPending = true;
        }

        /**
         * Mode 2 draw: copies the frame bytes into the RGB_565 bitmap from createBitmap, then
         * draws it onto the holder's canvas rotated, scaled by scaleFactor, optionally mirrored
         * and centred on black. The bytes must cover the whole bitmap, that is width * height * 2
         * for RGB_565, or copyPixelsFromBuffer throws.
         */
        public void drawBytes(final byte[] buffer, final int rotation) {
            if (this.bitmap != null && this.surfaceHolder != null) {
                if (this.drawLogPending) {
                    VComLogUtil.logInfo(tag, "DrawByteBuffer: usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                    this.drawLogPending = false;
                }

                ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
                byteBuffer.rewind();
                this.bitmap.copyPixelsFromBuffer(byteBuffer);

                // lockCanvas returns null when the surface is not ready. The frame is then skipped
                // and an error is logged every time, since this path is not gated.
                Canvas canvas = this.surfaceHolder.lockCanvas();
                if (canvas != null) {
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    Matrix matrix = new Matrix();
                    // The rotate values are the canvas size and the scale values are the bitmap
                    // size after rotation; the fit math below compares the two.
                    int rotateWidth = canvas.getWidth();
                    int rotateHeight = canvas.getHeight();
                    int scaleWidth = this.bitmap.getWidth();
                    int scaleHeight = this.bitmap.getHeight();

                    if (rotation != 0) {
                        // Rotates about the bitmap centre; for 90 and 270 degrees, a shift moves
                        // the rotated box back to the origin. For example, 640x480 turned 90
                        // degrees about (320, 240) spans x 80..560 and y -80..560. Shifting by
                        // (-80, +80) gives 0..480 by 0..640, and the sizes swap to 480x640.
                        matrix.postRotate(rotation, (float) this.bitmap.getWidth() / 2.0F, (float) this.bitmap.getHeight() / 2.0F);
                        if (rotation == 90 || rotation == 270) {
                            matrix.postTranslate(0.5F * (float) (scaleHeight - scaleWidth), 0.5F * (float) (scaleWidth - scaleHeight));
                            int temp = scaleHeight;
                            scaleHeight = scaleWidth;
                            scaleWidth = temp;
                        }
                    }

                    // Crop the overflowing side to fill the canvas; scaleFactor limits the crop, the rest is letterboxed
                    float translateY;
                    float translateX;
                    float scale;
                    // True when the canvas is relatively taller than the image, so filling it
                    // would crop the image width. For example, with a 720x1280 canvas and a
                    // 640x480 image, 1280*640 > 720*480.
                    if (rotateHeight * scaleWidth > rotateWidth * scaleHeight) {
                        float fittedSize = (float) scaleHeight * (float) rotateWidth;
                        // Width to crop for a full fill, in image pixels. In the example this is
                        // 640 - 480*720/1280 = 370.
                        float biggestDimension = (float) scaleWidth - fittedSize / (float) rotateHeight;
                        // The crop cap. With scaleFactor 1 the full 370 is cropped, giving a
                        // visible width of 270, scale 720/270 ≈ 2.67 and translateX ≈ -493 to
                        // centre it.
                        float scaledDimension = this.scaleFactor * (float) scaleWidth;
                        if (biggestDimension > scaledDimension) {
                            // The crop is capped, so the image keeps more width than fits and is
                            // centred vertically instead. With scaleFactor 0 in the example,
                            // translateY = (1280 - 480*720/640)/2 = 370 and scale = 720/640 =
                            // 1.125, leaving 370-pixel bands above and below.
                            translateY = ((float) rotateHeight - fittedSize / ((float) scaleWidth - scaledDimension)) / 2.0F;
                            biggestDimension = scaledDimension;
                        } else {
                            translateY = 0.0F;
                        }

                        float visibleDimension = (float) scaleWidth - biggestDimension;
                        translateX = -biggestDimension * (float) rotateWidth / (2.0F * visibleDimension);
                        scale = (float) rotateWidth / visibleDimension;
                    } else {
                        // Mirror case: the canvas is relatively wider, so the image height is
                        // cropped and any leftover is centred horizontally through translateX.
                        float fittedSize = (float) scaleWidth * (float) rotateHeight;
                        float biggestDimension = (float) scaleHeight - fittedSize / (float) rotateWidth;
                        float scaledDimension = this.scaleFactor * (float) scaleHeight;
                        if (biggestDimension > scaledDimension) {
                            translateX = ((float) rotateWidth - fittedSize / ((float) scaleHeight - scaledDimension)) / 2.0F;
                            biggestDimension = scaledDimension;
                        } else {
                            translateX = 0.0F;
                        }

                        float visibleDimension = (float) scaleHeight - biggestDimension;
                        translateY = -biggestDimension * (float) rotateHeight / (2.0F * visibleDimension);
                        scale = (float) rotateHeight / visibleDimension;
                    }

                    // Mirroring flips the image around x = 0 after scaling. The shift by scale *
                    // scaleWidth moves the flipped image back into the positive range before the
                    // centring translate.
                    if (this.mirror) {
                        matrix.postScale(-scale, scale);
                        matrix.postTranslate(scale * (float) scaleWidth, 0.0F);
                    } else {
                        matrix.postScale(scale, scale);
                    }

                    matrix.postTranslate(translateX, translateY);
                    // Clears the canvas to opaque black first, which fills any letterbox bands the
                    // bitmap leaves uncovered.
                    canvas.drawColor(-16777216);
                    canvas.drawBitmap(this.bitmap, matrix, paint);
                    this.surfaceHolder.unlockCanvasAndPost(canvas);
                } else {
                    VComLogUtil.logError(tag, "DrawByteBuffer: Invalid canvas, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                }
            } else {
                if (this.drawLogPending) {
                    VComLogUtil.logError(tag, "DrawByteBuffer: bitmap or surfaceHolder is invalid! usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                    this.drawLogPending = false;
                }
            }
        }

        /**
         * Mode 3 draw: hands the raw frame to the image view, but only once the view has a
         * non-zero laid-out size. Until then frames are dropped and the size error is logged once.
         */
        public void drawImageBytes(int width, int height, int rotation, byte[] buffer) {
            if (this.firstFrameLogPending) {
                VComLogUtil.logInfo(tag, "ImageDrawByteBuffer: Renderer receives first video frame. usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                this.firstFrameLogPending = false;
            }

            if (this.imageRenderer == null) {
                if (this.errorLogPending) {
                    VComLogUtil.logError(tag, "ImageDrawByteBuffer: Renderer is invalid. usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                    this.errorLogPending = false;
                }
            } else if (this.imageRenderer.getWidth() != 0 && this.imageRenderer.getHeight() != 0) {
                if (this.drawLogPending) {
                    VComLogUtil.logInfo(tag, "ImageDrawByteBuffer: Renderer start drawing first video frame. usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                    this.drawLogPending = false;
                }

                this.imageRenderer.setFrame(width, height, rotation, buffer);
            } else {
                if (this.errorLogPending) {
                    VComLogUtil.logError(tag, "ImageDrawByteBuffer: Renderer size is invalid. width:" + this.imageRenderer.getWidth() + ", height:" + this.imageRenderer.getHeight() + ",usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                    this.errorLogPending = false;
                }
            }
        }

        /**
         * Wakes any thread waiting on this renderer's monitor when the resolution changes; the new
         * sizes are not stored.
         */
        @Override
        public synchronized void onFrameResolutionChanged(final int width, final int height, final int length) {
            this.notifyAll();
        }

        @Override
        public void onFirstFrameRendered() {
        }

        /**
         * Finishes setup for the current mode. It returns 0 on success, 102 when the mode's view
         * or holder is null, and 127 when a view mode has no container. Modes 1 and 3 add their
         * view to the container, centred, with a layout listener that logs size changes; mode 2
         * registers this object as the holder callback. The early returns skip the container
         * listener at the end.
         */
        public int initRenderer() {
            if (this.showMode == 1) {
                if (this.surfaceRenderer != null) {
                    // Registers this object for the renderer's events and applies the stored
                    // scaling and mirror before the view is attached.
                    this.surfaceRenderer.init(null, this);
                    this.surfaceRenderer.setScalingType(this.scalingType);
                    this.surfaceRenderer.setMirror(this.mirror);
                } else {
                    VComLogUtil.logError(tag, "Init: Create SurfaceViewRenderer fail! usercode:" + this.userCode + ", channelindex:" + this.channelIndex + ", ret:102");
                    return 102;
                }

                if (this.viewGroup == null) {
                    VComLogUtil.logError(tag, "Init: Add SurfaceViewRenderer fail! usercode:" + this.userCode + ", channelindex:" + this.channelIndex + ", ret:127");
                    return 127;
                }

                String LayoutType = "";
                // Layout params are chosen by container class, checked in this order. Gravity 17
                // is Gravity.CENTER, so the wrap-content view sits centred. A container of any
                // other class gets no params here.
                if (this.viewGroup instanceof LinearLayout) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = 17;
                    this.surfaceRenderer.setLayoutParams(params);
                    LayoutType = "LinearLayout";
                } else if (this.viewGroup instanceof FrameLayout) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = 17;
                    this.surfaceRenderer.setLayoutParams(params);
                    LayoutType = "FrameLayout";
                } else if (this.viewGroup instanceof TableLayout) {
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = 17;
                    this.surfaceRenderer.setLayoutParams(params);
                    LayoutType = "TableLayout";
                } else if (this.viewGroup instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    this.surfaceRenderer.setLayoutParams(params);
                    LayoutType = "RelativeLayout";
                } else if (this.viewGroup instanceof ConstraintLayout) {
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 0 is the parent id, so pinning all four sides to the parent centres the
                    // view.
                    params.startToStart = 0;
                    params.endToEnd = 0;
                    params.topToTop = 0;
                    params.bottomToBottom = 0;
                    this.surfaceRenderer.setLayoutParams(params);
                    LayoutType = "ConstraintLayout";
                }

                // Adding the view here is why bindViewGroup returns it already attached. The
                // listener added next only logs size changes.
                this.viewGroup.addView(this.surfaceRenderer);
                this.surfaceRenderer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        int width = right - left;
                        int height = bottom - top;
                        int oldWidth = oldRight - oldLeft;
                        int oldHeight = oldBottom - oldTop;
                        if (width != oldWidth || height != oldHeight) {
                            VComLogUtil.logInfo(tag, "Surface view size changed. usercode:" + CustomVideoRenderer.this.userCode + ", channelindex:" + CustomVideoRenderer.this.channelIndex + ", oldWidth:" + oldWidth + ", oldHeight:" + oldHeight + ", newWidth:" + width + ", newHeight:" + height + ", visibility:" + CustomVideoRenderer.this.surfaceRenderer.getVisibility());
                        }

                    }
                });
                VComLogUtil.logInfo(tag, "Init: Create SurfaceViewRenderer success! usercode:" + this.userCode + ", channelindex:" + this.channelIndex + ", layout:" + LayoutType + ", layoutWidth:" + this.viewGroup.getWidth() + ", layoutHeight:" + this.viewGroup.getHeight() + ", layoutVisibility:" + this.viewGroup.getVisibility() + ", viewWidth:" + this.surfaceRenderer.getWidth() + ", viewHeight:" + this.surfaceRenderer.getHeight() + ", viewVisibility:" + this.surfaceRenderer.getVisibility());
            } else if (this.showMode == 2) {
                if (this.surfaceHolder == null) {
                    VComLogUtil.logError(tag, "Init: Create SurfaceHolderRender fail! usercode:" + this.userCode + ", channelindex:" + this.channelIndex + ", ret:102");
                    return 102;
                }

                // From now on the holder reports surface creation, changes and destruction to this
                // renderer, which keeps surfaceHolder and surfaceBounds current. scaleFactor
                // restarts at 1 (crop to fill) until setScaleMode runs.
                this.surfaceHolder.addCallback(this);
                this.scaleFactor = 1.0F;
            } else if (this.showMode == VCOM_MODE_CUSTOM_IMAGE) {
                if (this.imageRenderer == null) {
                    VComLogUtil.logError(tag, "Init: Create ImageViewRenderer fail! usercode:" + this.userCode + ", channelindex:" + this.channelIndex + ", ret:102");
                    return 102;
                }

                // CENTER_CROP is applied directly here; the bind method then calls setScaleMode,
                // which may replace it.
                this.imageRenderer.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.imageRenderer.setMirror(this.mirror);

                if (this.viewGroup == null) {
                    VComLogUtil.logError(tag, "Init: Add ImageViewRenderer fail! usercode:" + this.userCode + ", channelindex:" + this.channelIndex + ", ret:127");
                    return 127;
                }

                String LayoutType = "";
                if (this.viewGroup instanceof LinearLayout) {
                    // Unlike mode 1, the image view fills the container with MATCH_PARENT, so the
                    // centring only matters if the container gives it less room.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = 17;
                    this.imageRenderer.setLayoutParams(params);
                    LayoutType = "LinearLayout";
                } else if (this.viewGroup instanceof FrameLayout) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = 17;
                    this.imageRenderer.setLayoutParams(params);
                    LayoutType = "FrameLayout";
                } else if (this.viewGroup instanceof TableLayout) {
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = 17;
                    this.imageRenderer.setLayoutParams(params);
                    LayoutType = "TableLayout";
                } else if (this.viewGroup instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    this.imageRenderer.setLayoutParams(params);
                    LayoutType = "RelativeLayout";
                } else if (this.viewGroup instanceof ConstraintLayout) {
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.startToStart = 0;
                    params.endToEnd = 0;
                    params.topToTop = 0;
                    params.bottomToBottom = 0;
                    this.imageRenderer.setLayoutParams(params);
                    LayoutType = "ConstraintLayout";
                }

                this.viewGroup.addView(this.imageRenderer);
                this.imageRenderer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        int width = right - left;
                        int height = bottom - top;
                        int oldWidth = oldRight - oldLeft;
                        int oldHeight = oldBottom - oldTop;
                        if (width != oldWidth || height != oldHeight) {
                            VComLogUtil.logInfo(tag, "Image view size changed. usercode:" + CustomVideoRenderer.this.userCode + ", channelindex:" + CustomVideoRenderer.this.channelIndex + ", oldWidth:" + oldWidth + ", oldHeight:" + oldHeight + ", newWidth:" + width + ", newHeight:" + height + ", visibility:" + CustomVideoRenderer.this.imageRenderer.getVisibility());
                        }

                    }
                });
                VComLogUtil.logInfo(tag, "Init: Create ImageViewRenderer success! usercode:" + this.userCode + ", channelindex:" + this.channelIndex + ", layout:" + LayoutType + ", layoutWidth:" + this.viewGroup.getWidth() + ", layoutHeight:" + this.viewGroup.getHeight() + ", layoutVisibility:" + this.viewGroup.getVisibility() + ", viewWidth:" + this.imageRenderer.getWidth() + ", viewHeight:" + this.imageRenderer.getHeight() + ", viewVisibility:" + this.imageRenderer.getVisibility());
            }


            // Only logs size changes of the container. release() removes the listener again.
            if (this.viewGroup != null) {
                this.viewGroupLayoutListener = new View.OnLayoutChangeListener() {
                    @Override
                    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        int width = right - left;
                        int height = bottom - top;
                        int oldWidth = oldRight - oldLeft;
                        int oldHeight = oldBottom - oldTop;
                        if (width != oldWidth || height != oldHeight) {
                            VComLogUtil.logInfo(tag, "View group size changed. usercode:" + CustomVideoRenderer.this.userCode + ", channelindex:" + CustomVideoRenderer.this.channelIndex + ", oldWidth:" + oldWidth + ", oldHeight:" + oldHeight + ", newWidth:" + width + ", newHeight:" + height + ", visibility:" + CustomVideoRenderer.this.viewGroup.getVisibility());
                        }

                    }
                };
                this.viewGroup.addOnLayoutChangeListener(this.viewGroupLayoutListener);
            }

            return 0;
        }

        /**
         * Tests whether a frame type suits showMode: 8 for modes 2 and 3, 1 for mode 1, and none
         * for any other mode. It also counts consecutive misses, or resets the count to 0 on a
         * hit, which drives pushFrame's warning and rebind.
         */
        public boolean isFrameSupported(int frameType) {
            boolean bSupport = false;
            if (this.showMode == VCOM_MODE_CUSTOM_IMAGE || this.showMode == 2) {
                if (frameType == 8) {
                    bSupport = true;
                }
            } else if (this.showMode == 1) {
                if (frameType == 1) {
                    bSupport = true;
                }
            }

            if (!bSupport) {
                ++this.unsupportedFrameCount;
            } else {
                this.unsupportedFrameCount = 0;
            }

            return bSupport;
        }

        /**
         * Returns a bitmap of width x height for mode 2, reusing the current one when the size is
         * unchanged and replacing it otherwise. When bitmap is null on entry, as on the first
         * call, the calling thread is raised to priority -4 (THREAD_PRIORITY_DISPLAY); any failure
         * there is ignored.
         */
        public Bitmap createBitmap(int width, int height) {
            if (this.bitmap == null) {
                try {
                    Process.setThreadPriority(-4);
                } catch (Exception e) {
                }
            }

            // A size change, for example from 640x480 to 1280x720, drops the old bitmap and
            // re-arms the draw log, so the first draw at the new size is logged.
            if (this.bitmap != null && (this.bitmapBounds.bottom != height || this.bitmapBounds.right != width)) {
                VComLogUtil.logInfo(tag, "CreateBitmap: usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", width:" + width + ", height:" + height);
                this.drawLogPending = true;
                this.bitmap = null;
            }

            if (this.bitmap == null) {
                // RGB_565 is the two-bytes-per-pixel layout that drawBytes copies the frame bytes
                // into.
                this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                this.bitmapBounds.left = 0;
                this.bitmapBounds.top = 0;
                this.bitmapBounds.bottom = height;
                this.bitmapBounds.right = width;
            }

            if (this.bitmap == null && this.drawLogPending) {
                VComLogUtil.logError(tag, "CreateBitmap: bitmap is invalid! usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                this.drawLogPending = false;
            }

            return this.bitmap;
        }

        /**
         * Mode 1 draw: passes the frame to the SurfaceViewRenderer once the view has a non-zero
         * size and is not paused. Otherwise the frame is dropped, and the error is logged if its
         * gate is armed. The caller keeps ownership and releases the frame afterwards.
         */
        public void drawVideoFrame(VideoFrame frame) {
            if (this.firstFrameLogPending) {
                VComLogUtil.logInfo(tag, "EGLDrawByteBuffer: Renderer receives first video frame. usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                this.firstFrameLogPending = false;
            }

            if (this.surfaceRenderer == null) {
                if (this.errorLogPending) {
                    VComLogUtil.logError(tag, "EGLDrawByteBuffer: Renderer is invalid. usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                    this.errorLogPending = false;
                }

            } else if (this.surfaceRenderer.getWidth() != 0 && this.surfaceRenderer.getHeight() != 0) {
                if (this.drawLogPending) {
                    VComLogUtil.logInfo(tag, "EGLDrawByteBuffer: Renderer start drawing first video frame. usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                    this.drawLogPending = false;
                }

                if (!this.paused) {
                    this.surfaceRenderer.onFrame(frame);
                }

            } else {
                if (this.errorLogPending) {
                    VComLogUtil.logError(tag, "EGLDrawByteBuffer: Renderer size is invalid. width:" + this.surfaceRenderer.getWidth() + ", height:" + this.surfaceRenderer.getHeight() + ",usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                    this.errorLogPending = false;
                }

            }
        }

        /**
         * Wraps a contiguous planar I420 byte array as a VideoFrame. The Y plane takes
         * width*height bytes, followed by U and V planes of ceil(width/2)*ceil(height/2) bytes
         * each, all as slices of the reused direct buffer. bufferType is the buffer capacity in
         * bytes and must cover the whole frame, and buffer must fit inside it, or put or limit
         * throws.
         */
        public VideoFrame createI420Frame(int bufferType, byte[] buffer, int width, int height, int rotation) {
            VideoFrame.Buffer frameBuffer = null;
            VideoFrame frame;

            // Reallocates only when the requested capacity differs from the last one, so frames of
            // a steady size reuse one direct buffer.
            if (this.bufferCapacity != bufferType) {
                this.frameBuffer = null;
                this.frameBuffer = ByteBuffer.allocateDirect(bufferType);
                if (this.frameBuffer == null) {
                    if (this.drawLogPending) {
                        VComLogUtil.logError(tag, "CreateI420VideoFrame: ByteBuffer is invalid! usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", width:" + width + ", height:" + height);
                        this.drawLogPending = false;
                    }
                    return null;
                }

                this.bufferCapacity = bufferType;
            }

            // Rounding up keeps odd sizes whole. For example, 641x481 gives a Y plane of 308321
            // bytes and chroma planes of 321x241 = 77361 bytes each, 463043 bytes in all.
            int ChromaHeight = (height + 1) / 2;
            int ChromaWidth = (width + 1) / 2;
            int bufferSize = width * height;
            int uvSize = ChromaHeight * ChromaWidth;

            // clear resets position and limit to the full capacity before the copy, since the
            // previous frame left them at the V plane's range.
            this.frameBuffer.clear();
            this.frameBuffer.put(buffer);
            this.frameBuffer.position(0);
            this.frameBuffer.limit(bufferSize);
            // Each slice covers the range from position to limit and shares the direct buffer's
            // memory. The frame therefore reads the bytes just copied, and the next call
            // overwrites them.
            ByteBuffer dataY = this.frameBuffer.slice();

            this.frameBuffer.position(bufferSize);
            this.frameBuffer.limit(bufferSize + uvSize);
            ByteBuffer dataU = this.frameBuffer.slice();

            this.frameBuffer.position(bufferSize + uvSize);
            this.frameBuffer.limit(bufferSize + uvSize + uvSize);
            ByteBuffer dataV = this.frameBuffer.slice();

            // Row strides equal the plane widths, so the input rows must be tightly packed with no
            // padding.
            frameBuffer = JavaI420Buffer.wrap(width, height, dataY, width, dataU, ChromaWidth, dataV, ChromaWidth, (Runnable) null);
            frame = new VideoFrame(frameBuffer, rotation, 0L);
            frameBuffer.release();
            return frame;
        }

        /**
         * Draws one frame for this renderer under the outer class lock. It first pushes the mirror
         * flag to the view when it has changed, then dispatches by showMode. For mode 1,
         * bufferType is the byte capacity used by createI420Frame; modes 2 and 3 do not use it.
         */
        public void renderFrame(byte[] buffer, int bufferType, int width, int height, int rotation, boolean bMirror) {
            synchronized (CustomRendererHelper.class) {
                if (bMirror != this.mirror) {
                    this.mirror = bMirror;

                    // Mode 2 has no view to update, because drawBytes reads this.mirror on each
                    // draw.
                    if (this.showMode == 1) {
                        if (this.surfaceRenderer != null) {
                            this.surfaceRenderer.setMirror(bMirror);
                        }
                    } else if (this.showMode == VCOM_MODE_CUSTOM_IMAGE) {
                        if (this.imageRenderer != null) {
                            this.imageRenderer.setMirror(bMirror);
                        }
                    }
                }

                if (this.showMode == 1) {
                    VideoFrame frame = createI420Frame(bufferType, buffer, width, height, rotation);
                    if (frame == null) {
                        return;
                    }
                    drawVideoFrame(frame);
                    // The frame is released right after drawVideoFrame returns, whether or not it
                    // was drawn.
                    frame.release();
                } else if (this.showMode == 2) {
                    // A null bitmap skips the frame; otherwise the bitmap has the frame's size
                    // before drawBytes copies into it.
                    if (createBitmap(width, height) == null) {
                        return;
                    }
                    drawBytes(buffer, rotation);
                } else if (this.showMode == VCOM_MODE_CUSTOM_IMAGE) {
                    drawImageBytes(width, height, rotation, buffer);
                }
            }
        }
    }
}
