/*
 * Feeds a list of onboarding items to a RecyclerView-based pager. Each created holder inflates the
 * page layout and looks up its image, title and description views once. Each bind then copies one
 * item's drawable id and two strings into them. The count and every bind read the same list the
 * constructor received, so page n always shows the item at index n.
 */
package com.brivaria.lovepercentage.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaria.lovepercentage.Model.OnboardingItem;
import com.brivaria.lovepercentage.R;

import java.util.List;

/**
 * Pages of the onboarding ViewPager2, one per item, each showing its image, title and description.
 */
public class OnboardingAdapter extends RecyclerView.Adapter<OnboardingAdapter.OnboardingViewHolder> {

    /**
     * Kept by reference and read on every count and bind, so it must not be null and must not
     * change size without the adapter being told.
     */
    private final List<OnboardingItem> onboardingItems;

    public OnboardingAdapter(List<OnboardingItem> onboardingItems) {
        this.onboardingItems = onboardingItems;
    }

    @NonNull
    @Override
    public OnboardingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the page itself, and the parent still lets
        // the layout's size attributes apply.
        return new OnboardingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_container_onboarding, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OnboardingViewHolder holder, int position) {
        holder.setOnboardingData(onboardingItems.get(position));
    }

    @Override
    public int getItemCount() {
        return onboardingItems.size();
    }

    static class OnboardingViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageOnboarding;
        private final TextView textTitle;
        private final TextView textDescription;

        OnboardingViewHolder(@NonNull View itemView) {
            super(itemView);
            // The three ids must exist in item_container_onboarding; a missing one leaves its
            // field null and the first bind throws.
            imageOnboarding = itemView.findViewById(R.id.imageOnboarding);
            textTitle = itemView.findViewById(R.id.textTitle);
            textDescription = itemView.findViewById(R.id.textDescription);
        }

        void setOnboardingData(OnboardingItem onboardingItem) {
            // The item's int is used as a drawable resource id.
            imageOnboarding.setImageResource(onboardingItem.getImage());
            textTitle.setText(onboardingItem.getTitle());
            textDescription.setText(onboardingItem.getDescription());
        }
    }
}
