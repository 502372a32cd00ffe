/*
 * Lists promoted apps parsed from a config passed as JSON in the intent, and opens a store page
 * for the tapped app through BaseApplication.openUrl. The adapter binds each row's name at once
 * and starts one background icon download per bind. The ImageView's tag records which URL the row
 * wants at that moment, so a download that finishes after the row was recycled for another app is
 * dropped.
 */
package com.support.activities

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.support.BaseApplication
import com.support.library.R
import com.support.utils.App
import com.support.utils.ConfigModel
import java.net.URL

/**
 * Lists the config's promoted apps (the "PROMOTIONAL_APPS" extra, the config as JSON), each with
 * its name and icon; a tap opens the app's store page.
 */
class MoreAppsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_apps)
        // A missing extra parses as an empty object, which leaves the list empty.
        val json = intent.getStringExtra("PROMOTIONAL_APPS") ?: "{}"
        val apps = ConfigModel.fromJson(json).moreApps?.apps.orEmpty()
        val list = findViewById<ListView>(R.id.moreAppsList)!!
        list.adapter = object : ArrayAdapter<App>(this, R.layout.item_more_app, apps) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // A recycled row may still show the previous app's icon, so the placeholder is set
                // again before the new load starts.
                val row = convertView ?: layoutInflater.inflate(R.layout.item_more_app, parent, false)
                val app = getItem(position)!!
                row.findViewById<TextView>(R.id.appName)!!.text = app.appName
                val icon = row.findViewById<ImageView>(R.id.appIcon)!!
                icon.setImageResource(R.color.icon_placeholder)
                icon.tag = app.iconUrl
                loadIcon(icon, app.iconUrl)
                return row
            }
        }
        list.setOnItemClickListener { _, _, position, _ ->
            (application as BaseApplication).openUrl(this, STORE_URL + apps[position].packageName)
        }
    }

    /** Loads the icon off the main thread; a failed load leaves the placeholder. */
    private fun loadIcon(view: ImageView, iconUrl: String?) {
        if (iconUrl == null) return
        Thread {
            val bitmap = try {
                URL(iconUrl).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) {
                // Runs on the main thread, where views may be touched, and compares against the
                // tag set at bind time before showing the bitmap.
                runOnUiThread { if (view.tag == iconUrl) view.setImageBitmap(bitmap) }
            }
        }.start()
    }

    companion object {
        /**
         * The app's package name is appended to this prefix to form its store page address.
         */
        const val STORE_URL = "https://play.google.com/store/apps/details?id="
    }
}
