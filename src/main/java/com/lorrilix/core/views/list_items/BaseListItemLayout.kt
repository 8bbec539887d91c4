/*
 * Generic list row with an image, a title and a subtitle, inflated from a view binding into this
 * ConstraintLayout. The constructor inflates the layout into itself and applies the same default
 * padding on all four sides. Images load through loadProductImage with an optional thumbnail; the
 * setters change one field at a time, while updateUI sets all three together.
 */
package com.lorrilix.core.views.list_items

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutBaseItemBinding

import com.lorrilix.core.support.extensions.loadProductImage

class BaseListItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ScLayoutBaseItemBinding
    /**
     * Lazy, but first read in init, so it is resolved during construction.
     */
    private val defaultPadding: Int by lazy { resources.getDimension(R.dimen.sc_default_padding).toInt() }

    init {
        binding = ScLayoutBaseItemBinding.inflate(LayoutInflater.from(context), this)

        // Clipping is disabled so children may draw outside their bounds and into the padding
        // area.
        clipChildren = false
        clipToPadding = false
        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
    }

    /**
     * Get the ImageView of the item for image transformations
     */
    val imageView: ImageView
        get() = binding.lbiIconImg

    /**
     * Simplified method to configure the item
     */
    fun updateUI(imageUri: Uri?, thumbnailUri: Uri?, title: String, subtitle: String?) {
        binding.lbiIconImg.loadProductImage(imageUri, thumbnailUri)

        binding.lbiTitleTxt.text = title
        // A null subtitle clears the description text.
        binding.lbiDescriptionTxt.text = subtitle
    }

    /**
     * Update the Item image
     */
    fun setImage(imageUri: Uri?, thumbnailUri: Uri? = null) {
        binding.lbiIconImg.loadProductImage(imageUri, thumbnailUri)
    }

    /**
     * Update the Item title
     */
    fun setTitle(title: String) {
        binding.lbiTitleTxt.text = title
    }

    /**
     * Update the Item description
     */
    fun setSubtitle(subtitle: CharSequence?){
        binding.lbiDescriptionTxt.text = subtitle
    }

}
