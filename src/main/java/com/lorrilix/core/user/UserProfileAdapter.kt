/*
 * Shows a list of UserProfileContent in a RecyclerView, and each item's type serves as its view
 * type and chooses its holder and texts. Name, email and section rows are single text views that
 * show the item title. Every other type uses the item layout with icon, title, subtitle, arrow,
 * top divider and a click that passes the type to the listener. Assigning content replaces the
 * whole list, and isFirstInSection hides the divider at the start of each group.
 */
package com.lorrilix.core.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import at.quaratro.common.R
import at.quaratro.common.databinding.ScLayoutUserProfileItemBinding
import com.lorrilix.util.image.LorrilixImage
import com.lorrilix.util.image.setLorrilixImage

open class UserProfileAdapter(
    protected var userProfileListener: UserProfileListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var content = listOf<UserProfileContent>()
        set(value) {
            field = value
            // Every row is rebound because no diff is computed, so callers should assign a new
            // list rather than change the old one.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_USER_NAME -> {
                UserNameHolder(parent)
            }
            TYPE_USER_EMAIL -> {
                UserEmailHolder(parent)
            }
            TYPE_SECTION -> {
                SectionHolder(parent)
            }
            else -> {
                // Every type other than name, email and section gets a RegularHolder, including
                // values that have no constant in the companion.
                val binding = ScLayoutUserProfileItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                RegularHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast holds only because onCreateViewHolder built the holder for the same type. If
        // the two when blocks are changed apart from each other, this throws ClassCastException.
        when (getItemViewType(position)) {
            TYPE_USER_NAME -> (holder as UserNameHolder).bindTo(content[position])
            TYPE_SECTION -> (holder as SectionHolder).bindTo(content[position])
            TYPE_USER_EMAIL -> (holder as UserEmailHolder).bindTo(content[position])
            else -> (holder as RegularHolder).bindTo(
                content[position],
                userProfileListener,
                isFirstInSection(position)
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return content[position].type
    }

    override fun getItemCount(): Int {
        return content.size
    }

    /**
     * For content [SECTION, PURCHASE_HISTORY, PAYMENT_METHODS], position 1 gives true because it
     * follows a section, and position 2 gives false, so only the second entry shows a divider.
     */
    protected fun isFirstInSection(position: Int): Boolean {
        return if (position == 0) {
            true
        } else {
            content[position - 1].type == TYPE_SECTION
        }
    }

    interface UserProfileListener {

        fun onOptionClick(option: Int)
    }

    open class RegularHolder(private val binding: ScLayoutUserProfileItemBinding) : RecyclerView.ViewHolder(binding.root) {
        open fun bindTo(item: UserProfileContent, userProfileListener: UserProfileListener, first: Boolean) {
            binding.lupiArrowImg.setLorrilixImage(LorrilixImage.CHEVRON_GRAY)
            // Only these three types set an icon and texts here. Other regular types must be
            // handled by a subclass that overrides bindTo.
            when (item.type) {
                TYPE_PAYMENT_METHODS -> {
                    binding.lupiIconImg.setLorrilixImage(LorrilixImage.PROFILE_PAYMENT_METHODS)
                    binding.lupiTitleTxt.setText(R.string.sc_payment_methods_title)
                    binding.lupiSubtitleTxt.setText(R.string.sc_user_profile_payment_options_message)
                }
                TYPE_PURCHASE_HISTORY -> {
                    binding.lupiIconImg.setLorrilixImage(LorrilixImage.PROFILE_RECEIPTS)
                    binding.lupiTitleTxt.setText(R.string.sc_user_profile_invoices)
                    // For this row, enabled both picks the subtitle and, below, dims the row and
                    // disables it.
                    if (item.enabled) {
                        binding.lupiSubtitleTxt.setText(R.string.sc_user_profile_invoices_positive)
                    } else {
                        binding.lupiSubtitleTxt.setText(R.string.sc_user_profile_invoices_negative)
                    }
                }
                TYPE_MORE -> {
                    binding.lupiIconImg.setLorrilixImage(LorrilixImage.PROFILE_MISC)
                    binding.lupiTitleTxt.setText(R.string.sc_more_title)
                    binding.lupiSubtitleTxt.setText(R.string.sc_user_profile_more_message)
                }
                else -> {
                }
            }
            binding.lupiTopDivider.visibility = if (first) View.GONE else View.VISIBLE

            // Touches on a disabled root do not fire the click listener, and alpha 0.5 shows the
            // row as unavailable.
            binding.root.isEnabled = item.enabled
            binding.root.alpha = if (item.enabled) 1f else 0.5f
            binding.root.setOnClickListener {
                // The item type is passed as the option, so the listener must know these same
                // constants.
                userProfileListener.onOptionClick(item.type)
            }
        }
    }

    class SectionHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.sc_layout_section_header,
            parent,
            false
        )
    ) {
        /**
         * The cast requires the root of sc_layout_section_header to be an AppCompatTextView.
         */
        fun bindTo(item: UserProfileContent) {
            (itemView as AppCompatTextView).text = item.title
        }
    }

    class UserEmailHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.sc_layout_user_profile_email,
            parent,
            false
        )
    ) {
        /**
         * The cast requires the root of sc_layout_user_profile_email to be an AppCompatTextView.
         */
        fun bindTo(item: UserProfileContent) {
            (itemView as AppCompatTextView).text = item.title
        }
    }

    class UserNameHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.sc_layout_user_profile_details,
            parent,
            false
        )
    ) {
        /**
         * The cast requires the root of sc_layout_user_profile_details to be an AppCompatTextView.
         */
        fun bindTo(item: UserProfileContent) {
            (itemView as AppCompatTextView).text = item.title
        }
    }

    /**
     * Each value is used three ways: as UserProfileContent.type, as the RecyclerView view type,
     * and as the option passed to onOptionClick.
     */
    companion object {

        const val TYPE_USER_NAME = 0
        const val TYPE_SECTION = 1
        const val TYPE_PURCHASE_HISTORY = 2
        const val TYPE_PAYMENT_METHODS = 3
        const val TYPE_USER_EMAIL = 5
        const val TYPE_MORE = 6
    }
}
