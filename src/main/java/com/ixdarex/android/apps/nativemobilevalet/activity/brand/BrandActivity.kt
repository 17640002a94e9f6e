/*
 * Shows a brand-level property picker built from a brand model cached as JSON in Prefs. Live
 * properties go in one list and non-live ones in another, and an optional booking button opens a
 * web view. Picking a live property resets the shared managers and starts a chain of asynchronous
 * steps: skin colours, then skin fonts, then a fonts zip that is written to app storage and
 * extracted, then property content. Each step calls the next one on success, on failure and on an
 * exception caught inside its try block. The loading flag and the overlay views track the final
 * content step.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.brand

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixdarex.android.apps.mobilevalethelper.ContentManager
import com.ixdarex.android.apps.mobilevalethelper.GuestManager
import com.ixdarex.android.apps.mobilevalethelper.LanguagesManager
import com.ixdarex.android.apps.nativemobilevalet.BuildConfig
import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils
import com.ixdarex.android.apps.nativemobilevalet.activity.WebViewActivity
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp
import com.ixdarex.android.apps.nativemobilevalet.brand.ApiClient
import com.ixdarex.android.apps.nativemobilevalet.brand.BrandApiInterface
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody1
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader8
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils
import com.microsoft.appcenter.analytics.Analytics

import net.lingala.zip4j.core.ZipFile
import net.lingala.zip4j.model.FileHeader

import java.io.File
import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback

class BrandActivity : BaseActivity() {

    /**
     * Set to true only when content initialization starts in downloadPropertyContent, and cleared
     * by the three content callbacks below. While it is true, onPropertySelected ignores live
     * properties.
     */
    private var loading = false

    /**
     * Only the layout and the page-view event are set up here. Skinning and list building live in
     * onResume, so they run again each time the activity returns to the foreground.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_brand)

        //Use App Center to send the event "PageViewed", with the type of page the user is viewing.
        val properties: MutableMap<String, String> = HashMap()
        properties["Type"] = "MultipropertyHomepage"
        Analytics.trackEvent("PageViewed", properties)
    }

    override fun onResume() {
        super.onResume()

        // Runs before the SkinUtils calls below, so the colours are applied after the brand code
        // has been set on ContentManager and PropertyUtils.
        initializeBrandSkin()

        SkinUtils.setTextColor(findViewById<TextViewHeader3>(R.id.tvTitle), SkinColorType.Secondary)

        SkinUtils.setTextColor(findViewById<TextViewBody1>(R.id.tvSubTitle), SkinColorType.Primary)

        SkinUtils.setTextColor(findViewById<TextViewHeader8>(R.id.btnBooking), SkinColorType.Tertiary10)

        SkinUtils.setBackgroundColor(findViewById<TextViewHeader8>(R.id.btnBooking), SkinColorType.Primary)

        SkinUtils.setBackgroundColor(findViewById<RecyclerView>(R.id.rvAvailProperties), SkinColorType.Tertiary7)

        SkinUtils.setBackgroundColor(findViewById<RecyclerView>(R.id.rvUnavailProperties), SkinColorType.Tertiary7)

        SkinUtils.setBackgroundColor(findViewById<ConstraintLayout>(R.id.clOtherProperties), SkinColorType.Tertiary7)

        SkinUtils.setTextColor(findViewById<TextViewHeader3>(R.id.tvOtherProperties), SkinColorType.Primary)

        SkinUtils.setBackgroundColor(findViewById<View>(R.id.dvStart), SkinColorType.Primary)

        SkinUtils.setBackgroundColor(findViewById<View>(R.id.dvEnd), SkinColorType.Primary)

        //Loading
        findViewById<View>(R.id.loadingBkg).visibility = View.INVISIBLE
        // If a selection went straight to the homepage through cached content, no callback hid the
        // overlay, so it is hidden here on return.
        findViewById<ContentLoadingProgressBar>(R.id.loadingProgressBar).visibility = View.INVISIBLE

        val brandDataContent = Prefs.getString("BRAND_DATA_CONTENT", "")
        // When nothing is stored, the default "" parses to null under Gson. The safe calls below
        // then clear the texts, leave both lists empty and hide the booking button.
        val brandModel = Gson().fromJson(brandDataContent, BrandModel::class.java)

        findViewById<TextViewHeader3>(R.id.tvTitle).text = brandModel?.brand?.title
        findViewById<TextViewBody1>(R.id.tvSubTitle).text = brandModel?.brand?.description
        findViewById<TextViewHeader3>(R.id.tvOtherProperties).text = brandModel?.brand?.otherPropertiesLabel

        findViewById<RecyclerView>(R.id.rvAvailProperties).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvUnavailProperties).layoutManager = LinearLayoutManager(this)

        val availableProperties = ArrayList<Property>()
        val unavailableProperties = ArrayList<Property>()
        // Header visibility depends on order. For [live A, non-live B, live C], A hides the
        // header, B shows it, and C leaves it shown because the unavailable list is not empty. If
        // every property is live, the header ends up hidden. If the list is null, the header keeps
        // its layout visibility.
        brandModel?.properties?.forEach {
            if (it.isLive == true) {
                availableProperties.add(it)
                // An unavailable property listed earlier keeps the header shown.
                if (unavailableProperties.isEmpty()) {
                    findViewById<View>(R.id.dvStart).visibility = View.GONE
                    findViewById<View>(R.id.dvEnd).visibility = View.GONE
                    findViewById<TextViewHeader3>(R.id.tvOtherProperties).visibility = View.GONE
                }
            } else {
                findViewById<View>(R.id.dvStart).visibility = View.VISIBLE
                findViewById<View>(R.id.dvEnd).visibility = View.VISIBLE
                findViewById<TextViewHeader3>(R.id.tvOtherProperties).visibility = View.VISIBLE

                unavailableProperties.add(it)
            }
        }

        val propertiesAvailAdapter = PropertiesAvailAdapter(availableProperties, this)
        findViewById<RecyclerView>(R.id.rvAvailProperties).adapter = propertiesAvailAdapter

        val propertiesUnavailAdapter = PropertiesUnavailAdapter(unavailableProperties, this)
        findViewById<RecyclerView>(R.id.rvUnavailProperties).adapter = propertiesUnavailAdapter

        // In the else branch brandModel is smart-cast to non-null, so the click listener reads the
        // brand captured at this resume.
        if (brandModel?.brand?.bookingURL == null) {
            findViewById<TextViewHeader8>(R.id.btnBooking).visibility = View.GONE
        } else {
            findViewById<TextViewHeader8>(R.id.btnBooking).visibility = View.VISIBLE
            findViewById<TextViewHeader8>(R.id.btnBooking).text = brandModel.brand?.buttonText
            findViewById<TextViewHeader8>(R.id.btnBooking).setOnClickListener {
                val webViewIntent = Intent(this, WebViewActivity::class.java)
                webViewIntent.putExtra("TITLE", brandModel.brand?.title)
                webViewIntent.putExtra("URL", brandModel.brand?.bookingURL)
                startActivity(webViewIntent)
            }
        }
    }

    private fun initializeBrandSkin() {
        // Sets the fixed brand code on both managers. The large-layout flag is true when either
        // BuildConfig.IS_Room or the isTablet resource is true.
        ContentManager.setPropertyCode("HYCRBR")
        PropertyUtils.initialize(this, "HYCRBR", BuildConfig.IS_Room || resources.getBoolean(R.bool.isTablet))
    }

    fun onPropertySelected(property: Property?) {
        // Live properties load inside the app. Any other property opens its booking URL in a web
        // view, without checking the loading flag.
        if (property?.isLive!!) {
            if (loading || property == null) {
                return
            }

            //Loading
            findViewById<View>(R.id.loadingBkg).visibility = View.VISIBLE
            findViewById<ContentLoadingProgressBar>(R.id.loadingProgressBar).visibility = View.VISIBLE

            //Reset Data & Managers
            ContentManager.resetPropertyData()
            LanguagesManager.resetLanguage()
            GuestManager.clearGuestData()
            downloadSkinColoursDefinitions(property)
        } else {
            val webViewIntent = Intent(this, WebViewActivity::class.java)
            webViewIntent.putExtra("URL", property?.bookingURL)
            startActivity(webViewIntent)
        }
    }

    private fun downloadSkinColoursDefinitions(property: Property?) {
        // Show loading.
        showProgressBar()

        var baseURL = "http://" + property?.code + "." + GuestManager.getEnvPath() + ".hotelhub.example"
        baseURL = baseURL.toLowerCase()
        if (GuestManager.getEnvPath() == "") {
            baseURL = "http://" + property?.code + ".hotelhub.example"
            baseURL = baseURL.toLowerCase()
        }

        // Client creation sits outside the try, so only failures while building or enqueuing the
        // call fall through to the next step.
        val client = ApiClient.getClient(baseURL)
        val service = client!!.create(BrandApiInterface::class.java)

        try {
            val call = service.getPropertySkinColors(property?.code)

            // response.body() is null for a non-2xx response. In that case nothing is stored, and
            // the fonts step still runs.
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: retrofit2.Response<JsonObject?>) {
                    val jsonObject = response.body()
                    if (jsonObject != null) {
                        storeSkinColorsData(property?.code, jsonObject)
                    }

                    downloadSkinFontsDefinitions(property)
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    downloadSkinFontsDefinitions(property)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()

            downloadSkinFontsDefinitions(property)
        }
    }

    private fun downloadSkinFontsDefinitions(property: Property?) {
        // Show loading.
        showProgressBar()

        var baseURL = "http://" + property?.code + "." + GuestManager.getEnvPath() + ".hotelhub.example"
        baseURL = baseURL.toLowerCase()
        if (GuestManager.getEnvPath() == "") {
            baseURL = "http://" + property?.code + ".hotelhub.example"
            baseURL = baseURL.toLowerCase()
        }

        val client = ApiClient.getClient(baseURL)
        val service = client!!.create(BrandApiInterface::class.java)

        try {
            // PropertyUtils.isTablet picks the large or normal fonts definition. Whichever JSON
            // comes back is stored under the same key.
            val call = if (PropertyUtils.isTablet) service.getPropertySkinFontsLarge(property?.code) else service.getPropertySkinFontsNormal(property?.code)

            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(call: Call<JsonObject?>, response: retrofit2.Response<JsonObject?>) {
                    val jsonObject = response.body()
                    if (jsonObject != null) {
                        storeSkinFontsData(property?.code, jsonObject)
                    }

                    downloadFontsZipFile(property)
                }

                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    downloadFontsZipFile(property)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()

            downloadFontsZipFile(property)
        }
    }

    private fun downloadFontsZipFile(property: Property?) {
        // Show loading.
        showProgressBar()

        var baseURL = "http://" + property?.code + "." + GuestManager.getEnvPath() + ".hotelhub.example"
        baseURL = baseURL.toLowerCase()
        if (GuestManager.getEnvPath() == "") {
            baseURL = "http://" + property?.code + ".hotelhub.example"
            baseURL = baseURL.toLowerCase()
        }

        val client = ApiClient.getClient(baseURL)
        val service = client!!.create(BrandApiInterface::class.java)

        try {
            // The archive is requested with the fixed brand code while using the property's host.
            // It is saved under the property's code.
            val call = service.getPropertyFonts("HYCRBR")

            call.enqueue(object : Callback<ResponseBody?> {
                override fun onResponse(call: Call<ResponseBody?>, response: retrofit2.Response<ResponseBody?>) {
                    val body = response.body()
                    if (body != null) {
                        writeResponseBodyToDisk(property?.code, body)
                    }

                    downloadPropertyContent(property)
                }

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    downloadPropertyContent(property)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()

            downloadPropertyContent(property)
        }
    }

    private fun writeResponseBodyToDisk(propertyCode: String?, body: ResponseBody) {
        try {
            // For code "ABC" the file is "fonts_abc.zip" in private storage. body.bytes() reads
            // the whole archive into memory. If the write fails, the method returns before any
            // extraction.
            openFileOutput("fonts_" + propertyCode?.toLowerCase() + ".zip", MODE_PRIVATE).use {
                it.write(body.bytes())
            }
        } catch (e: Exception) {
            e.printStackTrace()

            return
        }

        try {
            // Walks the whole files directory and extracts every "fonts*.zip" it finds, including
            // archives saved earlier for other properties, into that zip's own folder. A failure
            // on one archive is caught so the others are still processed.
            filesDir.walkBottomUp().forEach {
                if (it.exists()) {
                    if (it.name.startsWith("fonts") && it.name.endsWith(".zip")) {
                        try {
                            val zipFile = ZipFile(it)
                            extractAllInside(zipFile, it.parentFile)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun extractAllInside(zipFile: ZipFile, destination: File) {
        // Canonical paths resolve ".." and symbolic links, so the containment check below compares
        // real locations.
        val base = destination.canonicalFile
        val headers = zipFile.fileHeaders.filterIsInstance<FileHeader>()
        // Every entry is checked before anything is written, so one bad entry stops the whole
        // archive. With base ".../files", the entry "../x" resolves to ".../x", fails the prefix
        // test and throws. Appending the separator stops a sibling such as ".../files2" from
        // passing the test.
        for (header in headers) {
            val target = File(base, header.fileName).canonicalFile
            if (target != base && !target.path.startsWith(base.path + File.separator)) {
                throw IOException("Zip entry outside target folder: " + header.fileName)
            }
        }
        // Extraction runs only after all headers have passed the check, and it writes into the
        // canonical base path.
        for (header in headers) {
            zipFile.extractFile(header, base.path)
        }
    }

    private fun storeSkinColorsData(propertyCode: String?, body: JsonObject) {
        val cmsSkinColorsAsString = body.toString()
        // For code "ABC" the key is "BRAND_SKIN_COLORS_DATA_ABC". The code is not lowercased here,
        // unlike in the URL and the zip file name.
        Prefs.putString("BRAND_SKIN_COLORS_DATA_" + propertyCode, cmsSkinColorsAsString)
    }

    private fun storeSkinFontsData(propertyCode: String?, body: JsonObject) {
        val cmsSkinFontsAsString = body.toString()
        Prefs.putString("BRAND_SKIN_FONTS_DATA_" + propertyCode, cmsSkinFontsAsString)
    }

    private fun downloadPropertyContent(property: Property?) {
        (applicationContext as MobileValetApp).initializeProperty(property?.code)
        SkinUtils.initialize(this, property?.code, PropertyUtils.isTablet)

        // When homepage content is already available, this goes straight to the homepage. The
        // loading flag is never set and the overlay stays visible until onResume hides it.
        if (ContentManager.getHomePageContent() != null) {
            startHomepageActivity(true)
        } else {
            try {
                // Set before content initialization starts, so that onContentReady,
                // onConnectionFailed or onSessionInitializationError is the point where it is
                // cleared. If initialization throws, a toast shows the message and the activity
                // finishes with the flag still true.
                loading = true

                ContentManager.resetContentVersionNumber()
                GuestManager.initializeContent()
            } catch (e: Exception) {
                Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    /**
     * The flag and the overlay are reset before the base handling, so another property can be
     * picked after the failure.
     */
    override fun onConnectionFailed() {
        loading = false

        //Loading
        findViewById<View>(R.id.loadingBkg).visibility = View.INVISIBLE
        findViewById<ContentLoadingProgressBar>(R.id.loadingProgressBar).visibility = View.INVISIBLE

        super.onConnectionFailed()

        // Hide loading.
        hideProgressBar()
    }

    /**
     * Clears the same state as a connection failure, but leaves hideProgressBar to the base class.
     */
    override fun onSessionInitializationError(errorMessage: String?) {
        loading = false

        //Loading
        findViewById<View>(R.id.loadingBkg).visibility = View.INVISIBLE
        findViewById<ContentLoadingProgressBar>(R.id.loadingProgressBar).visibility = View.INVISIBLE

        super.onSessionInitializationError(errorMessage)
    }

    /**
     * Content loaded through initializeContent always opens the homepage as a first run.
     */
    override fun onContentReady(firstRun: Boolean) {
        loading = false

        //Loading
        findViewById<View>(R.id.loadingBkg).visibility = View.INVISIBLE
        findViewById<ContentLoadingProgressBar>(R.id.loadingProgressBar).visibility = View.INVISIBLE

        startHomepageActivity(true)
    }

    /**
     * The "1ST_RUN" extra is added only when firstRun is true. The scene transition is used only
     * on API levels above M, and older devices get a plain start.
     */
    private fun startHomepageActivity(firstRun: Boolean) {
        val intent = Intent(this, HomePageActivity::class.java)
        if (firstRun) {
            intent.putExtra("1ST_RUN", true)
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
        } else {
            startActivity(intent)
        }
    }

    /**
     * The brand screen shows no property name and no back-to-properties button, so both base hooks
     * are left empty.
     */
    override fun displayPropertyName(propertyName: String?) {}

    override fun setBackToPropertiesButton() {}
}
