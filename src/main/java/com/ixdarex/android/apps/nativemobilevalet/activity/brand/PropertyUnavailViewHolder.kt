/*
 * Caches one property_list_item row's views for the unavailable list at holder creation. It holds
 * the image, title, subtitle and the ConstraintLayout whose click listener the adapter sets. It
 * matches the available holder's view lookups, so both adapters can inflate the same layout.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.brand

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2

class PropertyUnavailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val ivImage: ImageView = view.findViewById(R.id.iv_image)
    val tvTitle: TextViewBaselineBody2 = view.findViewById(R.id.tv_title)
    val tvSubTitle: TextViewBody2 = view.findViewById(R.id.tv_subtitle)
    val fullView = view.findViewById<ConstraintLayout>(R.id.cl_content)
}
