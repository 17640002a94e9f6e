/*
 * Lists Property rows in a RecyclerView through PropertyUnavailViewHolder, using the same
 * property_list_item layout, image loading and skin colors as the available list. Each bind loads
 * the image with the app's Picasso instance and sets the name and description. A tap on a row goes
 * to the hosting BrandActivity. A null list gives zero rows.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.brand

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp

/**
 * Binding and clicks cast context to MobileValetApp (through its application) and to
 * BrandActivity, so any other context fails at runtime.
 */
class PropertiesUnavailAdapter(val items: ArrayList<Property>?, val context: Context) : RecyclerView.Adapter<PropertyUnavailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropertyUnavailViewHolder {
        return PropertyUnavailViewHolder(LayoutInflater.from(context).inflate(R.layout.property_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The image is fitted to the ImageView and center-cropped, so it fills the row's image area.
     */
    override fun onBindViewHolder(holder: PropertyUnavailViewHolder, position: Int) {
        (context.applicationContext as MobileValetApp).picasso.load(items?.get(position)?.imageURL).fit().centerCrop().into(holder.ivImage)
        holder.tvTitle.setText(items?.get(position)?.name)
        holder.tvSubTitle.setText(items?.get(position)?.description)

        SkinUtils.setTextColor(holder.tvTitle, SkinColorType.Tertiary1)
        SkinUtils.setTextColor(holder.tvSubTitle, SkinColorType.Tertiary3)

        holder.fullView.setOnClickListener(object : View.OnClickListener {
            // Hands over the element at the bound position, or null when items is null.
            override fun onClick(v: View?) {
                (context as BrandActivity).onPropertySelected(items?.get(position))
            }
        })
    }
}
