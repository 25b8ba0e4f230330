/*
 * Lists purchasable products as a RecyclerView of price cards and starts a purchase when a row is
 * tapped. onResume first leaves the screen if verifyInstaller reports a positive result. Otherwise
 * it rebuilds the ShoppingItem list from CreditsManager's level ids, paired by index with word ids
 * that are parsed as ranks. Each ShoppingItem computes its struck-through reference price and
 * savings percentage against the first item in the list, so the order of that list sets the
 * baseline for every other row. A tap registers a consume-result listener on BackupRestorer and
 * then launches the purchase flow, and that listener may pop the fragment afterwards.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornelio.wordsbase.billing.BillingListener;
import com.nornelio.wordsbase.billing.model.Product;
import com.nornelio.wordsbase.ads.ActionBarTitles;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.BackupRestorer;
import com.nornelio.wordsbase.ads.CreditsManager;
import com.nornelio.wordsbase.ads.SignatureChecker;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.keys.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class ShoppingFragment extends BaseFragment {
    /**
     * Rebuilt in onResume; items.get(0) is the price baseline that every ShoppingItem reads.
     */
    private ArrayList<ShoppingItem> items = new ArrayList<>();

    private RecyclerView listView = null;

    private ShoppingAdapter adapter = null;

    /**
     * Pairs a product id with its rank and the Product looked up from CreditsManager; that Product
     * may be null, in which case the price getters return an empty string or 0.
     */
    public class ShoppingItem {
        private String id = "";
        private Product product = null;
        private int rank = 0;

        public ShoppingItem(String itemId, String itemRank) {
            id = itemId;
            // Integer.valueOf throws NumberFormatException if the rank string is not an integer,
            // and that exception propagates out of onResume.
            rank = Integer.valueOf(itemRank);
            product = CreditsManager.getInstance().getItem(itemId);
        }

        public String getSku() {
            return id;
        }

        public int getRank() {
            return rank;
        }

        /**
         * Always 0, so the adapter keeps the icon hidden.
         */
        public int getIconRes() {
            return 0;
        }

        /**
         * Drops everything from the first "(" onward, e.g. "500 Coins (App)" becomes "500 Coins "
         * with its trailing space kept.
         */
        public String getTitle() {
            if (product == null || product.getTitle() == null)
                return "";
            else if (product.getTitle().contains("("))
                return product.getTitle().substring(0, product.getTitle().indexOf("("));
            return product.getTitle();
        }

        /**
         * Empty for the first item, for ids ending in "0", for rank 0, or when the list is empty.
         * Otherwise it keeps the currency text by removing this item's own two-decimal amount from
         * its price string, then appends the first item's unit price times this rank. E.g. first
         * item 990000 micros at rank 1, this item "$3.99" at rank 5: removing "3.99" leaves "$",
         * and 990000*5/(1*1E06) = 4.95, giving "$4.95".
         */
        public String getOriginalPrice() {
            return (items.size() == 0 || items.get(0).getSku().equals(id) || id.endsWith("0")
                    || getRank() == 0) ? "" :
                    getPrice().replace(String.format("%.2f", getPriceMicros() / 1E06F),
                            "") + String.format("%.2f",
                            items.get(0).getPriceMicros() * getRank() /
                                    (items.get(0).getRank() * 1E06F));
        }

        public String getPrice() {
            return product == null ? "" : product.getPrice();
        }

        /**
         * Uses the same reference price as getOriginalPrice but without the id or rank filters;
         * rank 0 gives a reference of 0, which the 0.1 floor turns into an empty result.
         */
        public String getSavings() {
            if (items.size() == 0 || items.get(0).getSku().equals(id)) {
                return "";
            }
            float fullPrice = items.get(0).getPriceMicros() * getRank() /
                    (items.get(0).getRank() * 1E06F);

            if (fullPrice < 0.1F)
                return "";

            // The percentage is truncated toward zero: 3.99 against 4.95 gives (1 - 0.806) * 100 =
            // 19.39, shown as "19%". A price above the reference gives a negative number.
            return "" + (int) ((1 - ((getPriceMicros() / (float) 1000000) / fullPrice)) * 100) + "%";
        }

        /**
         * Micros are the price times 1,000,000; the value is 0 when the Product is missing.
         */
        public long getPriceMicros() {
            return product == null ? 0 : product.getPriceMicros();
        }
    }

    /**
     * Holder for one product row. Its getters are named differently from the fields they return,
     * so go by the layout id each one returns.
     */
    public static class ShoppingItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout layout = null;
        private ImageView icon = null;
        private TextView noPriceTextView = null;
        private TextView priceTextView = null;
        private TextView currentPriceTextView = null;
        private TextView badgeTextView = null;
        private TextView savingsTextView = null;
        private View dividerView = null;
        private CardView buyCard = null;

        public ShoppingItemClickListener listener;

        public ShoppingItemHolder(View shoppingItemView, ShoppingItemClickListener shoppingItemClickListener,
                                  RelativeLayout relativeLayout, ImageView imageView,
                                  TextView textView1, TextView textView2, TextView textView3,
                                  TextView textView4, TextView textView5, View divider, CardView cardView) {
            super(shoppingItemView);
            shoppingItemView.setOnClickListener(this);
            listener = shoppingItemClickListener;
            layout = relativeLayout;
            icon = imageView;
            noPriceTextView = textView1;
            priceTextView = textView2;
            currentPriceTextView = textView3;
            badgeTextView = textView4;
            savingsTextView = textView5;
            dividerView = divider;
            buyCard = cardView;
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick(v);
        }

        public interface ShoppingItemClickListener {
            void onItemClick(View view);
        }

        /**
         * Views are passed in constructor order, so getNameView returns R.id.name, getBadgeView
         * R.id.price_deal, getOriginalPriceView R.id.price_original, getBrandView
         * R.id.price_current and getSavingsView R.id.price_percentage.
         */
        public static ShoppingItemHolder create(View itemView, ShoppingItemClickListener shoppingItemClickListener) {
            return new ShoppingItemHolder(itemView, shoppingItemClickListener,
                    (RelativeLayout) itemView.findViewById(R.id.layout),
                    (ImageView) itemView.findViewById(R.id.image),
                    (TextView) itemView.findViewById(R.id.name),
                    (TextView) itemView.findViewById(R.id.price_deal),
                    (TextView) itemView.findViewById(R.id.price_original),
                    (TextView) itemView.findViewById(R.id.price_current ),
                    (TextView) itemView.findViewById(R.id.price_percentage),
                    itemView.findViewById(R.id.divider),
                    (CardView) itemView.findViewById(R.id.buy));
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getNameView() {
            return noPriceTextView;
        }

        public TextView getBadgeView() {
            return priceTextView;
        }

        public TextView getOriginalPriceView() {
            return currentPriceTextView;
        }

        public TextView getBrandView() {
            return badgeTextView;
        }

        public TextView getSavingsView() {
            return savingsTextView;
        }

        public View getDividerView() {
            return dividerView;
        }

        public CardView getBuyButton() {
            return buyCard;
        }
    }

    /**
     * Only sets up the list and its adapter; the items are filled in onResume.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View mainView = inflater.inflate(R.layout.shopping, null, false);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        adapter = new ShoppingAdapter();
        rootLayout = (RelativeLayout) mainView.findViewById(R.id.layout);
        listView = (RecyclerView) mainView.findViewById(R.id.list);
        listView.setLayoutManager(llm);
        listView.setAdapter(adapter);

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.getInstance().trackScreen(getActivity(), "SelectShopping");

        AdManager.getInstance().onScreenShown("/SelectShopping", false, true, false);

        ToolbarLayout.getInstance().updateVisibility(false, false, true);

        ActionBarTitles.getInstance().setShoppingTitle(getContext(), getActionBar());

        // When verifyInstaller returns a positive value the fragment pops itself and skips
        // loading. If the check throws, the exception is ignored and the list is still built.
        try {
            if (SignatureChecker.getInstance().verifyInstaller() > 0) {
                getFragmentManager().popBackStack();
                return;
            }
        } catch (Exception ex) {

        }

        // Cleared first so that repeated resumes do not duplicate rows.
        items.clear();

        // Both lists are read at the same index, so wordIds must have at least as many entries as
        // levelIds; each word id supplies the rank string for the matching level id.
        List<String> levelIds = CreditsManager.getInstance().getLevelIdsList();
        List<String> wordIds = CreditsManager.getInstance().getWordIds();

        for (int i = 0; i < levelIds.size(); i++) {
            // Ids containing "ads" are left out when ads are disabled, which can also change which
            // id comes first and so the pricing baseline.
            if (!(AppConfig.adsDisabled && levelIds.get(i).contains("ads")))
                items.add(new ShoppingItem(levelIds.get(i), wordIds.get(i)));
        }

        adapter.notifyDataSetChanged();

        setActionBarVisible(false);
    }

    /**
     * Every row is a product row (view type 1) at the same index it has in items.
     */
    public class ShoppingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ShoppingItem selected = null;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (position < 0 || (position > items.size()))
                return;

            selected = items.get(position);

            // Themes, divider, icon, prices and badge are all set on every bind because holders
            // are recycled and would otherwise keep the previous row's state.
            ThemeManager.getInstance().applyDividerBackground(((ShoppingItemHolder) holder).getDividerView());
            ThemeManager.getInstance().applyTextTheme(((ShoppingItemHolder) holder).getNameView());
            ThemeManager.getInstance().applyTertiaryTextTheme(((ShoppingItemHolder) holder).getOriginalPriceView());
            ThemeManager.getInstance().applyAccentTextTheme(((ShoppingItemHolder) holder).getSavingsView());
            ThemeManager.getInstance().applyAccentTextTheme(((ShoppingItemHolder) holder).getBadgeView());
            ThemeManager.getInstance().applyAccentTextTheme(((ShoppingItemHolder) holder).getBrandView());
            ThemeManager.getInstance().applyCardTheme(((ShoppingItemHolder) holder).getBuyButton());

            ((ShoppingItemHolder) holder).getDividerView().setVisibility(View.VISIBLE);
            if (selected.getIconRes() > 0) {
                ((ShoppingItemHolder) holder).getIcon().setImageResource(selected.getIconRes());
                ((ShoppingItemHolder) holder).getIcon().setVisibility(View.VISIBLE);
            } else {
                ((ShoppingItemHolder) holder).getIcon().setVisibility(View.GONE);
            }

            // The reference price is shown struck through only when it is non-empty; the strike
            // flag is OR-ed into the view's existing paint flags.
            if (!TextUtils.isEmpty(selected.getOriginalPrice())) {
                ((ShoppingItemHolder) holder).getOriginalPriceView().setText(selected.getOriginalPrice());
                ((ShoppingItemHolder) holder).getOriginalPriceView().setVisibility(View.VISIBLE);
                ((ShoppingItemHolder) holder).getOriginalPriceView().setPaintFlags(
                        ((ShoppingItemHolder) holder).getOriginalPriceView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                ((ShoppingItemHolder) holder).getOriginalPriceView().setVisibility(View.GONE);
            }

            // Shown as " - " followed by the shopping_save string and the percentage, e.g. " -
            // <shopping_save> 19%".
            if (!TextUtils.isEmpty(selected.getSavings())) {
                ((ShoppingItemHolder) holder).getSavingsView().setText(" - " + getText(R.string.shopping_save) + " " + selected.getSavings());
                ((ShoppingItemHolder) holder).getSavingsView().setVisibility(View.VISIBLE);
            } else {
                ((ShoppingItemHolder) holder).getSavingsView().setVisibility(View.GONE);
            }

            ((ShoppingItemHolder) holder).getBadgeView().setVisibility(View.GONE);
            // The badge is reset to hidden, then set for the best-deal id (getProfileName) and for
            // the most-popular id (getProfileTag); when both match, the most-popular text, written
            // second, is what remains.
            if (SettingsManager.getInstance().getProfileName().equals(selected.getSku())) {
                ((ShoppingItemHolder) holder).getBadgeView().setText(getText(R.string.shopping_best_deal));
                ((ShoppingItemHolder) holder).getBadgeView().setVisibility(View.VISIBLE);
            }
            if (SettingsManager.getInstance().getProfileTag().equals(selected.getSku())) {
                ((ShoppingItemHolder) holder).getBadgeView().setText(getText(R.string.shopping_most_popular));
                ((ShoppingItemHolder) holder).getBadgeView().setVisibility(View.VISIBLE);
            }

            ((ShoppingItemHolder) holder).getNameView().setText(selected.getTitle());
            ((ShoppingItemHolder) holder).getBrandView().setText(selected.getPrice());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            if (viewType == 1) {
                View shoppingItemView = LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.shopping_item, viewGroup, false);
                return ShoppingItemHolder.create(shoppingItemView, new ShoppingItemHolder.ShoppingItemClickListener() {
                    private ShoppingItem selected = null;

                    @Override
                    public void onItemClick(View view) {
                        // The position is read at click time and range-checked, so clicks on a row
                        // with no current position are ignored; the row index maps directly into
                        // items.
                        int viewPosition = listView.getChildAdapterPosition(view);
                        if (viewPosition >= 0 && viewPosition < items.size()) {
                            selected = items.get(viewPosition);

                            // The listener is registered before launchPurchase() is called, so the
                            // consume result for this purchase reaches it. It replaces any
                            // listener set by an earlier tap.
                            BackupRestorer.getInstance().setSecondListener(
                                    new BillingListener() {
                                        @Override
                                        public void onBillingConsumeResult(
                                                boolean hasError,
                                                boolean hasPurchases) {
                                            // On every consume result the billing log is written
                                            // and the shopping title is refreshed before the
                                            // leave-screen check.
                                            Logger.logBilling("onBillingConsumeResult: " +
                                                    hasError + "," + hasPurchases);
                                            ActionBarTitles.getInstance().setShoppingTitle(getContext(), getActionBar());
                                            // nothing purchased and shopping not enabled, leave the screen
                                            if (!hasPurchases && !CreditsManager.getInstance().isShoppingEnabled()) {
                                                try {
                                                    getFragmentManager()
                                                            .popBackStack();
                                                } catch (Exception ex) {

                                                }
                                            }
                                        }
                                    });
                            BackupRestorer.getInstance().launchPurchase(getActivity(), selected.getSku(), true);
                        }
                    }
                });
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // A single view type, matching the only branch in onCreateViewHolder.
            return 1;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }
}
