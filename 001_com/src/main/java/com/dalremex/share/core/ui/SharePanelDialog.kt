/*
 * Shows a full-screen share panel built from a per-scene media-control config. It parses that
 * config's strategy JSON, picks one of three layouts, and fills in the preview image, a blurred
 * panel background, the logo, QR code, avatar, name and id elements, and a row of channel icons. A
 * second share-picture layout is inflated into a container sized to the share image's pixel
 * dimensions and placed behind the panel at index 0. Tapping a channel icon draws that container
 * into a bitmap, saves it on an IO thread and passes it to XUniShareSDK.share. Views marked
 * sensitive in both layouts are collected in one list that the checkbox shows or hides. Expose and
 * close tracking events mark the start and end of the dialog's life.
 */
package com.dalremex.share.core.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.graphics.createBitmap
import androidx.core.net.toUri

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.beltador.gamelib.ui.view.RoundCorner
import com.dalremex.share.core.XUniShareSDK
import com.dalremex.share.core.data.ShareDataSource
import com.dalremex.share.core.model.DynamicText
import com.dalremex.share.core.model.MediaControlData
import com.dalremex.share.core.model.MultiImageList
import com.dalremex.share.core.model.MultiLanguageShareData
import com.dalremex.share.core.model.SharePanelData
import com.dalremex.share.core.model.StrategyContent
import com.dalremex.share.core.model.XShareData
import com.dalremex.share.core.util.LANGUAGE_MAP
import com.dalremex.share.core.util.SHARE_PATH_STORAGE
import com.dalremex.share.core.util.ShareTypeUtils
import com.dalremex.share.core.util.ToolUtil
import com.dalremex.share.core.util.configScaledSize
import com.dalremex.share.core.util.configSize
import com.dalremex.share.core.util.dpInt
import com.dalremex.share.core.util.getFormatColor
import com.dalremex.share.core.util.getScreenSize
import com.dalremex.share.core.util.isPad
import com.dalmeto.android.echotracker.api.EchoTracker
import com.dalmeto.android.echotracker.api.params.TrackParams
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.multilanguageapi.IMultiLanguageService
import com.dalmeto.sdk.qrcode.QrUtils
import com.dalmeto.sdk.psdksharemanager.R
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.persis.XPref
import com.dalmeto.sdk.util.ui.adapt

import java.io.File
import java.util.Locale

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * sharePanelData may be null. Every read of it falls back to an empty string or to the matching
 * strategyContent value.
 */
class SharePanelDialog(
    context: Context,
    private val sharePanelData: SharePanelData?
) : Dialog(
    context.adapt(390),
    R.style.FullScreenDialogStyle
) {


    private lateinit var ivClose: ImageView
    private lateinit var ivShareBackground: ImageView
    private lateinit var ivPanelBackground: ImageView
    private var ivAvatar: ImageView? = null
    private lateinit var ivLogo: ImageView
    private var tvRoleName: TextView? = null
    private var tvRoleId: TextView? = null
    private lateinit var tvPlayerInfo: TextView
    private var avatarContainer: View? = null
    private var avatarbg: ImageView? = null
    private var avatar: RoundCorner? = null
    private lateinit var shareBorderView: View
    private lateinit var shareIconContainer: ViewGroup
    private lateinit var ivCheckBox: ImageView
    private lateinit var shareContainer: View
    /**
     * Set by configBackground from the panel resource, or else from the strategy. Read afterwards
     * by configSharePictureView, configOutViews and the icon click handlers, so configBackground
     * must run first.
     */
    private var shareBackgroundPath: String = ""
    /**
     * Never blurred at the source; configBackground applies the blur when it loads the image into
     * ivPanelBackground. A non-empty value is also what makes shareWithBitmap save the rendered
     * picture.
     */
    private var sharePanelBackgroundPath: String = ""
    /**
     * Filled in configDynamicElements, with the aCode appended, and encoded later in
     * configDynamicElementsOut. While it stays empty, the QR container in the share picture is
     * hidden.
     */
    private var qrUrl: String = ""
    private var mediaControlData: MediaControlData? = null
    private var strategyContent: StrategyContent? = null
    private var ivGifBackground: ImageView? = null
    /**
     * True while a share bitmap is being rendered or saved. Icon clicks are ignored until it is
     * cleared, which stops overlapping renders.
     */
    private var isSavingPicture = false
    /**
     * Set when the aspect-fitted share picture would be wider than the screen. configBackground
     * then centers shareContainer instead of giving it a top margin.
     */
    private var isWidthBeyondScreen = false
    /**
     * The inflated share-picture layout. It stays null until configSharePictureView inflates it,
     * which happens only after Glide delivers the image when the path is remote.
     * createShareBitmapAndShare does nothing while it is null.
     */
    private var panelRootView: View? = null
    /**
     * Holds sensitive views from both the panel layout and the share-picture layout, so one
     * checkbox toggle hides the same element in the preview and in the rendered bitmap.
     */
    private val sensitiveViewList = mutableListOf<View>()

    /**
     * The fields ending in Out point into panelRootView and are assigned only in configOutViews.
     * Each is null if the chosen layout has no view with that id.
     */
    private var ivAvatarOut: ImageView? = null
    private var tvRoleNameOut: TextView? = null
    private var tvRoleIdOut: TextView? = null
    private var avatarOut: RoundCorner? = null
    private var ivLogoOut: ImageView? = null
    private var ivShareBackgroundOut: ImageView? = null
    private var ivQrCodeOut: ImageView? = null
    private var ivQrCodeOutContainer: View? = null
    private var avatarContainerOut: View? = null
    private var avatarbgOut: ImageView? = null
    private var avatarBackgroundOut: View? = null
    private var avatarBackground: View? = null
    private var logoContainer: View? = null

    /**
     * Set when the expose event is sent. sendClosePanelLog uses it to compute the time spent on
     * the page.
     */
    private var exposeTime = 0L

    /**
     * The template codes are compared with strategyContent.templateCode. PANEL_SCALE serves both
     * as the fraction of the screen the preview may fill and as the multiplier for in-panel
     * element sizes and text sizes.
     */
    companion object {
        const val PANEL_TEMPLATE_1 = "Share_Panel_Template_1"
        const val PANEL_TEMPLATE_2 = "Share_Panel_Template_2"
        const val PANEL_TEMPLATE_3 = "Share_Panel_Template_3"
        const val PANEL_SCALE_PAD = 0.8f
        const val PANEL_SCALE = 0.75f
    }

    /**
     * The order matters. chooseTemplate must call setContentView before any findViewById.
     * configBackground sets shareBackgroundPath before configSharePictureView reads it.
     * configDynamicElements fills qrUrl before the share-picture views are configured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sceneCode = sharePanelData?.sceneCode ?: ""
        mediaControlData = ShareDataSource.getMediaControlData(sceneCode)
        val gson = Gson()
        // Gson returns null for a null JSON string, so a missing config leaves strategyContent
        // null. Every later lookup then takes its null fallback.
        strategyContent = gson.fromJson(mediaControlData?.strategy_content, StrategyContent::class.java)
        fullScreen()
        chooseTemplate()

        ivClose = findViewById(R.id.iv_close)
        ivShareBackground = findViewById(R.id.iv_share_background)
        ivPanelBackground = findViewById(R.id.iv_panel_background)
        ivAvatar = findViewById(R.id.iv_avatar)
        ivCheckBox = findViewById(R.id.cb_share_panel)
        shareIconContainer = findViewById(R.id.share_icon_container)
        shareContainer = findViewById(R.id.share_container)
        sharePanelRoot = findViewById(R.id.share_panel_root)
        ivLogo = findViewById(R.id.iv_logo)
        tvRoleName = findViewById(R.id.tv_role_name)
        tvRoleId = findViewById(R.id.tv_role_id)
        tvPlayerInfo = findViewById(R.id.tv_player_info)
        avatarContainer = findViewById(R.id.share_panel_avatar_container)
        avatarbg = findViewById(R.id.bg_share_panel_avatar)
        avatar = findViewById(R.id.share_panel_avatar)
        shareBorderView = findViewById(R.id.iv_share_background_border)
        avatarBackground = findViewById(R.id.v_avatar_background)
        ivGifBackground = findViewById(R.id.iv_gif_background)

        ivClose.setImageResource(R.drawable.pppc_panel_close)
        ivClose.setOnClickListener {
            XUniShareSDK.sendCancelCallback()
            dismiss()
        }
        // The checkbox starts selected, so sensitive views start visible. Each tap flips the state
        // and applies it to every collected view.
        ivCheckBox.isSelected = true
        ivCheckBox.setOnClickListener {
            ivCheckBox.isSelected = !ivCheckBox.isSelected
            showOrHideSensitiveViews(ivCheckBox.isSelected)
        }
        // configShareIcons runs after configSharePictureView, so a click handler may still find
        // panelRootView null if the remote background has not loaded yet.
        configBackground()
        configDynamicElements()
        configSharePictureView()
        configShareIcons()
        configPanelElements()
        sendShowPanelLog()
    }

    /**
     * A null or unrecognized template code falls back to template 2. configSharePictureView uses
     * the same fallback, so the panel and the share picture always come from the same template
     * family.
     */
    private fun chooseTemplate() {

        when (strategyContent?.templateCode) {
            PANEL_TEMPLATE_1 -> {
                applyTemplate1()
            }
            PANEL_TEMPLATE_2 -> {
                applyTemplate2()
            }
            PANEL_TEMPLATE_3 -> {
                applyTemplate3()
            }
            else -> {
                applyTemplate2()
            }
        }

    }


    /**
     * Inflates the share-picture layout at the share image's native pixel size. The bitmap drawn
     * from it later therefore has the image's resolution, not the on-screen preview size.
     */
    private fun configSharePictureView() {
        val layoutResId = when (strategyContent?.templateCode) {
            PANEL_TEMPLATE_1 -> {
                R.layout.layout_share_pic
            }
            PANEL_TEMPLATE_3 -> {
                R.layout.layout_share_pic_3
            }
            else -> {
                R.layout.layout_share_pic_2
            }
        }
        val picPath = shareBackgroundPath
        // Remote images are decoded by Glide, and the view setup runs in the callback, so it
        // finishes some time after onCreate returns. Local paths are measured synchronously below.
        if (picPath.startsWith("http")) {
            Glide.with(context)
                .asBitmap()
                .load(picPath)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val imageWidth = resource.width
                        val imageHeight = resource.height
                        // The scale is the image height divided by the screen height. A 2400 px
                        // image on a 1200 px screen gives 2.0, which configOutViews clamps to 1; a
                        // 600 px image gives 0.5.
                        val scale = imageHeight.toFloat() / getScreenSize(context)[1].toFloat()
                        val container = FrameLayout(context)
                        container.layoutParams = RelativeLayout.LayoutParams(imageWidth, imageHeight)
                        panelRootView = LayoutInflater.from(context).inflate(layoutResId, container, true)
                        // Index 0 puts the container first in drawing order, behind the panel's
                        // other children.
                        sharePanelRoot.addView(container, 0)
                        configOutViews(scale)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        } else {
            // inJustDecodeBounds reads only the header into outWidth and outHeight and allocates
            // no pixels.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(picPath, options)
            val imageWidth = options.outWidth
            val imageHeight = options.outHeight
            val container = FrameLayout(context)
            val scale = imageHeight.toFloat() / getScreenSize(context)[1].toFloat()
            container.layoutParams = RelativeLayout.LayoutParams(imageWidth, imageHeight)
            panelRootView = LayoutInflater.from(context).inflate(layoutResId, container, true)
            sharePanelRoot.addView(container, 0)
            configOutViews(scale)
        }
    }

    /**
     * Binds the share-picture views, loads the share background into them, and sizes their
     * elements. Element sizing uses a scale capped at 1, so elements never grow beyond their
     * configured size.
     */
    private fun configOutViews(scale: Float) {
        ivLogoOut = panelRootView?.findViewById(R.id.iv_logo_out)
        ivAvatarOut = panelRootView?.findViewById(R.id.iv_avatar_out)
        tvRoleNameOut = panelRootView?.findViewById(R.id.tv_role_name_out)
        tvRoleIdOut = panelRootView?.findViewById(R.id.tv_role_id_out)
        ivQrCodeOut = panelRootView?.findViewById(R.id.iv_qr_code_out)
        ivQrCodeOutContainer = panelRootView?.findViewById(R.id.iv_qr_code_container_out)
        ivShareBackgroundOut = panelRootView?.findViewById(R.id.iv_share_background_out)
        avatarContainerOut = panelRootView?.findViewById(R.id.share_panel_avatar_container_out)
        avatarbgOut = panelRootView?.findViewById(R.id.bg_share_panel_avatar_out)
        avatarOut = panelRootView?.findViewById(R.id.share_panel_avatar_out)
        avatarBackgroundOut = panelRootView?.findViewById(R.id.v_avatar_background_out)
        logoContainer = panelRootView?.findViewById(R.id.logo_container)
        ivShareBackgroundOut?.let {
            Glide.with(context).load(shareBackgroundPath).into(it)
        }
        val minScale = if (scale > 1) 1f else scale
        configDynamicElementsOut(minScale)
    }

    /**
     * Applies the checkbox state to every collected view. Each avatar background placeholder is
     * then shown exactly when the in-panel avatar container is hidden. The out placeholder is also
     * keyed on the in-panel container, not on avatarContainerOut.
     */
    private fun showOrHideSensitiveViews(isChecked: Boolean) {
        val visible = if (isChecked) View.VISIBLE else View.GONE
        sensitiveViewList.forEach {
            it.visibility = visible
        }
        avatarBackground?.visibility = if (avatarContainer?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        avatarBackgroundOut?.visibility = if (avatarContainer?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }


    /**
     * The close event is sent however the dialog goes away: the close button, a completed share,
     * or any other dismissal.
     */
    override fun onDetachedFromWindow() {
        sendClosePanelLog()
        super.onDetachedFromWindow()
    }

    private lateinit var sharePanelRoot: ViewGroup
    /**
     * Unlike getTextWithLanguage, an empty Bff.lang falls back to the device locale's language
     * here, not to "zh-cn". When sensitiveVisible is 0, the info text and the checkbox are hidden,
     * while the sensitive views stay visible because the checkbox remains selected.
     */
    private fun configPanelElements() {
        var langType = Bff.lang
        if (langType.isNullOrEmpty()) {
            langType = Locale.getDefault().language
        }
        val text = strategyContent?.sensitiveText?.firstOrNull {
            it.lang == langType
        }?.text
        tvPlayerInfo.text = if (text.isNullOrEmpty()) context.getString(R.string.share_player_info) else text
        // The typeface is looked up from the stored language type, mapped through LANGUAGE_MAP
        // with a "zh-cn" default. A null typeface leaves the layout's font in place.
        val typeface = XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn")
        typeface?.let {
            tvPlayerInfo.typeface = it
        }
        if (strategyContent?.sensitiveVisible == 0) {
            tvPlayerInfo.visibility = View.GONE
            ivCheckBox.visibility = View.GONE
        }

    }

    /**
     * Sends the expose event with timeOnpages 0 and then records exposeTime, so the close event's
     * duration is measured from this point.
     */
    private fun sendShowPanelLog() {
        val extraObj = JsonObject()
        extraObj.addProperty("entry_strategy_id", mediaControlData?.entry_strategy_id)
        extraObj.addProperty("entry_code", mediaControlData?.entry_code)
        extraObj.addProperty("a_code", mediaControlData?.aCode)
        extraObj.addProperty("direct_url", "")
        // With HTML escaping disabled, characters such as = and & inside the codes stay literal in
        // the extra string. That string is embedded as a JSON string value, not as a nested
        // object.
        val gson = GsonBuilder().disableHtmlEscaping().create()
        val extraJson = gson.toJson(extraObj)
        val json = JSONObject()
        json.put("modelname", "SDK_Share_Panel")
        json.put("pagename", sharePanelData?.sceneCode ?: "")
        json.put("actiontype", "expose")
        json.put("elementname", "SDK_Share_Panel")
        json.put("timeOnpages", 0)
        json.put("eventresult", 1)
        json.put("extra", extraJson)
        val trackParams = TrackParams.Builder().setProperties(json).build()
        EchoTracker.getInstance().track("ClientUIEvent", trackParams)
        exposeTime = System.currentTimeMillis()
    }

    private fun sendClosePanelLog() {
        // Whole seconds by integer division: 4500 ms becomes 4. If the dialog detaches before
        // sendShowPanelLog has run, exposeTime is still 0 and the value is the full epoch time in
        // seconds.
        val timeOnpages = (System.currentTimeMillis() - exposeTime) / 1000
        val extraObj = JsonObject()
        extraObj.addProperty("entry_strategy_id", mediaControlData?.entry_strategy_id)
        extraObj.addProperty("entry_code", mediaControlData?.entry_code)
        extraObj.addProperty("a_code", mediaControlData?.aCode)
        extraObj.addProperty("direct_url", "")
        val gson = GsonBuilder().disableHtmlEscaping().create()
        val extraJson = gson.toJson(extraObj)
        val json = JSONObject()
        json.put("modelname", "SDK_Share_Panel")
        json.put("pagename", sharePanelData?.sceneCode ?: "")
        json.put("actiontype", "close")
        json.put("elementname", "SDK_Share_Panel")
        json.put("timeOnpages", timeOnpages)
        json.put("eventresult", 1)
        json.put("extra", extraJson)
        val trackParams = TrackParams.Builder().setProperties(json).build()
        EchoTracker.getInstance().track("ClientUIEvent", trackParams)
    }

    /**
     * Returns the text of the first entry whose lang equals the current language, with "zh-cn"
     * used when Bff.lang is empty. There is no fallback to other languages: a null list, no
     * matching entry or a null text all give "".
     */
    private fun getTextWithLanguage(dynamicText: List<DynamicText>?): String {
        var langType = Bff.lang
        if (langType.isNullOrEmpty()) {
            langType = "zh-cn"
        }
        if (dynamicText == null) {
            return ""
        } else {
            val dynamicText1 = dynamicText.firstOrNull {
                it.lang == langType
            } ?: return ""
            return dynamicText1.text ?: ""
        }
    }

    /**
     * Same matching rule as getTextWithLanguage, but returns the matched entry's list of image
     * paths, or an empty list.
     */
    private fun getImageListWithLanguage(list: List<MultiImageList>?): List<String> {
        var langType = Bff.lang
        if (langType.isNullOrEmpty()) {
            langType = "zh-cn"
        }
        val list1 = list?.firstOrNull {
            it.lang == langType
        }
        return list1?.text ?: emptyList()
    }

    /**
     * Configures the in-panel elements. Each dynamic parameter is found by its name, and only the
     * first match is used. A missing parameter leaves that view as the layout defines it. The
     * avatar, name and id values from the panel resource are applied even when their parameter is
     * absent.
     */
    private fun configDynamicElements() {
        val logoParam = strategyContent?.dynamicParams?.firstOrNull {
            it.name == "official_logo"
        }
        if (logoParam != null) {
            Glide.with(context).load(getTextWithLanguage(logoParam.value).toUri()).into(ivLogo)
            // In-panel sizes use scale(), the fixed 0.75 factor, not the image-based scale applied
            // to the share picture.
            ivLogo.configSize(scale(logoParam.width), scale(logoParam.height))
            if (logoParam.sensitive == 1) {
                sensitiveViewList.add(ivLogo)
            }
        }
        val qrParam = strategyContent?.dynamicParams?.firstOrNull {
            it.name == "official_qrcode"
        }
        if (qrParam != null) {
            // A QR URL from the panel resource overrides the strategy's language-specific URL. The
            // aCode is appended only when both the URL and the aCode are non-empty.
            qrUrl = if (!sharePanelData?.panelResource?.qrCodeUrl.isNullOrEmpty()) {
                sharePanelData?.panelResource?.qrCodeUrl ?: ""
            } else {
                getTextWithLanguage(qrParam.value)
            }
            if (qrUrl.isNotEmpty() && !mediaControlData?.aCode.isNullOrEmpty()) {
                qrUrl = ToolUtil.appendWebUrl(qrUrl, mediaControlData?.aCode!!)
            }
        }

        val url = sharePanelData?.panelResource?.individualInfo?.avatar ?: ""
        val avatarParam = strategyContent?.dynamicParams?.firstOrNull {
            it.name == "role_avatar"
        }
        if (avatarParam != null) {
            // The avatar frame is 3 units smaller than its background, which leaves a ring. Width
            // 60 gives the background scale(60)=45 and the avatar scale(57)=42. The background is
            // resized only when both sizes are positive.
            if (avatarParam.width > 0 && avatarParam.height > 0) {
                avatarbg?.let {
                    it.configSize(scale(avatarParam.width), scale(avatarParam.height))
                }
            }
            avatar?.let {
                it.configSize(scale(avatarParam.width - 3), scale(avatarParam.height - 3))
            }
            if (avatarParam.width > 0) {
                // The corner radius is the dpInt of width minus 3, scaled by 0.75.
                avatar?.setRadius(scale((avatarParam.width - 3).dpInt(context)))
            }
            if (avatarParam.sensitive == 1) {
                avatarContainer?.let {
                    sensitiveViewList.add(it)
                }
            }
            avatarbg?.let {
                // The avatar parameter's localized value is loaded as the background image. The
                // user's own avatar goes into ivAvatar below.
                Glide.with(context).load(getTextWithLanguage(avatarParam.value).toUri()).into(it)
            }
        }
        // Values recognized by ToolUtil.isUrl are loaded as URIs; anything else is treated as a
        // local file path.
        if (url.isNotEmpty()) {
            ivAvatar?.let {
                if (ToolUtil.isUrl(url)) {
                    Glide.with(context).load(url.toUri()).into(it)
                } else {
                    Glide.with(context).load(File(url).toUri()).into(it)
                }
            }
        }
        val name = sharePanelData?.panelResource?.individualInfo?.nickname
        val nameParam = strategyContent?.dynamicParams?.firstOrNull {
            it.name == "role_nickname"
        }
        if (nameParam != null) {
            if (nameParam.textSize > 0) {
                // Text sizes are scaled by 0.75, so a configured 16 becomes 12. A size of 0 or
                // less keeps the layout's size.
                tvRoleName?.textSize = nameParam.textSize * PANEL_SCALE
            }
            if (nameParam.textColor.isNotEmpty()) {
                // setTextColor runs only when getFormatColor returns a non-null string, and that
                // string must be accepted by Color.parseColor.
                val color = getFormatColor(nameParam.textColor)
                if (color != null) {
                    tvRoleName?.setTextColor(Color.parseColor(color))
                }
            }
            if (nameParam.sensitive == 1) {
                tvRoleName?.let {
                    sensitiveViewList.add(it)
                }
            }
            val typeface = XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn")
            typeface?.let {
                tvRoleName?.typeface = it
            }
        }
        // The nickname replaces the layout text only when non-empty, so a missing name keeps the
        // layout's placeholder.
        if (!name.isNullOrEmpty()) {
            tvRoleName?.text = name
        }
        val id = sharePanelData?.panelResource?.individualInfo?.id
        val idParam = strategyContent?.dynamicParams?.firstOrNull {
            it.name == "role_id"
        }
        if (idParam != null) {
            if (idParam.textSize > 0) {
                tvRoleId?.textSize = idParam.textSize * PANEL_SCALE
            }
            if (idParam.textColor.isNotEmpty()) {
                val color = getFormatColor(idParam.textColor)
                if (color != null) {
                    tvRoleId?.setTextColor(Color.parseColor(color))
                }
            }
            if (idParam.sensitive == 1) {
                tvRoleId?.let {
                    sensitiveViewList.add(it)
                }
            }
            val typeface = XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn")
            typeface?.let {
                tvRoleId?.typeface = it
            }
        }
        if (!id.isNullOrEmpty()) {
            tvRoleId?.text = id
        }
    }

    /**
     * Truncates toward zero: 57 * 0.75 = 42.75 becomes 42.
     */
    fun scale(value: Int): Int {
        return (value * PANEL_SCALE).toInt()
    }

    /**
     * Mirrors configDynamicElements for the share picture, but multiplies sizes, margins and text
     * sizes by the capped image scale. configScaledSize receives the raw parameter sizes together
     * with that scale.
     */
    private fun configDynamicElementsOut(scale: Float) {
        // Logo margins of 16 dp and 12 dp are scaled as well. If logoContainer's params are not
        // RelativeLayout params, the cast yields null and no margin changes.
        val layoutParams = logoContainer?.layoutParams as? RelativeLayout.LayoutParams
        layoutParams?.marginEnd = (16.dpInt(context) * scale).toInt()
        layoutParams?.bottomMargin = (12.dpInt(context) * scale).toInt()
        logoContainer?.layoutParams = layoutParams

        val logoParam = strategyContent?.dynamicParams?.firstOrNull {
            it.name == "official_logo"
        }
        if (logoParam != null) {
            ivLogoOut?.let {
                Glide.with(context).load(getTextWithLanguage(logoParam.value).toUri()).into(it)
                it.configScaledSize(logoParam.width, logoParam.height, scale)
                if (logoParam.sensitive == 1) {
                    sensitiveViewList.add(it)
                }
            }
        }
        val qrParam = strategyContent?.dynamicParams?.firstOrNull {
            it.name == "official_qrcode"
        }
        if (qrParam != null) {
            ivQrCodeOut?.let {
                it.configScaledSize(qrParam.width, qrParam.height, scale)
                if (qrUrl.isNotEmpty()) {
                    val hints = mutableMapOf(
                        EncodeHintType.MARGIN to 0
                    )
                    // The QR bitmap is always encoded at 100 dp square with zero quiet-zone
                    // margin, independent of the view size set just above. The container joins the
                    // sensitive list only when a code is actually drawn.
                    val bitmap = QrUtils.encodeBitmap(qrUrl, BarcodeFormat.QR_CODE, 100.dpInt(context), 100.dpInt(context), hints)
                    it.setImageBitmap(bitmap)
                    if (qrParam.sensitive == 1) {
                        ivQrCodeOutContainer?.let { container ->
                            sensitiveViewList.add(container)
                        }
                    }
                } else {
                    ivQrCodeOutContainer?.visibility = View.GONE
                }
            }
        }

        val url = sharePanelData?.panelResource?.individualInfo?.avatar
        val avatarParam = strategyContent?.dynamicParams?.firstOrNull {
            it.name == "role_avatar"
        }
        if (avatarParam != null) {
            ivAvatarOut?.let {
                avatarOut?.let { out ->
                    out.configScaledSize(avatarParam.width - 3, avatarParam.height - 3, scale)
                    // Here the radius is set only when width exceeds 3. Width 63 gives the dpInt
                    // of 60 times the scale.
                    if (avatarParam.width > 3) {
                        out.setRadius(((avatarParam.width - 3).dpInt(context) * scale).toInt())
                    }
                }
                if (avatarParam.sensitive == 1) {
                    avatarContainerOut?.let { container ->
                        sensitiveViewList.add(container)
                    }
                }
            }
            // The background is sized and loaded even when ivAvatarOut is missing, because this
            // block is outside the ivAvatarOut let.
            avatarbgOut?.let {
                it.configScaledSize(avatarParam.width, avatarParam.height, scale)
                Glide.with(context).load(getTextWithLanguage(avatarParam.value).toUri()).into(it)
            }
        }
        if (!url.isNullOrEmpty()) {
            ivAvatarOut?.let {
                if (ToolUtil.isUrl(url)) {
                    Glide.with(context).load(url.toUri()).into(it)
                } else {
                    Glide.with(context).load(File(url).toUri()).into(it)
                }
            }
        }

        val name = sharePanelData?.panelResource?.individualInfo?.nickname
        val nameParam = strategyContent?.dynamicParams?.firstOrNull {
            it.name == "role_nickname"
        }
        if (nameParam != null) {
            tvRoleNameOut?.let {
                if (nameParam.textSize > 0) {
                    it.textSize = nameParam.textSize * scale
                }
                if (nameParam.textColor.isNotEmpty()) {
                    val color = getFormatColor(nameParam.textColor)
                    if (color != null) {
                        it.setTextColor(Color.parseColor(color))
                    }
                }
                if (nameParam.sensitive == 1) {
                    sensitiveViewList.add(it)
                }
                val typeface = XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn")
                typeface?.let { tf ->
                    it.typeface = tf
                }
            }
        }
        if (!name.isNullOrEmpty()) {
            tvRoleNameOut?.text = name
        }
        val id = sharePanelData?.panelResource?.individualInfo?.id
        val idParam = strategyContent?.dynamicParams?.firstOrNull {
            it.name == "role_id"
        }
        if (idParam != null) {
            // The id text size is applied before the null check on tvRoleIdOut; the safe call
            // makes that harmless when the view is missing.
            if (idParam.textSize > 0) {
                tvRoleIdOut?.textSize = idParam.textSize * scale
            }
            tvRoleIdOut?.let {
                if (idParam.textColor.isNotEmpty()) {
                    val color = getFormatColor(idParam.textColor)
                    if (color != null) {
                        it.setTextColor(Color.parseColor(color))
                    }
                }
                if (idParam.sensitive == 1) {
                    sensitiveViewList.add(it)
                }
                val typeface = XServiceManager.getService(IMultiLanguageService::class.java).getTypeface(LANGUAGE_MAP[XPref.getLanguageType()] ?: "zh-cn")
                typeface?.let { tf ->
                    it.typeface = tf
                }
            }
        }
        if (!id.isNullOrEmpty()) {
            tvRoleIdOut?.text = id
        }

    }

    /**
     * Resolves both background paths and sizes the preview. The share picture comes from the panel
     * resource or else the strategy. The panel background comes from its own resource entry, then
     * the resource's share picture, then the strategy's panel picture.
     */
    private fun configBackground() {
        shareBackgroundPath = sharePanelData?.panelResource?.shareBackgroundPic ?: ""
        if (shareBackgroundPath.isEmpty()) {
            shareBackgroundPath = getTextWithLanguage(strategyContent?.shareBackgroundPic)
        }
        sharePanelBackgroundPath = sharePanelData?.panelResource?.panelBackgroundPic ?: ""
        if (sharePanelBackgroundPath.isEmpty()) {
            sharePanelBackgroundPath = sharePanelData?.panelResource?.shareBackgroundPic ?: ""
        }
        if (sharePanelBackgroundPath.isEmpty()) {
            sharePanelBackgroundPath = getTextWithLanguage(strategyContent?.panelBackgroundPic)
        }

        val screenWidth = getScreenSize(context)[0]
        val screenHeight = getScreenSize(context)[1].toFloat()
        val isPad = isPad()
        // The default preview is 75% of screen height and width, or 80% on a pad. Only local
        // images are re-fitted to their aspect ratio below; URLs keep the plain screen fraction in
        // both dimensions.
        var sharePicHeight = if (isPad) screenHeight * PANEL_SCALE_PAD else screenHeight * PANEL_SCALE
        var sharePicWidth = if (isPad) screenWidth * PANEL_SCALE_PAD else screenWidth * PANEL_SCALE
        // On a 1080x2400 phone the height is 1800. A 1000x2000 image gives width 900, which fits.
        // A 2000x1000 image gives width 3600, so width drops to 810, height becomes 405, and
        // isWidthBeyondScreen is set.
        if (!ToolUtil.isUrl(shareBackgroundPath)) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(shareBackgroundPath, options)
            val imageWidth = options.outWidth
            val imageHeight = options.outHeight
            // If the file cannot be decoded, the size is reported as non-positive, so the ratio
            // step is skipped and the screen fractions stay.
            if (imageWidth > 0 && imageHeight > 0) {
                sharePicWidth = sharePicHeight * (imageWidth.toFloat() / imageHeight)
            }
            if (sharePicWidth > screenWidth) {
                sharePicWidth = if (!isPad) screenWidth * PANEL_SCALE else screenWidth * PANEL_SCALE_PAD
                if (imageHeight > 0 && imageWidth > 0) {
                    sharePicHeight = sharePicWidth * (imageHeight.toFloat() / imageWidth)
                }
                isWidthBeyondScreen = true
            }
        }
        (ivShareBackground.layoutParams as? RelativeLayout.LayoutParams)?.let {
            it.width = sharePicWidth.toInt()
            it.height = sharePicHeight.toInt()
            ivShareBackground.layoutParams = it
        }
        (shareBorderView.layoutParams as? RelativeLayout.LayoutParams)?.let {
            // The border view is given the same size as the preview image so it outlines it
            // exactly.
            it.width = sharePicWidth.toInt()
            it.height = sharePicHeight.toInt()
            shareBorderView.layoutParams = it
        }

        Glide.with(context).load(shareBackgroundPath).into(ivShareBackground)
        // Memory and disk caching are skipped, so the blurred result is built fresh each time.
        // BlurTransformation(15, 3) blurs with radius 15 after downsampling by 3.
        Glide.with(context)
            .load(sharePanelBackgroundPath)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(BlurTransformation(15, 3))
            .into(ivPanelBackground)
        ivGifBackground?.let {
            // Uses the current activity rather than the dialog context. The current activity must be
            // non-null here or the !! throws.
            Glide.with(activity!!).asGif().load(R.drawable.pppc_share_panel_gif_background).into(it)
        }
        (shareContainer.layoutParams as? RelativeLayout.LayoutParams)?.let {
            // A height-fitted preview sits 10% of the screen height from the top, the same 10%
            // that configShareIcons subtracts. A width-fitted one is centered with no top margin.
            if (!isWidthBeyondScreen) {
                it.topMargin = (getScreenSize(context)[1] * 0.1).toInt()
            } else {
                it.topMargin = 0
                it.addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            shareContainer.layoutParams = it
        }
    }

    /**
     * Adds one icon per social media entry. The channel key joins the channel, interaction type
     * and parameter type. It picks the fallback drawable and looks up the share type in
     * ShareTypeUtils.TYPE_MAP; a key with no mapping makes the icon ignore clicks.
     */
    private fun configShareIcons() {
        strategyContent?.socialMediaContent?.forEachIndexed { index, socialMediaContent ->
            val channel = "${socialMediaContent.mediaChannel}_${socialMediaContent.interactionType}_${socialMediaContent.interactionParamType}"
            val imageView = ImageView(context)
            // On a pad the 36 dp icon shrinks by 0.72 and the 12 dp gap by 0.6. The first icon has
            // no start margin.
            var imageSize = 36.dpInt(context)
            var margin = 12.dpInt(context)
            if (isPad()) {
                imageSize = (imageSize * 0.72).toInt()
                margin = (margin * 0.6).toInt()
            }
            val layoutParams = LinearLayout.LayoutParams(imageSize, imageSize)
            if (index != 0) {
                layoutParams.marginStart = margin
            }
            imageView.layoutParams = layoutParams
            var langType = Bff.lang
            if (langType.isNullOrEmpty()) {
                langType = Locale.getDefault().language
            }
            // The icon language falls back to the device locale, as in configPanelElements. A
            // missing icon URL uses the bundled drawable for the channel.
            val iconUrl = socialMediaContent.image?.firstOrNull { image -> image.lang == langType }?.text
            if (!iconUrl.isNullOrEmpty()) {
                Glide.with(context).load(iconUrl.toUri()).into(imageView)
            } else {
                imageView.setImageResource(getIconDrawable(channel))
            }
            shareIconContainer.addView(imageView)
            imageView.setOnClickListener {
                if (isSavingPicture) {
                    return@setOnClickListener
                }
                val shareType = ShareTypeUtils.TYPE_MAP[channel] ?: return@setOnClickListener
                // Preset share data from the caller wins over data built from the config, and the
                // chosen object is modified in place. If neither exists, the click does nothing.
                val shareData = sharePanelData?.shareData ?: buildXShareData(socialMediaContent.interactionParams.shareData) ?: return@setOnClickListener
                shareData.type = shareType
                if (!mediaControlData?.aCode.isNullOrEmpty()) {
                    shareData.webUrl = ToolUtil.appendWebUrl(shareData.webUrl, mediaControlData?.aCode!!)
                }
                // With neither background set, the share goes out directly without a rendered
                // picture. Otherwise the share-picture layout is drawn and shared.
                if (shareBackgroundPath.isEmpty() && sharePanelBackgroundPath.isEmpty()) {
                    XUniShareSDK.share(
                        shareData,
                        true,
                        mediaControlData,
                        sharePanelData?.sceneCode
                    ) {
                        dismiss()
                    }
                } else {
                    createShareBitmapAndShare(shareData)
                }

            }
            // Runs after layout, so measuredHeight is real; it is posted once per icon with the
            // same result each time. Screen 2400, container 1800 and a 240 margin leave 360; a 108
            // px icon gives a top margin of (360 - 108) / 2 = 126.
            shareContainer.post {
                val screenHeight = getScreenSize(context)[1]
                val sharePicHeight = shareContainer.measuredHeight
                val heightLeftBottom = screenHeight - sharePicHeight - getScreenSize(context)[1] * 0.1
                (shareIconContainer.layoutParams as? RelativeLayout.LayoutParams)?.let { iconParams ->
                    iconParams.topMargin = ((heightLeftBottom - imageSize) * 0.5).toInt()
                    shareIconContainer.layoutParams = iconParams
                }
            }
        }
    }

    /**
     * Returns null for null input, which makes the click handler stop. Every language-keyed field
     * is resolved with getTextWithLanguage and becomes "" when no entry matches the current
     * language.
     */
    private fun buildXShareData(shareData: MultiLanguageShareData?): XShareData? {
        if (shareData == null) {
            return null
        }
        val data = XShareData()
        data.type = shareData.type
        data.shareId = shareData.shareId
        data.isWebShare = shareData.isWebShare
        data.handleId = shareData.handleId
        data.superTopic = getTextWithLanguage(shareData.superTopic)
        data.superSection = getTextWithLanguage(shareData.superSection)
        data.imageList = getImageListWithLanguage(shareData.imageList).toTypedArray()
        data.mediaChannel = shareData.mediaChannel
        data.sceneCode = shareData.sceneCode
        data.text = getTextWithLanguage(shareData.text)
        data.title = getTextWithLanguage(shareData.title)
        data.description = getTextWithLanguage(shareData.description)
        data.webUrl = getTextWithLanguage(shareData.webUrl)
        data.thumbImageUrl = getTextWithLanguage(shareData.thumbImageUrl)
        data.picturePath = getTextWithLanguage(shareData.picturePath)
        return data
    }


    /**
     * Checks prefixes in order and returns the first match. Both QQ channels share one icon, and
     * Douyin and TikTok share another. Any unmatched channel gets the WeChat icon.
     */
    private fun getIconDrawable(channel: String): Int {
        if (channel.startsWith("WeChat_Share_Chat")) { //微信好友
            return R.drawable.pppc_share_ic_wechat
        }
        if (channel.startsWith("WeChat_Share_Moment")) { //微信朋友圈
            return R.drawable.pppc_share_ic_moment
        }
        if (channel.startsWith("Weibo_Share")) { //微博
            return R.drawable.pppc_share_ic_weibo
        }
        if (channel.startsWith("QQ_Share_Chat")) { //QQ好友
            return R.drawable.pppc_share_ic_qq
        }
        if (channel.startsWith("QQ_Share_Zone")) { //QQ空间
            return R.drawable.pppc_share_ic_qq
        }
        if (channel.startsWith("Facebook")) { //facebook
            return R.drawable.pppc_share_ic_facebook
        }
        if (channel.startsWith("Instagram")) { //instagram
            return R.drawable.pppc_share_ic_ins
        }
        if (channel.startsWith("Twitter_Share")) { //推特
            return R.drawable.pppc_share_ic_x
        }
        if (channel.startsWith("Redbook")) { //小红书
            return R.drawable.pppc_share_ic_xiaohongshu
        }
        if (channel.startsWith("TapTap")) { //taptap
            return R.drawable.pppc_share_ic_taptap
        }
        if (channel.startsWith("Douyin") || channel.startsWith("TikTok")) { //抖音
            return R.drawable.pppc_share_ic_tiktok
        }

        if (channel.startsWith("Bilibili")) { //bilibili
            return R.drawable.pppc_share_ic_bilibili
        }
        return R.drawable.pppc_share_ic_wechat
    }


    /**
     * Does nothing when panelRootView has not been inflated yet, and isSavingPicture is left
     * unchanged in that case. For share types other than 1, 8 and 9, the QR code is hidden and the
     * logo's end margin is removed before drawing.
     */
    private fun createShareBitmapAndShare(shareData: XShareData) {
        val container = panelRootView
        if (container != null) {
            isSavingPicture = true
            if (shareData.type != 9
                && shareData.type != 8
                && shareData.type != 1
            ) {
                ivQrCodeOutContainer?.visibility = View.GONE
                (ivLogoOut?.layoutParams as? LinearLayout.LayoutParams)?.let {
                    it.marginEnd = 0
                    ivLogoOut?.layoutParams = it
                }
            }
            // Posting lets the visibility and margin changes settle. The container is then
            // measured at exactly its current size and laid out again, so the drawing reflects the
            // hidden QR code.
            container.post {
                container.measure(
                    MeasureSpec.makeMeasureSpec(container.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(container.height, MeasureSpec.EXACTLY)
                )
                container.layout(
                    container.left, container.top, container.right, container.bottom
                )
                // A zero-sized container cannot be drawn, so the flag is cleared and nothing is
                // shared. ARGB_4444 uses half the memory of ARGB_8888 at lower color depth.
                if (container.measuredWidth > 0 && container.measuredHeight > 0) {
                    val newBitmap = createBitmap(
                        container.measuredWidth,
                        container.measuredHeight,
                        Bitmap.Config.ARGB_4444
                    )
                    val canvas = Canvas(newBitmap)
                    container.draw(canvas)
                    shareWithBitmap(newBitmap, shareData)
                } else {
                    isSavingPicture = false
                }
            }
        }
    }

    /**
     * Three paths. With no preset picture and a panel background, the rendered bitmap is saved and
     * shared from SHARE_PATH_STORAGE. With no preset picture and no panel background, the share
     * goes ahead only if shareData already names an image. With a preset picture, the preset paths
     * are shared. Only the first path uses the bitmap.
     */
    private fun shareWithBitmap(bitmap: Bitmap, shareData: XShareData) {
        if (!mediaControlData?.aCode.isNullOrEmpty()) {
            ToolUtil.appendACode(shareData, mediaControlData?.aCode)
        }
        if (sharePanelData?.shareData?.picturePath.isNullOrEmpty() && sharePanelData?.shareData?.imageList.isNullOrEmpty()) {
            if (sharePanelBackgroundPath.isNotEmpty()) {
                // A new scope is created on each call. Saving runs on the IO dispatcher while
                // isSavingPicture stays true, and the share call resumes on the main thread after
                // the file is written.
                val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
                coroutineScope.launch {
                    isSavingPicture = true
                    withContext(Dispatchers.IO) {
                        saveSharePicture(bitmap)
                    }
                    isSavingPicture = false
                    shareData.picturePath = SHARE_PATH_STORAGE
                    shareData.imageList = arrayOf(SHARE_PATH_STORAGE)
                    XUniShareSDK.share(
                        shareData, true, mediaControlData, sharePanelData?.sceneCode
                    ) {
                        dismiss()
                    }
                }
            } else {
                isSavingPicture = false
                // Without any image to send, this returns without sharing, and the dialog stays
                // open.
                if (shareData.picturePath.isNullOrEmpty() && shareData.imageList.isNullOrEmpty()) return
                XUniShareSDK.share(
                    shareData, true, mediaControlData, sharePanelData?.sceneCode
                ) {
                    dismiss()
                }
            }
        } else {
            isSavingPicture = false
            shareData.picturePath = sharePanelData?.shareData?.picturePath
            shareData.imageList = sharePanelData?.shareData?.imageList
            XUniShareSDK.share(
                shareData, true, mediaControlData, sharePanelData?.sceneCode
            ) {
                dismiss()
            }
        }

    }


    /**
     * Each applyTemplate picks the pad layout or the phone layout for its template, and the chosen
     * layout supplies every id looked up in onCreate.
     */
    private fun applyTemplate1() {
        if (isPad()) {
            setContentView(R.layout.layout_share_panel_pad)
        } else {
            setContentView(R.layout.layout_share_panel)
        }
    }
    private fun applyTemplate2() {
        if (isPad()) {
            setContentView(R.layout.layout_share_panel_2_pad)
        } else {
            setContentView(R.layout.layout_share_panel_2)
        }
    }

    private fun applyTemplate3() {
        if (isPad()) {
            setContentView(R.layout.layout_share_panel_3_pad)
        } else {
            setContentView(R.layout.layout_share_panel_3)
        }
    }

    /**
     * Makes the dialog window full-screen: it hides the status and navigation bars and, on API 28
     * and above, extends the window into the short-edge display cutout. Returns early when the
     * dialog has no window.
     */
    private fun fullScreen() {
        val dialogWindow: Window = window ?: return
        // 隐藏其他界面元素--状态栏和ActionBar，达到全屏显示的效果
        dialogWindow.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // 隐藏SystemUI
        dialogWindow.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        //全面屏，让弹窗延申到刘海区域
        val lp = dialogWindow.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Assigning the attributes back to the window makes the cutout mode take effect.
        dialogWindow.attributes = lp

    }
}
