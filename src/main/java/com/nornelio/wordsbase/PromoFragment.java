/*
 * Shows a promotion screen in two modes: a card view with a logo, a title, a buy card and an offer
 * card, and a list of other games built from PromoItem entries. onCreateView reads language and
 * showAll from saved state or arguments and wires up the cards. onResume rebuilds the items list
 * each time, from cross-promo entries when showAll is set or from reward level ids otherwise, then
 * refreshes PromoAdapter. setListMode swaps which views are visible, and the back-key handler
 * installed in onActivityCreated swaps back to the cards. Unless showAll is set, the adapter puts
 * a header and/or info banner row ahead of the items, so row positions and item indexes differ by
 * that offset.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.ActionBarTitles;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.PackageUtils;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.keys.GameSettings;

import java.util.ArrayList;

public class PromoFragment
        extends BaseFragment {
    private int mode = 0;
    /**
     * Passed to showMessage together with mode; restored from saved state or arguments, defaulting
     * to 0.
     */
    private int language = 0;
    /**
     * When true the screen opens straight into the list, shows cross-promo games with no header or
     * banner rows, and leaves the back key alone.
     */
    private boolean showAll = false;

    /**
     * Rebuilt on each onResume; adapter positions map into it after subtracting the header/banner
     * offset.
     */
    private ArrayList<PromoItem> items = new ArrayList<>();
    private int itemCount = 0;

    private ImageView logoView = null;
    private TextView titleView = null;
    private CardView buyCard = null;
    private TextView buyTextView = null;
    private CardView promoCard = null;
    private TextView promoTextView = null;

    private RecyclerView listView = null;

    private PromoAdapter adapter = null;

    /**
     * Wraps the GameSettings that SettingsManager builds for one game id; the adapter reads its
     * name, summary and icon resources, and userName is used as the Android package name for
     * install checks and launching.
     */
    public class PromoItem {
        private GameSettings info = null;
        private int id = 0;

        public PromoItem(int gameId) {
            id = gameId;
            info = SettingsManager.createSettings(gameId);
        }

        public int getId() {
            return id;
        }

        public int getNameRes() {
            return info.appNameRes;
        }

        public int getSummaryRes() {
            return info.emptyText;
        }

        public String getPackageName() {
            return info.userName;
        }

        public int getIconRes() {
            return info.iconRes;
        }

        /**
         * Asks PackageUtils about the package named by userName using the enclosing fragment's
         * context; it is evaluated on every bind and every click, not cached.
         */
        public boolean isInstalled() {
            return PackageUtils.isPackageInstalled(getContext(), info.userName);
        }

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View mainView = inflater.inflate(R.layout.promo, null, false);

        // Read on every view creation and passed unchanged to showMessage (the purchase) when the
        // buy card is tapped.
        mode = SettingsManager.getInstance().getGameId();

        // Saved values take priority over arguments; with neither present, language stays 0 and
        // showAll stays false.
        if (savedInstanceState != null) {
            language = savedInstanceState.getInt("language", 0);
            showAll = savedInstanceState.getBoolean("show_all", false);
        } else if (getArguments() != null) {
            language = getArguments().getInt("language", 0);
            showAll = getArguments().getBoolean("show_all", false);
        }

        rootLayout = (RelativeLayout) mainView.findViewById(R.id.layout);
        buyCard = (CardView) mainView.findViewById(R.id.buy);
        buyCard.setTag((Integer) 5);
        buyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().trackView("menu", "promo", "purchase");
                showMessage("promo",
                        SettingsManager.getInstance().getVersionText(),
                        mode, language);
            }
        });

        promoCard = (CardView) mainView.findViewById(R.id.promo);
        // The offer card only switches the screen to list mode; the items were already loaded by
        // onResume.
        promoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().trackView("menu", "promo", "offer");
                setListMode(true);
            }
        });

        logoView = (ImageView) mainView.findViewById(R.id.logo);
        titleView = (TextView) mainView.findViewById(R.id.text);
        buyTextView = (TextView) mainView.findViewById(R.id.buy_text);
        promoTextView = (TextView) mainView.findViewById(R.id.promo_text);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        adapter = new PromoAdapter();
        listView = (RecyclerView) mainView.findViewById(R.id.list);
        listView.setLayoutManager(llm);
        listView.setAdapter(adapter);

        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The root view has to be focusable and focused to receive key events through
        // setOnKeyListener; any exception here is ignored, which leaves the back key unhandled by
        // this fragment.
        if (getView() != null) {
            try {
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();
                getView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean keyPressed = false;
                        // Back is consumed only in the non-showAll list mode, detected by the logo
                        // being hidden. Both the down and the up event return true so the activity
                        // sees neither, and only the up event switches back to the cards; in card
                        // mode or showAll mode back falls through to default handling.
                        if (!showAll && keyCode == KeyEvent.KEYCODE_BACK
                                && logoView.getVisibility() != View.VISIBLE) {
                            keyPressed = true;
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                setListMode(false);
                            }
                        }
                        return keyPressed;
                    }
                });
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.getInstance().trackScreen(getActivity(), "SelectPromo");

        AdManager.getInstance().onScreenShown("/SelectPromo", false, false, false);

        // Toolbar visibility and the title both depend on showAll.
        ToolbarLayout.getInstance().updateVisibility(!showAll, false, true);

        ActionBarTitles.getInstance().setPromoTitle(getContext(), getActionBar(), showAll);

        ToolbarLayout.getInstance().setBackStackPaused(false);

        // Clearing first keeps repeated resumes from appending duplicate rows.
        items.clear();
        // In showAll mode the ids come from the cross-promo drawer entries and the list is shown
        // at once; otherwise the ids come from getRewardLevels and the visible mode is left as it
        // was.
        if (showAll) {
            DrawerItem drawerItem;
            ArrayList<DrawerItem> drawerItems = new ArrayList<>();
            AdManager.getInstance().populateCrossPromo(drawerItems);
            for(int i = 0; i < drawerItems.size(); i++) {
                drawerItem = drawerItems.get(i);
                items.add(new PromoItem(drawerItem.getId()));
            }
            setListMode(true);
        } else {
            int[] selectedIds = SettingsManager.getInstance().getRewardLevels();
            for (int i = 0; i < selectedIds.length; i++) {
                items.add(new PromoItem(selectedIds[i]));
            }
        }

        // Needed after rebuilding items because the adapter reads the list directly, so
        // getItemCount and every binding change with it.
        adapter.notifyDataSetChanged();

        setActionBarVisible(false);
    }

    /**
     * List mode hides both cards, the logo and the title and shows only the RecyclerView; card
     * mode is the reverse. The back-key handler uses the logo's visibility to tell the two modes
     * apart.
     */
    private void setListMode(boolean isListMode) {
        buyCard.setVisibility(isListMode ? View.GONE : View.VISIBLE);
        promoCard.setVisibility(isListMode ? View.GONE : View.VISIBLE);
        logoView.setVisibility(isListMode ? View.GONE : View.VISIBLE);
        titleView.setVisibility(isListMode ? View.GONE : View.VISIBLE);
        listView.setVisibility(isListMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Holder for the info banner row, whose text is promo_info formatted with the current app's
     * name.
     */
    public static class PromoInfoHolder extends RecyclerView.ViewHolder {
        private TextView infoView = null;
        private View dividerView = null;

        public PromoInfoHolder(View promoItemView, TextView textView, View divider) {
            super(promoItemView);
            infoView = textView;
            dividerView = divider;
        }

        public static PromoInfoHolder create(View itemView) {
            return new PromoInfoHolder(itemView,
                    (TextView) itemView.findViewById(R.id.promo_info),
                    itemView.findViewById(R.id.divider));
        }

        public TextView getInfoText() {
            return infoView;
        }
    }

    /**
     * Holder for one game row; a click anywhere on the row goes to the listener supplied by the
     * adapter.
     */
    public static class PromoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout layout = null;
        private ImageView icon = null;
        private TextView nameView = null;
        private TextView summaryView = null;
        private TextView downloadView = null;
        private View dividerView = null;

        public PromoItemClickListener listener;

        public PromoItemHolder(View promoItemView, PromoItemClickListener promoItemClickListener, RelativeLayout relativeLayout, ImageView imageView, TextView textView1, TextView textView2, TextView textView3, View divider) {
            super(promoItemView);
            promoItemView.setOnClickListener(this);
            listener = promoItemClickListener;
            layout = relativeLayout;
            icon = imageView;
            nameView = textView1;
            summaryView = textView2;
            downloadView = textView3;
            dividerView = divider;
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onItemClick(v);
        }

        public interface PromoItemClickListener {
            void onItemClick(View view);
        }

        public static PromoItemHolder create(View itemView, PromoItemClickListener promoItemClickListener) {
            return new PromoItemHolder(itemView, promoItemClickListener,
                    (RelativeLayout) itemView.findViewById(R.id.layout),
                    (ImageView) itemView.findViewById(R.id.image),
                    (TextView) itemView.findViewById(R.id.name),
                    (TextView) itemView.findViewById(R.id.summary),
                    (TextView) itemView.findViewById(R.id.download),
                    itemView.findViewById(R.id.divider));
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getName() {
            return nameView;
        }

        public TextView getSummary() {
            return summaryView;
        }

        public TextView getDownload() {
            return downloadView;
        }

        public View getDivider() {
            return dividerView;
        }
    }

    /**
     * Holder for the header row, which needs no binding.
     */
    public static class PromoHeaderHolder extends RecyclerView.ViewHolder {
        public PromoHeaderHolder(View headerView) {
            super(headerView);
        }

        public static PromoHeaderHolder create(View headerView) {
            return new PromoHeaderHolder(headerView);
        }
    }

    /**
     * Row layout when showAll is false and STORE_LINKS_ENABLED is set: 0 header, 1 banner, 2
     * onward items; without store links: 0 banner, 1 onward items; in showAll every row is an
     * item. getItemCount, getItemViewType, onBindViewHolder and the click listener each compute
     * this offset separately and must stay in agreement.
     */
    public class PromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Only a scratch reference to the item of the bind in progress.
         */
        private PromoItem selected = null;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int listSize = items.size();

            // With store links enabled, the header row (position 0 outside showAll) has nothing to
            // bind, and any position beyond the offset plus the list size is skipped as well.
            if ((position == 0 && !showAll) || position > (showAll ? 0 : 1) + listSize)
                if (AppConfig.STORE_LINKS_ENABLED)
                    return;

            // The banner row is position 1 when the header precedes it, and position 0 otherwise.
            if (!showAll && position == (AppConfig.STORE_LINKS_ENABLED ? 1 : 0)) {
                TextView infoView = ((PromoInfoHolder)holder).getInfoText();
                infoView.setText(String.format("" + getText(R.string.promo_info),
                        getText(SettingsManager.getInstance().getAppNameRes())));
            } else {
                // Subtracts the leading rows: with store links on and showAll off, position 2
                // gives items[0]; with store links off it is items[position - 1]; showAll uses the
                // position directly.
                selected = items.get(AppConfig.STORE_LINKS_ENABLED ? position - (showAll ? 0 : 2) : position - (showAll ? 0 : 1));
                // Themes are reapplied on every bind because holders are recycled. The divider is
                // hidden only when the position equals the first-row index tested below, which
                // falls on an item only in showAll mode at position 0, so only the first item of
                // the full list has no divider.
                ThemeManager.getInstance().applyDividerBackground(((PromoItemHolder) holder).getDivider());
                ThemeManager.getInstance().applyTextTheme(((PromoItemHolder) holder).getName());
                ThemeManager.getInstance().applySecondaryTextTheme(((PromoItemHolder) holder).getSummary());
                ThemeManager.getInstance().applyAccentTextTheme(((PromoItemHolder) holder).getDownload());
                ((PromoItemHolder) holder).getDivider().setVisibility(AppConfig.STORE_LINKS_ENABLED ? (position == (showAll ? 0 : 1) ? View.GONE : View.VISIBLE) : (position == 0 ? View.GONE : View.VISIBLE));
                ((PromoItemHolder) holder).getName().setText(selected.getNameRes());
                ((PromoItemHolder) holder).getSummary().setText(selected.getSummaryRes());
                ((PromoItemHolder) holder).getIcon().setImageResource(selected.getIconRes());
                ((PromoItemHolder) holder).getDownload().setText(selected.isInstalled() ? R.string.promo_installed : R.string.promo_not_installed);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // View types follow getItemViewType: 0 header, 2 info banner, 1 game row.
            if (viewType == 0) {
                View headerView = LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.promo_header, viewGroup, false);
                return PromoHeaderHolder.create(headerView);
            } else if (viewType == 2) {
                View infoView = LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.promo_banner, viewGroup, false);
                return PromoInfoHolder.create(infoView);
            } else if (viewType == 1) {
                View promoItemView = LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.promo_item, viewGroup, false);
                return PromoItemHolder.create(promoItemView, new PromoItemHolder.PromoItemClickListener() {
                    private PromoItem item = null;

                    @Override
                    public void onItemClick(View view) {
                        // The position is read at click time rather than captured at creation,
                        // because holders are reused for different rows; the same offset as in
                        // binding turns it into an item index, and the range check drops clicks on
                        // rows with no adapter position (-1).
                        int viewPosition = listView.getChildAdapterPosition(view);
                        int index = viewPosition - (showAll ? 0 : (AppConfig.STORE_LINKS_ENABLED ? 2 : 1));
                        if (index >= 0 && index < items.size()) {
                            item = items.get(index);

                            try {
                                if (getActivity() != null) {
                                    // Installed games are opened through their launch intent.
                                    // Games that are not installed open a store page built by
                                    // AdManager, but only when store links are enabled; otherwise
                                    // the tap does nothing. Exceptions from starting either
                                    // activity are swallowed.
                                    if (item.isInstalled()) {
                                        Analytics.getInstance().trackView("menu", "promo", "launch");

                                        Intent intent;
                                        intent = getContext().getPackageManager().getLaunchIntentForPackage(item.getPackageName());
                                        startActivity(intent);
                                    } else {
                                        if (AppConfig.STORE_LINKS_ENABLED) {
                                            Analytics.getInstance().trackView("menu", "promo", "download");

                                            startActivity(AdManager.getInstance().buildMarketIntent(item.getId(), "promo", "in_app"));
                                        }
                                    }
                                }
                            } catch (Exception ignored) {

                            }

                        }
                    }
                });
            }
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            // showAll makes every row a game row. Otherwise position 0 is the header (store links)
            // or the banner, and position 1 is the banner (store links) or the first game row.
            if (position == 0) {
                return showAll ? 1 : (AppConfig.STORE_LINKS_ENABLED ? 0 : 2);
            } else if (position == 1) {
                return showAll ? 1 : (AppConfig.STORE_LINKS_ENABLED ? 2 : 1);
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            // Adds the leading rows to the item count: 2 with store links, 1 without, none in
            // showAll. For example, 3 reward levels with store links give 5 rows.
            if (items != null) {
                if (AppConfig.STORE_LINKS_ENABLED) {
                    return items.size() + (showAll ? 0 : 2);
                } else {
                    return items.size() + (showAll ? 0 : 1);
                }
            }
            return 0;
        }
    }
}
