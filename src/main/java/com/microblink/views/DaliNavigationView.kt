/*
 * Builds a vertical navigation panel from a layout holding a NavigationView and an ad area,
 * configured from XML attributes. Construction inflates the layout, reads the attributes to set
 * the menu, header logo, optional feedback and share items and the ad texts, then appends a hidden
 * contact item. The listener given to setNavigationItemSelectedListener receives both ordinary
 * menu selections and ad button clicks, which arrive as that hidden contact item.
 */
package com.microblink.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Menu
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.navigation.NavigationView
import com.microblink.secured.DrawableLoader
import com.microblink.secured.NavigationViewStyleable
import com.microblink.secured.ViewNavigationBinding
import com.microblink.secured.hide
import com.microblink.secured.show
import mobi.evnerio.R

class DaliNavigationView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Kept so the ad button can forward its clicks to the same listener as the menu.
     */
    private var navigationListener: NavigationView.OnNavigationItemSelectedListener? = null
    /**
     * Assigned in bindViews during init, before any public method can run.
     */
    private lateinit var binding: ViewNavigationBinding

    init {
        bindViews(context, attrs)
    }

    private fun bindViews(context: Context, attrs: AttributeSet) {

        LayoutInflater.from(context).inflate(R.layout.view_navigation, this)

        binding = ViewNavigationBinding.bind(this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.bgDark))
        orientation = LinearLayout.VERTICAL

        val navView = binding.daliNavView
        val menu = navView.menu

        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(
                attrs, NavigationViewStyleable.DaliNavigationView, 0, 0
            )
            val attrsCount = attributes.indexCount
            // indexCount counts only attributes actually set in XML, so a view declaring none of
            // them fails here.
            if (attrsCount == 0) {
                throw NullPointerException("Please provide needed attribute")
            }
            // Indices are positions in NavigationViewStyleable.DaliNavigationView; a missing logo
            // resource yields id 0.
            val drawable = DrawableLoader.loadDrawable(context, attributes.getResourceId(2, 0))
            val adTitle = attributes.getString(1)
            val adText = attributes.getString(0)
            // The ad shows unless turned off, while feedback and share items appear only when
            // turned on.
            val showAd = attributes.getBoolean(4, true)
            val showFeedback = attributes.getBoolean(5, false)
            val showShare = attributes.getBoolean(6, false)
            val navMenu = attributes.getResourceId(3, 0)
            // Recycled only after every value is read; the TypedArray must not be touched
            // afterwards.
            attributes.recycle()

            navView.inflateMenu(navMenu)
            val headerView = navView.getHeaderView(0)
            headerView.findViewById<ImageView>(R.id.ivAppLogo).setImageDrawable(drawable)

            if (showFeedback) {
                // Using menu.size() as the order puts the item after the inflated entries; with
                // four items it gets order 4.
                val inflatedMenu = menu.add(Menu.NONE, R.id.actionFeedback, menu.size(), context.getString(R.string.nav_action_leave_feedback))
                inflatedMenu.setActionView(R.layout.list_item_nav_feedback)
            }

            if (showShare) {
                menu.add(Menu.NONE, R.id.actionShareApp, menu.size(), context.getString(R.string.nav_action_share_app))
            }

            if (showAd) {
                binding.contentAd.setBackgroundResource(R.color.bgNavigationAd)
                binding.tvNavigationAd.text = adTitle
                binding.btnNavigationAd.text = adText
                binding.tvNavigationAd.show()
                binding.btnNavigationAd.show()
            } else {
                binding.contentAd.setBackgroundResource(R.color.bgNavigationNoAd)
                binding.tvNavigationAd.hide()
                binding.btnNavigationAd.hide()
            }
        }

        setupContactClickListener(menu)
    }

    /**
     * Runs after the optional items are added, so the hidden contact item takes the last order
     * position.
     */
    private fun setupContactClickListener(menu: Menu) {
        // Hidden item passed to the navigation listener when the ad button is clicked
        val contactMenuItem = menu.add(Menu.NONE, R.id.actionContact, menu.size(), "").apply {
            isVisible = false
        }

        binding.btnNavigationAd.setOnClickListener {
            // Clicks made before a listener is set are ignored.
            navigationListener?.onNavigationItemSelected(contactMenuItem)
        }
    }

    fun setInstallClickListener(listener: OnClickListener) {
        binding.btnNavigationInstall.setOnClickListener(listener)
    }

    fun setNavigationItemSelectedListener(listener: NavigationView.OnNavigationItemSelectedListener?) {
        // Registering on both the inner NavigationView and the field keeps menu and ad-button
        // selections on one listener; passing null clears both.
        binding.daliNavView.setNavigationItemSelectedListener(listener)
        navigationListener = listener
    }
}
