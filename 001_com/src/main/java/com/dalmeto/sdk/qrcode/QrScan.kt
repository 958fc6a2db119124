/*
 * Preview starts only when a caller has asked for it and the surface exists, so startPreview and
 * the surface callbacks each retry the other's missing half. Each preview frame is passed through
 * the busy flag to one worker thread, which decodes it and posts the result back to the main
 * thread. Both threads compare the camera they hold with the current one, so frames from a
 * released camera are dropped.
 */
package com.dalmeto.sdk.qrcode

import android.content.Context
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import java.util.concurrent.Executors

/**
 * Shows the back camera in [view] and decodes QR codes from its frames. A decoded code stops the
 * preview and reaches the [DecodeCallback]; [startPreview] scans again. Callbacks run on the main
 * thread.
 */
@Suppress("DEPRECATION")
class QrScan(private val context: Context, private val view: QrScanView) : SurfaceHolder.Callback {
    private val main = Handler(Looper.getMainLooper())
    /**
     * This is a var because releaseResources shuts the executor down and startPreview replaces it
     * with a new one.
     */
    private var worker = Executors.newSingleThreadExecutor()
    /**
     * Used only from the single worker thread, one frame at a time.
     */
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE)))
    }
    private var decodeCallback: DecodeCallback? = null
    private var errorCallback: ErrorCallback? = null
    private var camera: Camera? = null
    /**
     * Records that the caller asked for a preview, so surfaceCreated can start it once the surface
     * exists.
     */
    private var wanted = false
    private var surfaceReady = false

    /**
     * Set when a frame is handed to the worker and cleared on the main thread after the decode;
     * while it is true, new frames are skipped, so one frame is decoded at a time.
     */
    @Volatile
    private var busy = false

    init {
        view.surface.holder.addCallback(this)
    }

    fun setDecodeCallback(callback: DecodeCallback?) {
        decodeCallback = callback
    }

    fun setErrorCallback(callback: ErrorCallback?) {
        errorCallback = callback
    }

    fun startPreview() {
        wanted = true
        // If the camera is already running or there is no surface yet, wanted stays set and
        // surfaceCreated retries later.
        if (camera != null || !surfaceReady) return
        if (worker.isShutdown) worker = Executors.newSingleThreadExecutor()
        try {
            val cam = Camera.open() ?: throw QrScanException("no back camera")
            camera = cam
            // This rotates only the displayed preview; the frames passed to decode stay unrotated.
            cam.setDisplayOrientation(90)
            cam.setPreviewDisplay(view.surface.holder)
            cam.setPreviewCallback { data, c -> if (!busy && data != null) decode(data, c) }
            cam.startPreview()
        } catch (e: Exception) {
            // Undoes a half-opened camera before reporting the error; this also clears wanted.
            releaseResources()
            errorCallback?.onError(e)
        }
    }

    fun releaseResources() {
        wanted = false
        camera?.run {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
        worker.shutdown()
    }

    private fun decode(data: ByteArray, cam: Camera) {
        // Drops frames from a camera that has since been released or replaced.
        if (camera !== cam) return
        val size = cam.parameters.previewSize
        busy = true
        worker.execute {
            val result: Result? = try {
                // Reads only the luminance plane at full preview size; for example, a 1280x720
                // preview uses the first 921600 bytes.
                val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
                reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            } catch (e: ReaderException) {
                null
            } finally {
                // Runs after success and failure alike, so reader state from one frame does not
                // carry into the next.
                reader.reset()
            }
            main.post {
                busy = false
                // Checked again on the main thread, because the camera may have been released
                // while the worker was decoding.
                if (result != null && camera === cam) {
                    // Scanning stops before the callback runs, so the callback may call
                    // startPreview to scan again.
                    releaseResources()
                    decodeCallback?.onDecoded(result)
                }
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        if (wanted) startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    /**
     * releaseResources clears wanted; saving and restoring it lets the preview resume when the
     * surface is created again.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        val again = wanted
        releaseResources()
        wanted = again
    }
}
