/*
 * Keeps one process-wide description of the game engine and its GPU. setEngineInfo overwrites the
 * description, and the getters read it. getGpuInfo resolves the GPU vendor, renderer and version
 * in order: the value already held, then the "apm_cfg" SharedPreferences cache, then a live GLES
 * or Vulkan query, whose result is written back to the cache. The static GPU methods are
 * synchronized on the class. setEngineInfo is not synchronized, so it can replace gpuInfo while
 * getGpuInfo is running.
 */
package com.valneria.apm.apm;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.valneria.apm.bridge.Logger;
import com.valneria.apm.jni.TApmNativeHelper;

public class EngineMetaInfoHandler {
    /**
     * The singleton starts as an unknown engine with "NA" strings and zero counts. setEngineInfo
     * later changes its fields, but the object itself is never replaced.
     */
    static private EngineMetaInfoHandler INSTANCE = new EngineMetaInfoHandler(
            EngineType.UnKnow, "NA", 0, "NA", "NA", "NA",
            0,
            0,
            0,
            0
    );

    public enum EngineType
    {
        Unity,
        Unreal,
        UnKnow,
    };

    /**
     * Holds the three GPU description strings; "NA" marks a value that is not known.
     */
    static public class GpuInfo{
        private String mVendor = "NA";
        private String mRender = "NA";
        private String mVersion = "NA";

        public GpuInfo(String vendor, String render, String version) {
            setGpuDevice(vendor, render, version);
        }

        public String getRender() {
            return mRender;
        }

        public String getVendor() {
            return mVendor;
        }

        public String getVersion() {
            return mVersion;
        }

        /**
         * Valid only when all three strings are non-null and none equals "NA". For example, a
         * known vendor and renderer with a missing version is still invalid.
         */
        public boolean isValid(){
            return (mVendor != null
                    && mRender != null
                    && mVersion != null
                    && !mVendor.equals("NA")
                    && !mRender.equals("NA")
                    && !mVersion.equals("NA")
            );
        }

        /**
         * Overwrites all three values at once. It accepts null, which makes isValid return false.
         */
        public void setGpuDevice(String vender, String render, String version){
            this.mVendor = vender;
            this.mRender = render;
            this.mVersion = version;
        }
    };

    /**
     * The int flags become booleans: only the value 1 gives true, and 0, 2 or -1 give false.
     */
    private EngineMetaInfoHandler(EngineType type, String name,
                                  int api, String vendor, String render, String version, int mem,
                                  int multiThread, int renderTargetCount, int useOpenGLES) {
        gpuInfo = new GpuInfo(vendor, render, version);

        engineType = type;
        engineName = name;

        graphicsApi = api;

        graphicMemInfo = mem;

        // 1.mem interface
        graphicMT = (multiThread == 1);   // 2.multi thread
        supportRenderTargetCount = renderTargetCount;
        openGLES = (useOpenGLES == 1);    // 3.opengles
    }

    public static EngineMetaInfoHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Field initializers run before the constructor body, so the constructor's arguments overwrite
     * these defaults.
     */
    private EngineType engineType = EngineType.UnKnow;
    private String engineName = "NA";
    private int graphicsApi = 0;

    private GpuInfo gpuInfo;

    private int graphicMemInfo = 0;
    private boolean graphicMT = false;
    private int supportRenderTargetCount = 0;
    private boolean openGLES = false;

    /**
     * Stores the three strings under the keys gpuvendor, gpurender and gpuversion in "apm_cfg".
     * commit writes synchronously before the method returns.
     */
    static private synchronized void writeGpuInfoCache(Context context, GpuInfo gpuInfo)
    {
        if (context == null) return;

        SharedPreferences cfg = context.getSharedPreferences("apm_cfg", android.content.Context.MODE_PRIVATE);

        if (cfg != null)
        {
            SharedPreferences.Editor cfgEditor = cfg.edit();
            if (cfgEditor == null) {
                return;
            }
            cfgEditor.putString("gpuvendor", gpuInfo.getVendor());
            cfgEditor.putString("gpurender", gpuInfo.getRender());
            cfgEditor.putString("gpuversion", gpuInfo.getVersion());

            cfgEditor.commit();
            Logger.logVerbose("WriteGfxInfoInCache");
        }
        else
        {
            Logger.logError("WriteGpuInfoInCache error");
        }
    }

    /**
     * With no context or no preferences, it returns an all-"NA" GpuInfo, which always fails
     * isValid.
     */
    static private synchronized GpuInfo readGpuInfoCache(Context context)
    {
        String gpuvendor = "NA";
        String gpurender = "NA";
        String gpuversion = "NA";

        if (context == null) {
            return new GpuInfo(gpuvendor, gpurender, gpuversion);
        }

        SharedPreferences cfg = context.getSharedPreferences("apm_cfg", android.content.Context.MODE_PRIVATE);

        if (cfg != null)
        {
            gpuvendor = cfg.getString("gpuvendor", "NA");
            gpurender = cfg.getString("gpurender", "NA");
            gpuversion = cfg.getString("gpuversion", "NA");
        }

        return new GpuInfo(gpuvendor, gpurender, gpuversion);
    }

    /**
     * For Unity, it returns the held GpuInfo unchanged and skips both the cache and the live
     * query. For other engines, an already valid value wins. Otherwise the cache is read: with
     * useCacheOnly it is returned as is, even if invalid, and the singleton is not changed. A
     * valid cached value is adopted; if neither holds, the GPU is queried live.
     */
    static public synchronized GpuInfo getGpuInfo(Context context, boolean useCacheOnly) {
        // The do/while(false) lets each break jump to the single return at the end.
        do
        {
            try
            {
                if (EngineMetaInfoHandler.getInstance().engineType == EngineType.Unity) {
                    Logger.logDebug("Unity Engine");

                    Logger.logDebug("Unity engine return gpu info");
                    break;
                }
                else
                {
                    if (EngineMetaInfoHandler.getInstance().gpuInfo.isValid())
                    {
                        Logger.logDebug("ue engine, check gpu valid true");
                        break;
                    } else {
                        // Read from cache
                        GpuInfo gpuInCache = readGpuInfoCache(context);
                        if (useCacheOnly) {
                            return gpuInCache;
                        }
                        if (gpuInCache.isValid()) {
                            Logger.logDebug("ue engine, gpu cached valid, return");
                            EngineMetaInfoHandler.getInstance().gpuInfo = gpuInCache;
                            break;
                        }

                        Logger.logVerbose("Gfx info read by apis");
                        // glGetString needs a current GL context on the calling thread; without
                        // one it yields null. Each string tries GLES20, then GLES30, then falls
                        // back to "NA".
                        if (EngineMetaInfoHandler.getInstance().openGLES) {
                            Logger.logDebug("UE OpenGLES");

                            String render = GLES20.glGetString(GLES20.GL_RENDERER);
                            String version = GLES20.glGetString(GLES20.GL_VERSION);
                            String vendor = GLES20.glGetString(GLES20.GL_VENDOR);

                            if (render == null) {
                                render = GLES30.glGetString(GLES30.GL_RENDERER);
                                if (render == null) {
                                    render = "NA";
                                }
                            }
                            if (version == null) {
                                version = GLES30.glGetString(GLES30.GL_VERSION);
                                if (version == null) {
                                    version = "NA";
                                }
                            }
                            if (vendor == null) {
                                vendor = GLES30.glGetString(GLES30.GL_VENDOR);
                                if (vendor == null) {
                                    vendor = "NA";
                                }
                            }
                            // Updates the existing GpuInfo object in place rather than replacing
                            // it.
                            EngineMetaInfoHandler.getInstance().gpuInfo.setGpuDevice(vendor, render, version);

                            Logger.logDebug("ue engine glse, write gpu info ");
                        } else {
                            Logger.logDebug("UE Vulkan");

                            // The Vulkan path replaces the GpuInfo object with the one built
                            // natively.
                            EngineMetaInfoHandler.getInstance().gpuInfo = TApmNativeHelper.getGpuInfoByVulkan();

                            Logger.logDebug("ue engine vulkan, write gpu info ");
                        }
                        // The result is cached even if it is still invalid. A later call will read
                        // that invalid cache entry and query the APIs again.
                        writeGpuInfoCache(context, EngineMetaInfoHandler.getInstance().gpuInfo);
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                // After an exception, whatever gpuInfo held at that point is returned.
                e.printStackTrace();
            }
        } while (false);
        return EngineMetaInfoHandler.getInstance().gpuInfo;
    }

    public static void setEngineInfo(EngineType type, String name, int api,
                              String vendor, String render, String version,
                              int graphicMemInfo,
                              int graphicMT, int graphicRenderTargetCount, int graphicOpenGLES) {

        // A new GpuInfo object replaces the old one, so callers holding the previous object keep
        // the old strings.
        EngineMetaInfoHandler.getInstance().gpuInfo = new GpuInfo(
                vendor, render, version
        );
        EngineMetaInfoHandler.getInstance().engineType = type;
        EngineMetaInfoHandler.getInstance().engineName = name;
        EngineMetaInfoHandler.getInstance().graphicsApi = api;

        EngineMetaInfoHandler.getInstance().graphicMemInfo = graphicMemInfo;

        // 1. mem interface
        EngineMetaInfoHandler.getInstance().graphicMT = (graphicMT == 1);   // 2. multi thread
        EngineMetaInfoHandler.getInstance().supportRenderTargetCount = graphicRenderTargetCount;
        EngineMetaInfoHandler.getInstance().openGLES = (graphicOpenGLES == 1);  // 3. opengles

        // The engine type is logged as its ordinal (Unity 0, Unreal 1, UnKnow 2), and the flags
        // are logged as the raw ints passed in.
        Logger.logDebug(String.format("GPU: %s %s %s\n EngineType: %d\n GraphicsApi: %d\nGraphicMemInfo: %d\n GraphicMT: %d\n SupportRenderTargetCount: %d\n OpenGLES: %d",
                vendor, render,
                 version, type.ordinal(), api, graphicMemInfo, graphicMT, graphicRenderTargetCount, graphicOpenGLES));
    }

    public String getEngineName() {
        return engineName;
    }

    public int getGraphicsApi() {
        return graphicsApi;
    }

    public int getGraphicMemInfo() {
        return graphicMemInfo;
    }

    public boolean isGraphicMT() {
        return graphicMT;
    }

    public int getSupportRenderTargetCount() {
        return supportRenderTargetCount;
    }

    public boolean isOpenGLES() {
        return openGLES;
    }
}
