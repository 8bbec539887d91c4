/*
 * RecyclerView adapter that shows one row per Ingredient from a list the caller supplies. Each row
 * is a view-binding layout held by IngredientsHolder. Binding a row loads the ingredient's
 * thumbnail, sets the title, unit description and per-unit text, and fills the price from the
 * discounted and regular values through PriceFormatter. Item count and item lookup both read the
 * current list, so positions always match it.
 */
package com.lorrilix.core.ingredients;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.quaratro.common.databinding.ScLayoutIngredientItemBinding;

import com.lorrilix.core.networking.cart.Ingredient;
import com.lorrilix.core.networking.image.CommonImageLoader;
import com.lorrilix.core.support.ui.helper.PriceFormatter;
import com.lorrilix.util.image.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class IngredientsAdapter extends RecyclerView.Adapter<IngredientsAdapter.IngredientsHolder>  {

    /**
     * Starts empty so getItemCount returns 0 before any list is set; it must never become null,
     * since getItemCount and getItem call straight into it.
     */
    private List<Ingredient> mIngredients;

    public IngredientsAdapter() {
        mIngredients = new ArrayList<>();
    }

    /**
     * Stores the caller's list reference as is, so later edits to that list show through
     * getItemCount and getItem; pass an empty list rather than null.
     */
    public void setIngredients(List<Ingredient> ingredientList) {
        mIngredients = ingredientList;
    }

    @Override
    public IngredientsAdapter.IngredientsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView adds the holder's view to the parent itself.
        ScLayoutIngredientItemBinding itemBinding = ScLayoutIngredientItemBinding.inflate(
                layoutInflater, viewGroup, false);
        return new IngredientsHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(IngredientsAdapter.IngredientsHolder holder, int position) {
        holder.bindTo(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mIngredients.size();
    }

    private Ingredient getItem(int position) {
        return mIngredients.get(position);
    }

    static class IngredientsHolder extends RecyclerView.ViewHolder {

        private final ScLayoutIngredientItemBinding itemBinding;

        public IngredientsHolder(ScLayoutIngredientItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.itemBinding = itemBinding;
        }

        public void bindTo(Ingredient ingredient) {
            CommonImageLoader.loadImage(
                    itemBinding.liiIconImg, ingredient.getImageHash(), ImageSize.THUMBNAIL);
            itemBinding.liiTitleTxt.setText(ingredient.getDescription());
            itemBinding.liiDescriptionTxt.setText(ingredient.getUnityDescription());
            // The discounted and regular values go in together, so one styled CharSequence covers
            // both prices.
            CharSequence priceText = PriceFormatter.formatPricesAndStyle(
                    ingredient.getDiscountedValue(),
                    ingredient.getValue(),
                    PriceFormatter.PricePresentationContext.IngredientDetails);
            itemBinding.liiPriceTxt.setText(priceText);
            itemBinding.liiPerUnitTxt.setText(ingredient.getPricePerUnit());
        }

    }
}
